/*
 * Binds the history list screen's views into its fields and wires list item clicks, after first
 * letting the base title screen bind its own views. inject looks up each required view in the
 * given source by id and casts it into the target's field. reset clears the same fields to null,
 * again after the base has cleared its own. Every lookup is required, so a layout missing any of
 * these ids makes inject fail, with the quoted field name in the message.
 */
package cn.eltetia.app.client.ui.send;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.ui.BaseTitleActivity$$ViewInjector;

public class ExpressHistoryListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ExpressHistoryListActivity target, Object source) {
    // Binds the inherited title views first; reset below mirrors this by clearing the base fields
    // before its own.
    BaseTitleActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tab_ing, "field 'tabIng'");
    target.tabIng = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.tab_finish, "field 'tabFinish'");
    target.tabFinish = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.tab_end, "field 'tabEnd'");
    target.tabEnd = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.tab_group, "field 'tabGroup'");
    target.tabGroup = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.swip_layout, "field 'swipLayout'");
    target.swipLayout = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.list, "field 'list' and method 'goOrderDetails'");
    target.list = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the clicked position is passed on; the row view and id are dropped, so
          // goOrderDetails must map the position to its data itself.
          target.goOrderDetails(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.no_message, "field 'noMessage'");
    target.noMessage = (TextView) view;
  }

  public static void reset(ExpressHistoryListActivity target) {
    BaseTitleActivity$$ViewInjector.reset(target);

    target.tabIng = null;
    target.tabFinish = null;
    target.tabEnd = null;
    target.tabGroup = null;
    target.swipLayout = null;
    target.list = null;
    target.noMessage = null;
  }
}
