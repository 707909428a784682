/*
 * Binds the detail screen's views to the activity's fields and wires its click handlers, then
 * clears those fields again. inject first lets the base title screen bind its own views, then
 * looks up each required view by id in the given source, casts it to the field's type and stores
 * it on the target. Four of the views also get click listeners that forward to activity methods.
 * reset mirrors inject: it clears the base fields first, then sets every field bound here back to
 * null.
 */
package cn.eltetia.app.client.ui.express;

import android.view.View;

import butterknife.ButterKnife;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.ui.BaseTitleActivity$$ViewInjector;

public class ExpressProcessDetailActivity$$ViewInjector {
  /**
   * Looks up each view through the finder in the given source, then assigns it to the target. The
   * quoted text names the field and method it feeds, so a missing view can be reported by name.
   */
  public static void inject(ButterKnife.Finder finder, final cn.eltetia.app.client.ui.express.ExpressProcessDetailActivity target, Object source) {
    // The base title views are bound first, so the subclass fields are set on top of an already
    // bound header.
    BaseTitleActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.express_icon, "field 'mExpressIcon'");
    target.mExpressIcon = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.express_company, "field 'mExpressCompanyView'");
    target.mExpressCompanyView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.express_list, "field 'mExpressList'");
    target.mExpressList = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.progress_container, "field 'mProgressContainer'");
    target.mProgressContainer = (android.view.ViewGroup) view;
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
    target.mProgressBar = (android.widget.ProgressBar) view;
    view = finder.findRequiredView(source, R.id.message, "field 'mMessageView'");
    target.mMessageView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.express_query, "field 'mQueryView' and method 'onQueryClick'");
    // No cast here: the query area is stored as a plain View, so any view type with this id will
    // do.
    target.mQueryView = view;
    // The debouncing listener drops a click that arrives while one is still being handled, so a
    // quick double tap runs onQueryClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onQueryClick();
        }
      });
    view = finder.findRequiredView(source, R.id.empty_title, "field 'mEmptyTitleView'");
    target.mEmptyTitleView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.refresh, "field 'mRefresh' and method 'refresh'");
    target.mRefresh = (android.widget.TextView) view;
    // Tapping the refresh view re-runs the last trace query through refresh.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.refresh();
        }
      });
    view = finder.findRequiredView(source, R.id.add_remark, "field 'mAddRemark' and method 'addRemark'");
    target.mAddRemark = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.addRemark();
        }
      });
    view = finder.findRequiredView(source, R.id.input_remark, "field 'mInputRemark'");
    target.mInputRemark = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'submit'");
    target.mSubmit = (android.widget.TextView) view;
    // Submit and the keyboard's done action both end up in the same remark-saving path.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.submit();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_layout, "field 'mEditLayout'");
    target.mEditLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.arrow, "field 'mArrow'");
    target.mArrow = (android.widget.ImageView) view;
  }

  /**
   * Call after the views are torn down, so the activity no longer holds references to them.
   */
  public static void reset(cn.eltetia.app.client.ui.express.ExpressProcessDetailActivity target) {
    // The base fields are cleared first, the reverse of how the subclass builds on inject.
    BaseTitleActivity$$ViewInjector.reset(target);
    target.mExpressIcon = null;
    target.mExpressCompanyView = null;
    target.mExpressList = null;
    target.mProgressContainer = null;
    target.mProgressBar = null;
    target.mMessageView = null;
    target.mQueryView = null;
    target.mEmptyTitleView = null;
    target.mRefresh = null;
    target.mAddRemark = null;
    target.mInputRemark = null;
    target.mSubmit = null;
    target.mEditLayout = null;
    target.mArrow = null;
  }
}
