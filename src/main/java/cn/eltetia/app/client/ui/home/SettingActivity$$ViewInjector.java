/*
 * Binds the settings screen's two switch images onto the activity and routes their clicks to its
 * toggle methods, after first letting the base title screen bind its own views; reset clears the
 * fields in the same parent-first order.
 */
package cn.eltetia.app.client.ui.home;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.ui.BaseTitleActivity$$ViewInjector;

public class SettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.eltetia.app.client.ui.home.SettingActivity target, Object source) {
    // Parent bindings run first so the title views are in place before this screen's own.
    BaseTitleActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // A missing view fails here, with this description naming the field and method it was wanted
    // for.
    view = finder.findRequiredView(source, R.id.switch_update, "field 'switchUpdate' and method 'switchUpdate'");
    target.switchUpdate = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.switchUpdate();
        }
      });
    view = finder.findRequiredView(source, R.id.switch_get, "field 'switchGet' and method 'switchGet'");
    target.switchGet = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.switchGet();
        }
      });
  }

  public static void reset(cn.eltetia.app.client.ui.home.SettingActivity target) {
    BaseTitleActivity$$ViewInjector.reset(target);
    target.switchUpdate = null;
    target.switchGet = null;
  }
}
