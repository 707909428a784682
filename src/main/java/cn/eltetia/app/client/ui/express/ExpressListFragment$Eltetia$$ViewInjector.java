/*
 * Binds one server-row holder's subviews from its row view and, when present, hooks the row's
 * delete button to the holder. lay_parent and delete are looked up as optional, so a row layout
 * without them binds without error. In that case parentView stays null and no delete listener is
 * set. The other six ids must exist in the layout. reset nulls the seven view fields.
 */
package cn.eltetia.app.client.ui.express;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.eltetia.app.client.R;

public class ExpressListFragment$Eltetia$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.eltetia.app.client.ui.express.ExpressListFragment.Eltetia target, Object source) {
    View view;
    // An absent lay_parent leaves parentView null instead of failing.
    view = finder.findOptionalView(source, R.id.lay_parent);
    target.parentView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.dot, "field 'dotView'");
    target.dotView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.logo, "field 'logoView'");
    target.logoView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = (TextView) view;
    view = finder.findRequiredView(source, R.id.message, "field 'messageView'");
    target.messageView = (TextView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'timeView'");
    target.timeView = (TextView) view;
    view = finder.findRequiredView(source, R.id.small_icon, "field 'iconView'");
    target.iconView = (ImageView) view;
    // The listener is attached only when the layout has a delete view, so rows without one simply
    // offer no delete.
    view = finder.findOptionalView(source, R.id.delete);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View view) {
            target.onDeleteClick();
          }
        });
    }
  }

  public static void reset(cn.eltetia.app.client.ui.express.ExpressListFragment.Eltetia target) {
    target.parentView = null;
    target.dotView = null;
    target.logoView = null;
    target.titleView = null;
    target.messageView = null;
    target.timeView = null;
    target.iconView = null;
  }
}
