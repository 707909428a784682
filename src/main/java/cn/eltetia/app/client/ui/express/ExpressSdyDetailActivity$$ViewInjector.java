/*
 * Binds ExpressSdyDetailActivity's views and click handlers from a view source. inject first runs
 * the title-bar binding of BaseTitleActivity, then looks up each view id, casts it to the field's
 * type and assigns it. The forward view also gets a click handler calling target.forward(), and
 * layout_branch gets only a handler calling layoutBranch(). reset mirrors this by clearing the
 * base fields first and then every field set here, so it belongs after inject on the same target.
 */
package cn.eltetia.app.client.ui.express;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.ui.BaseTitleActivity$$ViewInjector;

public class ExpressSdyDetailActivity$$ViewInjector {
  /**
   * The quoted description names the field or method; findRequiredView uses it in its error when
   * the id is missing from source, so a layout without one of these ids fails here instead of
   * leaving a null field.
   */
  public static void inject(ButterKnife.Finder finder, final cn.eltetia.app.client.ui.express.ExpressSdyDetailActivity target, Object source) {
    BaseTitleActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.open_code_title_layout, "field 'mOpenCodeTitleLayout'");
    // Each cast must match the widget type in the layout; a different view class under that id
    // throws ClassCastException here.
    target.mOpenCodeTitleLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.express_status_describe, "field 'mDescribe'");
    target.mDescribe = (TextView) view;
    view = finder.findRequiredView(source, R.id.open_code, "field 'mExpressOpenCode'");
    target.mExpressOpenCode = (TextView) view;
    view = finder.findRequiredView(source, R.id.express_branch, "field 'mExpressBranch'");
    target.mExpressBranch = (TextView) view;
    view = finder.findRequiredView(source, R.id.express_company_mobile, "field 'mExpressCompanyMobile'");
    target.mExpressCompanyMobile = (TextView) view;
    view = finder.findRequiredView(source, R.id.express_send_time, "field 'mExpressSendTime'");
    target.mExpressSendTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.express_get_before_time, "field 'mExpressGetBeforeTime'");
    target.mExpressGetBeforeTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.courier, "field 'mCourierView'");
    target.mCourierView = (TextView) view;
    view = finder.findRequiredView(source, R.id.express_status, "field 'mExpressStatus'");
    target.mExpressStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.arrow, "field 'mArrow'");
    target.mArrow = (ImageView) view;
    view = finder.findRequiredView(source, R.id.open_code_layout, "field 'mOpenCodeLayout'");
    target.mOpenCodeLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.express_sdy_status, "field 'mExpressSdyStatus'");
    target.mExpressSdyStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.express_address, "field 'mExpressAddress'");
    target.mExpressAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.express_code, "field 'mExpressCode'");
    target.mExpressCode = (TextView) view;
    view = finder.findRequiredView(source, R.id.forward, "field 'mForward' and method 'forward'");
    target.mForward = (TextView) view;
    // DebouncingOnClickListener ignores clicks that come too soon after a previous one, so a quick
    // double tap opens the share dialog only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.forward();
        }
      });
    // layout_branch has no field; only its listener holds a reference to target.
    view = finder.findRequiredView(source, R.id.layout_branch, "method 'layoutBranch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.layoutBranch();
        }
      });
  }

  /**
   * Only fields are cleared; the two click listeners stay on their views and still call target.
   */
  public static void reset(cn.eltetia.app.client.ui.express.ExpressSdyDetailActivity target) {
    BaseTitleActivity$$ViewInjector.reset(target);
    target.mOpenCodeTitleLayout = null;
    target.mDescribe = null;
    target.mExpressOpenCode = null;
    target.mExpressBranch = null;
    target.mExpressCompanyMobile = null;
    target.mExpressSendTime = null;
    target.mExpressGetBeforeTime = null;
    target.mCourierView = null;
    target.mExpressStatus = null;
    target.mArrow = null;
    target.mOpenCodeLayout = null;
    target.mExpressSdyStatus = null;
    target.mExpressAddress = null;
    target.mExpressCode = null;
    target.mForward = null;
  }
}
