/*
 * A Robolectric test walks a signed-in user's account screen through each row, then logout. It
 * checks started intents, toasts, the log line written by the feedback row, and the cleared user
 * store. A second AccountActivity is then built after logout with no user, and its logout must
 * still reach the login screen.
 */
package cn.eltetia.app.client.ui.account;

import static cn.eltetia.app.client.AppTest.signIn;
import static cn.eltetia.app.client.AppTest.waitFor;
import static cn.eltetia.app.client.ui.home.AccountFragmentTest.click;
import static cn.eltetia.app.client.ui.home.AccountFragmentTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.app.ClientUserInfoManager;
import cn.eltetia.app.client.model.account.UserInfo;
import cn.eltetia.app.client.ui.home.AboutActivity;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    /** Shows the mobile and version; about opens About; feedback hands the chat stand-in the user, the version row the update server; logout lands on login, also when opened with no user. */
    @Test
    public void rowsAndLogout() {
        UserInfo user = signIn("13800000601");
        user.setName("李雷");
        // The name is set after signIn returns, so the user is handed to the manager again for the
        // screen and the feedback log to see it.
        ClientUserInfoManager.getInstance().setUserInfo(user);
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertEquals("13800000601", account.mAccountUsername.getText().toString());
        assertEquals("0.01.69", account.mAccpuntVersion.getText().toString());
        click(account, R.id.account_about_layout);
        assertEquals(AboutActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        click(account, R.id.account_feedback_layout);
        assertEquals("在线客服在此不可用", toast());
        // The feedback row writes its user data under this log tag; the first entry must carry the
        // name and mobile with an empty extra map.
        String chat = ShadowLog.getLogsForTag("MCClient").get(0).msg;
        assertTrue(chat, chat.contains("realName=李雷") && chat.contains("tel=13800000601") && chat.endsWith("extra: {}"));
        click(account, R.id.account_version_layout);
        // The version check answers asynchronously, so its toast is polled.
        waitFor(() -> "已是最新版本".equals(toast()));
        click(account, R.id.account_logout);
        Intent login = shadowOf(account).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Login is started with CLEAR_TASK so that back cannot return to the account screen.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(ClientUserInfoManager.getInstance().getUserInfo());
        // Logout removes the persisted user as well as the in-memory one.
        assertNull(account.getSharedPreferences("user_info", 0).getString("data", null));

        AccountActivity signedOut = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // With no user at all, logout still goes to the login screen.
        click(signedOut, R.id.account_logout);
        assertEquals(LoginActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());
    }
}
