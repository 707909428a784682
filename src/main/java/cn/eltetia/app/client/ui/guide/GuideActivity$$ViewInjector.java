/*
 * Binds GuideActivity's indicator group, slide pager and go button to its fields by finding each
 * id in source through the finder, and routes clicks on the go button to onGoClick. reset nulls
 * the same three fields so the activity stops holding its views.
 */
package cn.eltetia.app.client.ui.guide;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.eltetia.app.client.R;

public class GuideActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.eltetia.app.client.ui.guide.GuideActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, and the quoted text names the field that
    // needed it in that failure.
    view = finder.findRequiredView(source, R.id.indicator, "field 'mSlideIndicator'");
    target.mSlideIndicator = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.slides, "field 'mSlides'");
    target.mSlides = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.go, "field 'mGoButton' and method 'onGoClick'");
    target.mGoButton = (Button) view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself, so a quick
    // double tap does not run onGoClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onGoClick();
        }
      });
  }

  public static void reset(cn.eltetia.app.client.ui.guide.GuideActivity target) {
    target.mSlideIndicator = null;
    target.mSlides = null;
    target.mGoButton = null;
  }
}
