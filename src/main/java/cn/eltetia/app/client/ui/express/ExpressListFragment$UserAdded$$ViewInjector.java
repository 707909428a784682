/*
 * Binds one local-query row holder's subviews and, when present, hooks its delete and mark-taken
 * buttons to the holder. The dot, delete and mark_taken ids are optional. logo, title, message and
 * time must exist. reset nulls the five view fields.
 */
package cn.eltetia.app.client.ui.express;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.eltetia.app.client.R;

public class ExpressListFragment$UserAdded$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.eltetia.app.client.ui.express.ExpressListFragment.UserAdded target, Object source) {
    View view;
    // Unlike the server-row holder, the dot may be missing here, which is why setExpressQuery
    // checks dotView for null before using it.
    view = finder.findOptionalView(source, R.id.dot);
    target.dotView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.logo, "field 'logoView'");
    target.logoView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = (TextView) view;
    view = finder.findRequiredView(source, R.id.message, "field 'messageView'");
    target.messageView = (TextView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'timeView'");
    target.timeView = (TextView) view;
    view = finder.findOptionalView(source, R.id.delete);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View view) {
            target.onDeleteClick();
          }
        });
    }
    // mark_taken is wired only when present, so a layout without it offers no mark-taken action.
    view = finder.findOptionalView(source, R.id.mark_taken);
    if (view != null) {
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View view) {
            target.onMarkTakenClick();
          }
        });
    }
  }

  public static void reset(cn.eltetia.app.client.ui.express.ExpressListFragment.UserAdded target) {
    target.dotView = null;
    target.logoView = null;
    target.titleView = null;
    target.messageView = null;
    target.timeView = null;
  }
}
