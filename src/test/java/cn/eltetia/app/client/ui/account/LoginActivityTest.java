/*
 * Robolectric tests cover the captcha login flow against the test server. Each test first calls
 * server() and clearUser() so that no user is signed in. It then types into the login fields, taps
 * through the shared click helper and polls with waitFor for asynchronous results. codeFor reads
 * back the code the server issued for a phone. The cases are a first login routed to InfoActivity
 * and a later one to CenterActivity, field validation and server refusals, and a login while the
 * stored push id is empty.
 */
package cn.eltetia.app.client.ui.account;

import static cn.eltetia.app.client.AppTest.server;
import static cn.eltetia.app.client.AppTest.waitFor;
import static cn.eltetia.app.client.ui.home.AccountFragmentTest.clearUser;
import static cn.eltetia.app.client.ui.home.AccountFragmentTest.click;
import static cn.eltetia.app.client.ui.home.AccountFragmentTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.app.ClientPushManager;
import cn.eltetia.app.client.app.ClientUserInfoManager;
import cn.eltetia.app.client.model.account.UserInfo;
import cn.eltetia.app.client.ui.guide.StartActivity;
import cn.eltetia.app.client.ui.home.CenterActivity;
import cn.eltetia.app.client.ui.home.InfoActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** No saved user: the launcher opens the login screen; the printed captcha signs a new phone in, which lands in InfoActivity; once named, the next login lands in CenterActivity. */
    @Test
    public void newUserLogsInWithPrintedCaptcha() {
        server();
        clearUser();
        // first_launch is set false so the launcher skips its first-run path and, with no saved
        // user, starts LoginActivity.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("first_launch", false).commit();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The launcher starts its next screen asynchronously; peek polls without consuming the
        // intent, and the get below consumes it.
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // A push id is already present here, so the login request carries one; the last test
        // covers the case without it.
        assertNotNull(ClientPushManager.getInstance(login).getID());
        login.mPhoneEditText.setText("13800000101");
        click(login, R.id.get_captcha);
        // A valid phone disables the button at once and starts a 60-second countdown label before
        // the server answers.
        assertFalse(login.mGetCaptchaButton.isEnabled());
        assertEquals("60秒后重新获取", login.mGetCaptchaButton.getText().toString());
        waitFor(() -> "验证码已发送".equals(toast()));
        // The code the server issued for this phone, as the user would read it from the SMS.
        login.mCaptchaEdit.setText(server().codeFor("13800000101"));
        click(login, R.id.btn_login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent info = shadowOf(login).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
        // CLEAR_TASK keeps back from returning to the login screen.
        assertTrue((info.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        UserInfo user = ClientUserInfoManager.getInstance().getUserInfo();
        assertEquals("13800000101", user.getMobile());
        // A phone never seen before has no name, which is why this login went to InfoActivity and
        // not CenterActivity.
        assertNull(user.getName());
        // The signed-in user is also persisted as the data entry of the user_info preferences.
        assertTrue(login.getSharedPreferences("user_info", 0).getString("data", "").contains("13800000101"));

        InfoActivity first = Robolectric.buildActivity(InfoActivity.class, info).setup().get();
        ((EditText) first.findViewById(R.id.info_name)).setText("赵六");
        ((EditText) first.findViewById(R.id.send_address)).setText("zl@example.com");
        // Submitting saves the name and email to the server and then opens CenterActivity with a
        // success toast.
        click(first, R.id.submit);
        waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        assertEquals(CenterActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertEquals("提交成功", toast());
        assertEquals("赵六", ClientUserInfoManager.getInstance().getUserInfo().getName());

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login screen prefills the phone of the saved user.
        assertEquals("13800000101", again.mPhoneEditText.getText().toString());
        click(again, R.id.get_captcha);
        waitFor(() -> server().codeFor("13800000101") != null);
        again.mCaptchaEdit.setText(server().codeFor("13800000101"));
        click(again, R.id.btn_login);
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(CenterActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // The email entered in InfoActivity comes back with the second login, so it was stored by
        // the server, not only locally.
        assertEquals("zl@example.com", ClientUserInfoManager.getInstance().getUserInfo().getEmail());
    }

    /** Field errors stop the requests; a wrong captcha keeps the user here with the server's message; a refused captcha request frees the button. */
    @Test
    public void inputChecksAndServerRefusals() {
        server();
        clearUser();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.mPhoneEditText.setText("");
        // An empty phone sets the field error and sends nothing; the button stays enabled because
        // no countdown started.
        click(login, R.id.get_captcha);
        assertEquals("请输入手机号", String.valueOf(login.mPhoneEditText.getError()));
        assertTrue(login.mGetCaptchaButton.isEnabled());
        // The error is cleared so the next check has to set it again.
        login.mPhoneEditText.setError(null);
        click(login, R.id.btn_login);
        assertEquals("请输入手机号", String.valueOf(login.mPhoneEditText.getError()));
        login.mPhoneEditText.setText("12345");
        click(login, R.id.btn_login);
        // Five digits pass the empty check but fail the format check.
        assertEquals("手机号格式不正确", String.valueOf(login.mPhoneEditText.getError()));
        login.mPhoneEditText.setText("13800000102");
        click(login, R.id.btn_login);
        // Once the phone is valid, the empty captcha is the next field to fail.
        assertEquals("请输入验证码", String.valueOf(login.mCaptchaEdit.getError()));

        click(login, R.id.get_captcha);
        waitFor(() -> server().codeFor("13800000102") != null);
        // Prefixing x keeps the captcha non-empty, so the local checks pass and the server refuses
        // it.
        login.mCaptchaEdit.setText("x" + server().codeFor("13800000102"));
        click(login, R.id.btn_login);
        waitFor(() -> "验证码错误".equals(toast()));
        // A refused login starts no activity and stores no user.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(ClientUserInfoManager.getInstance().getUserInfo());

        // The captcha button's local check lets "123" through, so the refusal arrives from the
        // server as a toast.
        login.mPhoneEditText.setText("123");
        click(login, R.id.get_captcha);
        waitFor(() -> "手机号码格式不正确".equals(toast()));
        // The server's refusal must re-enable the button and restore its original label, ending
        // the countdown.
        waitFor(() -> login.mGetCaptchaButton.isEnabled());
        assertEquals(login.getString(R.string.account_get_phone_check_num), login.mGetCaptchaButton.getText().toString());
    }

    /** Before the push id is known, the captcha is still sent and the login still goes through. */
    @Test
    public void signsInBeforeThePushIdArrives() {
        server();
        clearUser();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Clearing the getui_push preferences removes the stored push id, so getID returns null.
        login.getSharedPreferences("getui_push", 0).edit().clear().commit();
        assertNull(ClientPushManager.getInstance(login).getID());
        login.mPhoneEditText.setText("13800000103");
        click(login, R.id.get_captcha);
        waitFor(() -> server().codeFor("13800000103") != null);
        login.mCaptchaEdit.setText(server().codeFor("13800000103"));
        click(login, R.id.btn_login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The login still stores the user even though no push id was sent.
        assertEquals("13800000103", ClientUserInfoManager.getInstance().getUserInfo().getMobile());
    }
}
