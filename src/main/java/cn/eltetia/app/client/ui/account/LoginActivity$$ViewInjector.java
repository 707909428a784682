/*
 * Binds LoginActivity's scroll view, container, phone and captcha inputs and captcha button.
 * Clicks on the captcha button go to onCaptchaClicked and clicks on the login button to
 * onLoginClicked. Each lookup uses findRequiredView, with a description the finder puts in its
 * error. The casts assume the layout declares views of these types. reset nulls the five stored
 * fields; the login button has no field.
 */
package cn.eltetia.app.client.ui.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.eltetia.app.client.R;
import cn.eltetia.lib.widget.ClearableEditText;

public class LoginActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scroll, "field 'mScrollView'");
    target.mScrollView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.phone_num, "field 'mPhoneEditText'");
    // The phone view must be a ClearableEditText in the layout, or this cast throws
    // ClassCastException.
    target.mPhoneEditText = (ClearableEditText) view;
    view = finder.findRequiredView(source, R.id.captcha, "field 'mCaptchaEdit'");
    target.mCaptchaEdit = (EditText) view;
    view = finder.findRequiredView(source, R.id.get_captcha, "field 'mGetCaptchaButton' and method 'onCaptchaClicked'");
    target.mGetCaptchaButton = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onCaptchaClicked(
          );
        }
      });
    view = finder.findRequiredView(source, R.id.btn_login, "method 'onLoginClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onLoginClicked(
          );
        }
      });
  }

  public static void reset(LoginActivity target) {
    target.mScrollView = null;
    target.mContainer = null;
    target.mPhoneEditText = null;
    target.mCaptchaEdit = null;
    target.mGetCaptchaButton = null;
  }
}
