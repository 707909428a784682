/*
 * Binds the profile screen's name, email and mobile text views onto the activity and wires three
 * tappable views to its single edit handler, after the base title screen has bound its views. The
 * handler receives the clicked view, which it uses to tell the three apart; reset clears only the
 * three text fields, since the tapped views are never stored.
 */
package cn.eltetia.app.client.ui.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.ui.BaseTitleActivity$$ViewInjector;

public class UserInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.eltetia.app.client.ui.home.UserInfoActivity target, Object source) {
    BaseTitleActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.email, "field 'email'");
    target.email = (TextView) view;
    view = finder.findRequiredView(source, R.id.mobile, "field 'mobile'");
    target.mobile = (TextView) view;
    // This layout is fetched only to attach a listener; it gets no field, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.info_name_layout, "method 'edit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Passes the clicked view so edit can switch on its id.
          target.edit(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.info_email_layout, "method 'edit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.edit(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.check_mobile, "method 'edit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.edit(p0);
        }
      });
  }

  public static void reset(cn.eltetia.app.client.ui.home.UserInfoActivity target) {
    BaseTitleActivity$$ViewInjector.reset(target);
    target.name = null;
    target.email = null;
    target.mobile = null;
  }
}
