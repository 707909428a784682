/*
 * Binds the title-bar views of a BaseTitleActivity and releases them again. inject looks up each
 * required view by id through the finder, stores it in the target's field, and routes clicks on
 * the back view to target.back(). reset nulls the same three fields.
 */
package cn.eltetia.app.client.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.eltetia.app.client.R;

public class BaseTitleActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final BaseTitleActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back'");
    target.back = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.back(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.title_right, "field 'titleRight'");
    target.titleRight = (TextView) view;
  }

  /**
   * Only the field references are dropped here; the click listener set in inject stays on the
   * view.
   */
  public static void reset(BaseTitleActivity target) {
    target.back = null;
    target.title = null;
    target.titleRight = null;
  }
}
