/*
 * Binds the order details screen's views to OrderDetailsActivity through ButterKnife. inject first
 * lets the title-bar binder handle the inherited views. It then looks up each layout view by id
 * and casts it into the matching activity field. For the cancel, pay, share, add and back views it
 * also attaches a debouncing click listener that calls the activity method of the matching name.
 * reset undoes the field bindings in the same base-first order, setting each injected field back
 * to null.
 */
package cn.eltetia.app.client.ui.send;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.ui.BaseTitleActivity$$ViewInjector;

import com.makeramen.RoundedImageView;

public class OrderDetailsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderDetailsActivity target, Object source) {
    // Base bindings run first so the title views inherited from BaseTitleActivity are set before
    // this screen's own; both use the same finder and source.
    BaseTitleActivity$$ViewInjector.inject(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so
    // every id listed here must exist in the inflated layout; each cast fails if the layout
    // declares a different widget type.
    view = finder.findRequiredView(source, R.id.layout_sposter, "field 'layout_sposter'");
    target.layout_sposter = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.layout_body_number, "field 'layout_body_number'");
    target.layout_body_number = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tv_number'");
    target.tv_number = (TextView) view;
    // The layout_cancle id feeds the layout_cancel field; the description names the field, not the
    // id.
    view = finder.findRequiredView(source, R.id.layout_cancle, "field 'layout_cancel'");
    target.layout_cancel = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = (TextView) view;
    // The button is both stored and wired; the listener holds the final target, so it keeps
    // calling cancel on the same activity even after reset clears the field.
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'cancel'");
    target.btn_cancel = (Button) view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, which keeps a double
    // tap from running cancel twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.cancel();
        }
      });
    // Same pattern for pay, which posts a status change to the server, so debouncing also keeps a
    // quick double tap from sending two requests.
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btn_pay' and method 'pay'");
    target.btn_pay = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.pay();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_share, "field 'btn_share' and method 'share'");
    target.btn_share = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.share();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_add, "field 'btn_add' and method 'add'");
    target.btn_add = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.add();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_details, "field 'tv_details'");
    target.tv_details = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_call, "field 'tv_call'");
    target.tv_call = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_status_detail, "field 'tv_status_detail'");
    target.tv_status_detail = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel'");
    target.tv_cancel = (TextView) view;
    view = finder.findRequiredView(source, R.id.table_name, "field 'table_name'");
    target.table_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.table_phone, "field 'table_phone'");
    target.table_phone = (TextView) view;
    view = finder.findRequiredView(source, R.id.table_adress, "field 'table_adress'");
    target.table_adress = (TextView) view;
    view = finder.findRequiredView(source, R.id.table_describe, "field 'table_describe'");
    target.table_describe = (TextView) view;
    view = finder.findRequiredView(source, R.id.table_note, "field 'table_note'");
    target.table_note = (TextView) view;
    view = finder.findRequiredView(source, R.id.table_date, "field 'table_date'");
    target.table_date = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_call, "field 'img_call'");
    target.img_call = (ImageView) view;
    view = finder.findRequiredView(source, R.id.logo, "field 'logo'");
    target.logo = (RoundedImageView) view;
    // The back view is looked up only for its click handler; no field holds it, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * Clears the base bindings first, then each field set in inject; the click listeners stay
   * attached to their views.
   */
  public static void reset(OrderDetailsActivity target) {
    BaseTitleActivity$$ViewInjector.reset(target);

    target.layout_sposter = null;
    target.layout_body_number = null;
    target.tv_number = null;
    target.layout_cancel = null;
    target.tv_status = null;
    target.btn_cancel = null;
    target.btn_pay = null;
    target.btn_share = null;
    target.btn_add = null;
    target.tv_name = null;
    target.tv_details = null;
    target.tv_call = null;
    target.tv_status_detail = null;
    target.tv_cancel = null;
    target.table_name = null;
    target.table_phone = null;
    target.table_adress = null;
    target.table_describe = null;
    target.table_note = null;
    target.table_date = null;
    target.img_call = null;
    target.logo = null;
  }
}
