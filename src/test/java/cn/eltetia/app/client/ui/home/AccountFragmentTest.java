/*
 * Shared helpers and tests for the account tab of CenterActivity. toast reads the newest toast
 * however it was built, click presses a view and idles the main looper, clearUser wipes the user
 * from memory and from the user_info preferences, accountTab opens the center on its third tab,
 * and started reads the class last launched. CenterActivityTest imports several of these helpers.
 * The tests walk each account row and check that a forced update dialog ignores Back.
 */
package cn.eltetia.app.client.ui.home;

import static cn.eltetia.app.client.AppTest.server;
import static cn.eltetia.app.client.AppTest.signIn;
import static cn.eltetia.app.client.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.app.ClientUserInfoManager;
import cn.eltetia.app.client.ui.account.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {

    /** The text of the latest toast, whether the app's own (a custom view) or a stand-in's. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Returns null if no toast was shown. A toast with a custom view is read from that view,
        // which is cast to TextView; otherwise Robolectric's recorded text is used.
        return t == null ? null : t.getView() == null ? ShadowToast.getTextOfLatestToast()
                : String.valueOf(((TextView) t.getView()).getText());
    }

    /** Clicks a view, then lets ButterKnife's click debouncing reset. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs whatever the click posted, so the next click in the same test is not
        // swallowed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void clearUser() {
        ClientUserInfoManager.getInstance().clearUserInfo();
        // Mode 0 is Context.MODE_PRIVATE; commit writes synchronously, so the next activity built
        // sees the emptied file.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit().clear().commit();
    }

    static CenterActivity accountTab() {
        CenterActivity center = Robolectric.buildActivity(CenterActivity.class).setup().get();
        ((TabHost) center.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        return center;
    }

    static String started(Activity activity) {
        // Consumes the next started intent, so repeated calls read launches in order; it throws
        // NullPointerException if nothing was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The account tab shows the user; each row opens its screen (contact us dials); feedback reaches the chat stand-in; the version row asks the update server; logout lands on login. */
    @Test
    public void rowsOpenTheirScreensAndLogoutLandsOnLogin() {
        signIn("13800000201");
        CenterActivity center = accountTab();
        // A freshly signed-in user has no name, so the placeholder shows and the username row
        // shows the mobile number.
        assertEquals("未设置姓名", ((TextView) center.findViewById(R.id.name)).getText().toString());
        assertEquals("13800000201", ((TextView) center.findViewById(R.id.account_username)).getText().toString());
        click(center, R.id.account_name_layout);
        assertEquals(UserInfoActivity.class.getName(), started(center));
        click(center, R.id.account_services_layout);
        assertEquals(ChooseCommunityActivity.class.getName(), started(center));
        click(center, R.id.account_about_layout);
        assertEquals(AboutActivity.class.getName(), started(center));

        click(center, R.id.account_setting_layout);
        assertEquals(SettingActivity.class.getName(), started(center));

        click(center, R.id.account_contact_us);
        // Contact us is built as an activity of its own from the started intent, so that its call
        // row can be pressed.
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class,
                shadowOf(center).getNextStartedActivity()).setup().get();
        click(contact, R.id.call_layout);
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only fills in the dialer with the number and places no call.
        assertEquals("tel:400-000-0000", dial.getDataString());

        click(center, R.id.account_feedback_layout);
        assertEquals("在线客服在此不可用", toast());
        click(center, R.id.account_version_layout);
        // The version check answers asynchronously, so waitFor polls until the up-to-date toast
        // appears.
        waitFor(() -> "已是最新版本".equals(toast()));

        click(center, R.id.account_logout);
        Intent login = shadowOf(center).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The mask keeps only these two flags, so any other flags the app adds do not matter;
        // together they clear the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                login.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // Logout must finish the tabs and drop the user from memory and from the saved data key.
        assertTrue(center.isFinishing());
        assertNull(ClientUserInfoManager.getInstance().getUserInfo());
        assertNull(center.getSharedPreferences("user_info", 0).getString("data", null));
    }

    /** A forced update on the account tab can only be answered by its buttons; "quit" closes the tabs. */
    @Test
    public void forcedUpdateStaysUntilAnswered() {
        // Adds version 0.03.00 flagged as forced. The finally block removes it so that later tests
        // on the shared server see no update.
        server().addVersion("0.03.00", "必须更新", true);
        try {
            signIn("13800000701");
            CenterActivity center = accountTab();
            click(center, R.id.account_version_layout);
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Back must leave a forced update dialog showing.
            dialog.onBackPressed();
            assertTrue(dialog.isShowing());
            // The negative button is the quit choice; idling lets its handler finish the center.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(center.isFinishing());
        } finally {
            server().removeVersion("0.03.00");
        }
    }
}
