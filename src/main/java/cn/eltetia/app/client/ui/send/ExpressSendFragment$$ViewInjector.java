/*
 * Binds ExpressSendFragment's layout views to its fields and its submit and contacts methods, and
 * clears those fields again. inject looks up each id in source through the finder and casts the
 * view to the field's type. It also wraps the two methods in debouncing click listeners. reset
 * nulls only the view fields, because the click listeners live on the views themselves.
 */
package cn.eltetia.app.client.ui.send;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.eltetia.app.client.R;

public class ExpressSendFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.eltetia.app.client.ui.send.ExpressSendFragment target, Object source) {
    View view;
    // The description string names the field or method that needs this id, and it is used in the
    // failure message if the view is missing.
    view = finder.findRequiredView(source, R.id.brand_address, "field 'brandAddress'");
    target.brandAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.send_address, "field 'sendAddress'");
    target.sendAddress = (EditText) view;
    view = finder.findRequiredView(source, R.id.send_mobile, "field 'sendMobile'");
    target.sendMobile = (EditText) view;
    view = finder.findRequiredView(source, R.id.send_name, "field 'sendName'");
    target.sendName = (EditText) view;
    view = finder.findRequiredView(source, R.id.receiver_mobile, "field 'receiverMobile'");
    target.receiverMobile = (EditText) view;
    view = finder.findRequiredView(source, R.id.receiver_description, "field 'receiverDescription'");
    target.receiverDescription = (EditText) view;
    view = finder.findRequiredView(source, R.id.receiver_remark, "field 'receiverRemark'");
    target.receiverRemark = (EditText) view;
    // The submit view backs both a field and a click handler, so one lookup feeds both.
    view = finder.findRequiredView(source, R.id.submit, "field 'submitText' and method 'submit'");
    target.submitText = (TextView) view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a fast double tap calls submit once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.submit();
        }
      });
    // contacts has no field, so this view is only looked up to attach the listener and is not
    // kept.
    view = finder.findRequiredView(source, R.id.contacts, "method 'contacts'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.contacts();
        }
      });
  }

  /**
   * Clears every field that inject set; contacts was never stored, so there is nothing to clear
   * for it.
   */
  public static void reset(cn.eltetia.app.client.ui.send.ExpressSendFragment target) {
    target.brandAddress = null;
    target.sendAddress = null;
    target.sendMobile = null;
    target.sendName = null;
    target.receiverMobile = null;
    target.receiverDescription = null;
    target.receiverRemark = null;
    target.submitText = null;
  }
}
