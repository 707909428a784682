/*
 * Binds the list fragment's injected fields to views found by resource id and routes taps on the
 * scan and search views to the fragment's handlers. inject must run once the layout exists and
 * before any of those fields is read. reset nulls the six view fields so the fragment stops
 * holding those views, while the two click listeners stay attached to their views.
 */
package cn.eltetia.app.client.ui.express;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.widget.LoadingIndicator;
import cn.eltetia.app.client.widget.OverdragListView;

public class ExpressListFragment$$ViewInjector {
  /**
   * Each findRequiredView call carries a description used in the error raised when the id is
   * absent from source, so a missing view fails here and not later as a null field. Each cast must
   * match the widget type declared in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final cn.eltetia.app.client.ui.express.ExpressListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = (OverdragListView) view;
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.current_section, "field 'mCurrentSection'");
    target.mCurrentSection = (TextView) view;
    view = finder.findRequiredView(source, R.id.loading_indicator, "field 'mLoadingIndicator'");
    target.mLoadingIndicator = (LoadingIndicator) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.scan_image, "method 'onScanClicked'");
    // The debouncing listener collapses rapid repeat taps, so a quick double tap starts the scan
    // screen only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onScanClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.search, "method 'onSearchClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onSearchClick();
        }
      });
  }

  /**
   * Only the fields are cleared here; the listeners set in inject remain on their views.
   */
  public static void reset(cn.eltetia.app.client.ui.express.ExpressListFragment target) {
    target.mListView = null;
    target.mEmptyView = null;
    target.mCurrentSection = null;
    target.mLoadingIndicator = null;
    target.title = null;
    target.back = null;
  }
}
