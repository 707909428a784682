/*
 * Checks how CenterActivity starts and how it handles sign-in state. The first test goes from
 * StartActivity to the center with a saved user. It then builds the center from a notification
 * intent and checks that the notification is cancelled, that the push id reaches the server and
 * that each of the three tabs hosts its fragment. The second test covers no user, which goes
 * straight to login, and a user the server does not know, who is signed out and sent back to
 * StartActivity with a toast.
 */
package cn.eltetia.app.client.ui.home;

import static cn.eltetia.app.client.AppTest.server;
import static cn.eltetia.app.client.AppTest.signIn;
import static cn.eltetia.app.client.AppTest.waitFor;
import static cn.eltetia.app.client.ui.home.AccountFragmentTest.clearUser;
import static cn.eltetia.app.client.ui.home.AccountFragmentTest.started;
import static cn.eltetia.app.client.ui.home.AccountFragmentTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TabHost;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.eltetia.app.client.app.ClientPushManager;
import cn.eltetia.app.client.app.ClientUserInfoManager;
import cn.eltetia.app.client.model.account.UserInfo;
import cn.eltetia.app.client.ui.account.LoginActivity;
import cn.eltetia.app.client.ui.express.ExpressListFragment;
import cn.eltetia.app.client.ui.guide.StartActivity;
import cn.eltetia.app.client.ui.send.ExpressSendListFragment;

@RunWith(RobolectricTestRunner.class)
public class CenterActivityTest {

    /** A saved user starts in CenterActivity, which registers the push id; its three tabs open; the notification it was opened from is cancelled. */
    @Test
    public void savedUserStartsInCenterWithTabsAndPushId() {
        UserInfo user = signIn("13800000301");
        Context app = RuntimeEnvironment.getApplication();
        // Marks the guide as seen so that StartActivity skips it and goes on after its update
        // check.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("first_launch", false).commit();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // StartActivity moves on only after the update check answers, so the test polls for the
        // started intent instead of asserting at once.
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        assertEquals(CenterActivity.class.getName(), started(start));

        // Push is started first so that getID has a local id to compare with the one the server
        // stores for this mobile.
        ClientPushManager.getInstance(app).startPush();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts notification 7, the same id passed in FROM_NOTIFICATION_ID, so the center has a
        // notification to cancel.
        nm.notify(7, new Notification());
        CenterActivity center = Robolectric.buildActivity(CenterActivity.class,
                new Intent(app, CenterActivity.class).putExtra(CenterActivity.FROM_NOTIFICATION_ID, 7)).setup().get();
        assertNull(shadowOf(nm).getNotification(7));
        // Registration reaches the server asynchronously, so the test waits until the server's id
        // for this mobile matches the local one.
        waitFor(() -> ClientPushManager.getInstance(app).getID().equals(server().pushId(user.getMobile())));
        TabHost tabs = (TabHost) center.findViewById(android.R.id.tabhost);
        Class<?>[] fragments = {ExpressListFragment.class, ExpressSendListFragment.class, AccountFragment.class};
        for (int i = 0; i < 3; i++) {
            tabs.setCurrentTab(i);
            shadowOf(Looper.getMainLooper()).idle();
            // Each fragment is found by its tab's tag, so the tag order must match the class order
            // at indices 0 to 2.
            assertEquals(fragments[i], center.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()).getClass());
        }
    }

    /** Without a user CenterActivity hands over to login; a user the server no longer knows is signed out entirely and sent to the launcher. */
    @Test
    public void noOrStaleUserIsSentAway() {
        server();
        clearUser();
        // setup() runs the full lifecycle; with no user, the center starts login at once.
        CenterActivity none = Robolectric.buildActivity(CenterActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), started(none));

        UserInfo stale = new UserInfo();
        stale.setMobile("13899999999");
        ClientUserInfoManager.getInstance().setUserInfo(stale);
        Context app = RuntimeEnvironment.getApplication();
        // The stale user is saved both in memory and as JSON under data, so both copies can be
        // checked as cleared afterwards.
        app.getSharedPreferences("user_info", 0).edit().putString("data", JSON.toJSONString(stale)).commit();
        ClientPushManager.getInstance(app).startPush();
        // Only create() runs; the server's answer about the unknown mobile arrives later, so the
        // test waits for finishing.
        CenterActivity center = Robolectric.buildActivity(CenterActivity.class).create().get();
        waitFor(() -> center.isFinishing());
        assertEquals(StartActivity.class.getName(), started(center));
        assertNull(ClientUserInfoManager.getInstance().getUserInfo());
        assertNull(app.getSharedPreferences("user_info", 0).getString("data", null));
        assertEquals("登录已失效，请重新登录", toast());
    }
}
