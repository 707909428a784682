/*
 * Binds the list and swipe-refresh views of ChooseServicesActivity to its fields, and later clears
 * those fields.
 */
package cn.eltetia.app.client.ui.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.ui.BaseTitleActivity$$ViewInjector;

public class ChooseServicesActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.eltetia.app.client.ui.home.ChooseServicesActivity target, Object source) {
    // The base title views are bound first, then the views of this screen; reset clears them in
    // the same order.
    BaseTitleActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = (ListView) view;
    view = finder.findRequiredView(source, R.id.swip_layout, "field 'swipLayout'");
    target.swipLayout = (SwipeRefreshLayout) view;
  }

  public static void reset(cn.eltetia.app.client.ui.home.ChooseServicesActivity target) {
    BaseTitleActivity$$ViewInjector.reset(target);

    target.listView = null;
    target.swipLayout = null;
  }
}
