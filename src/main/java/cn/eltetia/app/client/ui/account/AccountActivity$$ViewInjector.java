/*
 * Binds the account screen's two text fields and four click handlers onto an AccountActivity.
 * inject finds each view by id through the finder, whose description string names the field or
 * method in its error. The username and version views are stored in fields. The logout, about,
 * feedback and version rows only get listeners that call the matching target method. reset clears
 * the two stored fields.
 */
package cn.eltetia.app.client.ui.account;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.eltetia.app.client.R;

public class AccountActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final AccountActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.account_username, "field 'mAccountUsername'");
    target.mAccountUsername = (TextView) view;
    view = finder.findRequiredView(source, R.id.account_version, "field 'mAccpuntVersion'");
    target.mAccpuntVersion = (TextView) view;
    // The logout view is looked up only to attach a listener; no field keeps it, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.account_logout, "method 'logout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.logout(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.account_about_layout, "method 'about'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.about(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.account_feedback_layout, "method 'feedback'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.feedback(
          );
        }
      });
    // Tapping the version row calls target.update(), which starts the update check.
    view = finder.findRequiredView(source, R.id.account_version_layout, "method 'update'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.update(
          );
        }
      });
  }

  public static void reset(AccountActivity target) {
    target.mAccountUsername = null;
    target.mAccpuntVersion = null;
  }
}
