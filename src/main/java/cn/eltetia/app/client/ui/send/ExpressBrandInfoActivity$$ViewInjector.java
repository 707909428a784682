/*
 * Binds ExpressBrandInfoActivity's views once its base class's views are bound. Twelve views are
 * looked up by id and stored in the target's fields, and two of them also get debounced click
 * listeners: the top layout calls call() and the submit view calls submit(). reset clears those
 * same twelve fields after resetting the base class. Each lookup goes through findRequiredView, so
 * the layout must contain every id listed here.
 */
package cn.eltetia.app.client.ui.send;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.ui.BaseTitleActivity$$ViewInjector;

import com.makeramen.RoundedImageView;

public class ExpressBrandInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.eltetia.app.client.ui.send.ExpressBrandInfoActivity target, Object source) {
    BaseTitleActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.logo, "field 'logo'");
    target.logo = (RoundedImageView) view;
    view = finder.findRequiredView(source, R.id.brand, "field 'brand'");
    target.brand = (TextView) view;
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = (TextView) view;
    view = finder.findRequiredView(source, R.id.total_count, "field 'totalCount'");
    target.totalCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.me_count, "field 'meCount'");
    target.meCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.from_time, "field 'fromTime'");
    target.fromTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.to_time, "field 'toTime'");
    target.toTime = (TextView) view;
    // The same view object is both cast to LinearLayout for the field and given the click
    // listener.
    view = finder.findRequiredView(source, R.id.top_layout, "field 'topLayout' and method 'call'");
    target.topLayout = (LinearLayout) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.call();
        }
      });
    view = finder.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
    target.submit = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.submit();
        }
      });
    // The last three layouts get no listeners; the activity only switches their visibility.
    view = finder.findRequiredView(source, R.id.count_layout, "field 'countLayout'");
    target.countLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.send_express_layout, "field 'sendExpressLayout'");
    target.sendExpressLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.no_express_layout, "field 'noExpressLayout'");
    target.noExpressLayout = (LinearLayout) view;
  }

  /**
   * This drops the target's references to its views; the listeners attached in inject stay on the
   * views themselves.
   */
  public static void reset(cn.eltetia.app.client.ui.send.ExpressBrandInfoActivity target) {
    BaseTitleActivity$$ViewInjector.reset(target);
    target.logo = null;
    target.brand = null;
    target.address = null;
    target.totalCount = null;
    target.meCount = null;
    target.fromTime = null;
    target.toTime = null;
    target.topLayout = null;
    target.submit = null;
    target.countLayout = null;
    target.sendExpressLayout = null;
    target.noExpressLayout = null;
  }
}
