/*
 * Binds InfoActivity's skip label and its name and email fields, and attaches debounced click
 * handlers that call jumpOver and submit. reset nulls the three stored fields but does not remove
 * the click listeners.
 */
package cn.eltetia.app.client.ui.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.eltetia.app.client.R;

public class InfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.eltetia.app.client.ui.home.InfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.jump_over, "field 'jumpOver' and method 'jumpOver'");
    target.jumpOver = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.jumpOver();
        }
      });
    view = finder.findRequiredView(source, R.id.info_name, "field 'infoName'");
    target.infoName = (EditText) view;
    // The send_address view is stored in the infoEmail field, which the activity validates as an
    // email.
    view = finder.findRequiredView(source, R.id.send_address, "field 'infoEmail'");
    target.infoEmail = (EditText) view;
    // The submit view is only given a listener and is never stored in a field, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.submit, "method 'submit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.submit();
        }
      });
  }

  public static void reset(cn.eltetia.app.client.ui.home.InfoActivity target) {
    target.jumpOver = null;
    target.infoName = null;
    target.infoEmail = null;
  }
}
