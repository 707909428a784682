package cn.eltetia.app.client.ui.guide;

import static cn.eltetia.app.client.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.eltetia.app.client.AppTest;
import cn.eltetia.app.client.app.ClientUserInfoManager;
import cn.eltetia.app.client.ui.account.LoginActivity;
import cn.eltetia.app.client.ui.home.CenterActivity;
import cn.eltetia.stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void firstRunOpensGuide() throws Exception {
        StubServer.shared();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GuideActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    /** Starts the app after its first run and returns the screen it goes on to once the update check has answered. */
    static String launch() {
        AppTest.server();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("first_launch", false).commit();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(() -> start.isFinishing());
        return shadowOf(start).getNextStartedActivity().getComponent().getClassName();
    }

    /** Later runs check for an update (none newer on file), then open the tabs for a saved user, else the login. */
    @Test
    public void laterRunsOpenLoginOrCenter() {
        ClientUserInfoManager.getInstance().clearUserInfo();
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals(LoginActivity.class.getName(), launch());
        AppTest.signIn("13900000031");
        assertEquals(CenterActivity.class.getName(), launch());
    }

    /** An update check slower than the start screen's five seconds: the screen goes on once, the late answer opens nothing more. */
    @Test
    public void slowUpdateCheckOpensOneScreen() throws Exception {
        StubServer server = AppTest.server();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("first_launch", false).commit();
        StartActivity start;
        synchronized (server) {
            start = Robolectric.buildActivity(StartActivity.class).setup().get();
            Thread.sleep(5500);
        }
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.isFinishing());
        assertNotNull(shadowOf(start).getNextStartedActivity());
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
