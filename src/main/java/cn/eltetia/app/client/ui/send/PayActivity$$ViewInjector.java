/*
 * Binds the payment screen's views into a PayActivity, wires its two click handlers, and later
 * unbinds them. inject runs the title-bar base binding first. It then looks up each required view
 * by id in source, casts it to the field's widget type and stores it on the target. The
 * title-right text and the Alipay image also get click listeners that call clickRight and AliPay.
 * reset clears the base fields and then each field set here.
 */
package cn.eltetia.app.client.ui.send;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.ui.BaseTitleActivity$$ViewInjector;

import com.makeramen.RoundedImageView;

public class PayActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PayActivity target, Object source) {
    // Base binding comes first so the shared title views are set before this screen's own fields.
    // findRequiredView fails with the given description if an id is absent from the layout.
    BaseTitleActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.title_right, "field 'titleRight' and method 'clickRight'");
    target.titleRight = (TextView) view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap opens one
    // cash-payment dialog.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickRight();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_details, "field 'tv_details'");
    target.tv_details = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_call, "field 'tv_call'");
    target.tv_call = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_call, "field 'img_call'");
    target.img_call = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_alipay, "field 'img_alipay' and method 'AliPay'");
    target.img_alipay = (ImageView) view;
    // The same debounce keeps a fast double tap from starting two payment threads.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.AliPay();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_describe, "field 'tv_describe'");
    target.tv_describe = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_input_money, "field 'et_money'");
    target.et_money = (EditText) view;
    view = finder.findRequiredView(source, R.id.logo, "field 'logo'");
    target.logo = (RoundedImageView) view;
  }

  public static void reset(PayActivity target) {
    BaseTitleActivity$$ViewInjector.reset(target);
    target.titleRight = null;
    target.tv_name = null;
    target.tv_details = null;
    target.tv_call = null;
    target.img_call = null;
    target.img_alipay = null;
    target.tv_describe = null;
    target.et_money = null;
    target.logo = null;
  }
}
