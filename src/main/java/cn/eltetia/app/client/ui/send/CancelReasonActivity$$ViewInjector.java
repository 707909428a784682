/*
 * Binds CancelReasonActivity's views once its base class's views are bound. The reason radio group
 * goes into a field, and the submit view gets a debounced click listener that calls submit().
 * reset clears that field after resetting the base class.
 */
package cn.eltetia.app.client.ui.send;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.ui.BaseTitleActivity$$ViewInjector;

public class CancelReasonActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.eltetia.app.client.ui.send.CancelReasonActivity target, Object source) {
    BaseTitleActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.rg_resean, "field 'rg_resean'");
    target.rg_resean = (RadioGroup) view;
    // The submit view is looked up only to attach a listener and is not stored on the target.
    view = finder.findRequiredView(source, R.id.submit, "method 'submit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.submit();
        }
      });
  }

  public static void reset(cn.eltetia.app.client.ui.send.CancelReasonActivity target) {
    BaseTitleActivity$$ViewInjector.reset(target);
    target.rg_resean = null;
  }
}
