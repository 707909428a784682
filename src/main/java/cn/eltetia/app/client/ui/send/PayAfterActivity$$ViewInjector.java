/*
 * Binds PayAfterActivity's text and image views after the shared title-bar views, and connects the
 * submit button to toDetail. The button only gets a debounced click listener and is kept in no
 * field. So reset clears just the six view fields after the base reset.
 */
package cn.eltetia.app.client.ui.send;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.ui.BaseTitleActivity$$ViewInjector;

public class PayAfterActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PayAfterActivity target, Object source) {
    BaseTitleActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_details, "field 'tv_details'");
    target.tv_details = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_call, "field 'tv_call'");
    target.tv_call = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_call, "field 'img_call'");
    target.img_call = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_describe, "field 'tv_describe'");
    target.tv_describe = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_note, "field 'tv_note'");
    target.tv_note = (TextView) view;
    // A missing btn_submit still fails the lookup, since the listener needs the view even though
    // no field stores it.
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'toDetail'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toDetail();
        }
      });
  }

  public static void reset(PayAfterActivity target) {
    BaseTitleActivity$$ViewInjector.reset(target);
    target.tv_name = null;
    target.tv_details = null;
    target.tv_call = null;
    target.img_call = null;
    target.tv_describe = null;
    target.tv_note = null;
  }
}
