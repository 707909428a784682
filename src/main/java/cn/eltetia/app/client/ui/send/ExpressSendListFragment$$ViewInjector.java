/*
 * Binds the list fragment's views for ButterKnife. inject looks up each view by id in source,
 * casts it to the field's type and stores it on the target. It also attaches click handlers that
 * forward to the fragment's methods, and reset clears the stored view fields. inject has to run
 * before the fragment touches any of these fields, which the fragment ensures by calling it from
 * onViewCreated.
 */
package cn.eltetia.app.client.ui.send;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.eltetia.app.client.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ExpressSendListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.eltetia.app.client.ui.send.ExpressSendListFragment target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from the layout, so
    // a missing view stops injection instead of leaving a null field behind.
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onAddressClick'");
    target.tvAddress = (TextView) view;
    // The debouncing listener swallows rapid repeat clicks, so a quick double tap reaches
    // onAddressClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAddressClick();
        }
      });
    target.listViewMessage = (PullToRefreshListView) finder.findRequiredView(source, R.id.list_message, "field 'listViewMessage'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'mTvMessage'");
    target.mTvMessage = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_message, "field 'mLayoutMessage'");
    target.mLayoutMessage = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btn_relocation, "field 'mBtnRelocation' and method 'reLoaction'");
    target.mBtnRelocation = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.reLoaction();
        }
      });
    target.mNoMessage = (TextView) finder.findRequiredView(source, R.id.no_message, "field 'mNoMessage'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.title_right, "field 'titleRight' and method 'goSendHistory'");
    target.titleRight = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.goSendHistory();
        }
      });
    target.back = (LinearLayout) finder.findRequiredView(source, R.id.back, "field 'back'");
    // btn_clear has a click binding but no field, which is why reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_clear, "method 'closeMessage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.closeMessage();
        }
      });
  }

  /**
   * Only the view fields are cleared; the listeners attached in inject stay on the views
   * themselves.
   */
  public static void reset(cn.eltetia.app.client.ui.send.ExpressSendListFragment target) {
    target.tvAddress = null;
    target.listViewMessage = null;
    target.mTvMessage = null;
    target.mLayoutMessage = null;
    target.mBtnRelocation = null;
    target.mNoMessage = null;
    target.title = null;
    target.titleRight = null;
    target.back = null;
  }
}
