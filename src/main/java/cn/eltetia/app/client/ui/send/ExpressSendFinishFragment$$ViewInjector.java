/*
 * Wires the submit button of the finished screen to submitToList through a debouncing click
 * listener, which ignores repeat clicks that arrive in quick succession. reset has nothing to
 * clear, because no fields are bound.
 */
package cn.eltetia.app.client.ui.send;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.eltetia.app.client.R;

public class ExpressSendFinishFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ExpressSendFinishFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.submit, "method 'submitToList'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.submitToList();
        }
      });
  }

  public static void reset(ExpressSendFinishFragment target) {
  }
}
