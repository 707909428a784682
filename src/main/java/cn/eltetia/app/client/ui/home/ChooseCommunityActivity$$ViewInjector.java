/*
 * Binds the community screen's views once the base title bindings have run. It looks up the list
 * and the swipe layout in the given source and stores them on the activity. It also sends each
 * list item click to goChooseService with the clicked position. reset clears the base bindings,
 * then nulls both fields.
 */
package cn.eltetia.app.client.ui.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.ui.BaseTitleActivity$$ViewInjector;

public class ChooseCommunityActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChooseCommunityActivity target, Object source) {
    BaseTitleActivity$$ViewInjector.inject(finder,target, source);
    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = finder.findRequiredView(source, R.id.list, "field 'listView' and method 'goChooseService'");
    target.listView = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the position is forwarded. The adapter view, row view and row id are ignored.
          target.goChooseService(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.swip_layout, "field 'swipLayout'");
    target.swipLayout = (SwipeRefreshLayout) view;
  }

  public static void reset(ChooseCommunityActivity target) {
    BaseTitleActivity$$ViewInjector.reset(target);
    target.listView = null;
    target.swipLayout = null;
  }
}
