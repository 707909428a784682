/*
 * Robolectric tests of the profile screen and its single-field editor. edit clicks a profile row,
 * builds UserInfoEditActivity from the Intent that click started, types the value, saves through
 * the title's right button, then waits until the editor finishes and checks the success toast.
 * Values on the profile are read again after pausing and resuming the same controller, and the
 * server's copy is checked by signing in there again. The sign-out test goes through the
 * confirmation dialog and checks that both the in-memory user and the user_info preferences data
 * are cleared.
 */
package cn.eltetia.app.client.ui.home;

import static cn.eltetia.app.client.AppTest.server;
import static cn.eltetia.app.client.AppTest.signIn;
import static cn.eltetia.app.client.AppTest.waitFor;
import static cn.eltetia.app.client.ui.home.AccountFragmentTest.accountTab;
import static cn.eltetia.app.client.ui.home.AccountFragmentTest.click;
import static cn.eltetia.app.client.ui.home.AccountFragmentTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.app.ClientUserInfoManager;
import cn.eltetia.app.client.ui.account.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    static void edit(UserInfoActivity profile, int row, String text) {
        click(profile, row);
        UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        edit.edit.setText(text);
        click(edit, R.id.title_right);
        // The save is asynchronous; the editor finishing marks that the server accepted it, and
        // only then is the toast read.
        waitFor(edit::isFinishing);
        assertEquals("提交成功", toast());
    }

    /** Name and email are edited one at a time; the server keeps both, the profile and the account tab show them; an empty field is refused; an editor opened with no value starts empty. */
    @Test
    public void editNameAndEmail() {
        signIn("13800000501");
        // The controller is kept so that this same profile instance can be paused and resumed
        // later.
        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
        UserInfoActivity profile = controller.get();
        assertEquals("13800000501", profile.mobile.getText().toString());
        edit(profile, R.id.info_name_layout, "王五");
        // Pause and then resume plays out the return from the editor, which is when the profile
        // shows the new value.
        controller.pause().resume();
        assertEquals("王五", profile.name.getText().toString());
        edit(profile, R.id.info_email_layout, "ww@example.com");
        controller.pause().resume();
        assertEquals("ww@example.com", profile.email.getText().toString());
        // Signing in again on the server returns its stored user record, which shows whether both
        // edits were saved there.
        JSONObject onServer = server().signIn("13800000501");
        assertEquals("王五", onServer.getString("name"));
        assertEquals("ww@example.com", onServer.getString("email"));
        // accountTab builds a new CenterActivity on its account tab, and that tab shows the
        // updated name.
        assertEquals("王五", ((TextView) accountTab().findViewById(R.id.name)).getText().toString());

        click(profile, R.id.info_name_layout);
        UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        // The editor opens with the current value, so the field has to be cleared to test the
        // empty case.
        assertEquals("王五", edit.edit.getText().toString());
        edit.edit.setText("");
        click(edit, R.id.title_right);
        assertEquals("内容不能为空", toast());
        // The editor stays open after the refused save, so the value can be corrected.
        assertFalse(edit.isFinishing());

        // Built from a bare Intent that carries only the field extra, so no current value is
        // passed in.
        UserInfoEditActivity blank = Robolectric.buildActivity(UserInfoEditActivity.class,
                new Intent().putExtra(UserInfoEditActivity.EDIT, UserInfoEditActivity.EMAIL)).setup().get();
        assertEquals("", blank.edit.getText().toString());
    }

    /** The mobile row asks first; confirming signs out to the login screen with a cleared task. */
    @Test
    public void signOutFromProfile() {
        signIn("13800000502");
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(profile, R.id.check_mobile);
        // The negative button cancels: nothing starts and the same user stays signed in.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(profile).getNextStartedActivity());
        assertEquals("13800000502", ClientUserInfoManager.getInstance().getUserInfo().getMobile());
        click(profile, R.id.check_mobile);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(profile).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK empties the back stack, so Back cannot return to screens of the
        // user who signed out.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(ClientUserInfoManager.getInstance().getUserInfo());
        // Null data under user_info means the saved sign-in is gone, not just the in-memory one.
        assertNull(profile.getSharedPreferences("user_info", 0).getString("data", null));
    }
}
