/*
 * Robolectric test of the two reminder switches on the settings screen and how the refresh alarm
 * and push receivers obey them. openSettings clicks the settings row on an account tab and builds
 * SettingActivity from the Intent that click started, so reopening it shows whether the switch
 * states were saved. With both switches off, the test inserts a tracked row, has the server report
 * a new stage and fires the next scheduled alarm, then checks that the row changed and that
 * nothing was posted. Push payloads are then delivered straight through the push SDK's
 * PushManager, and notification id 7 is where a parcel push and an order push are told apart.
 */
package cn.eltetia.app.client.ui.home;

import static cn.eltetia.app.client.AppTest.server;
import static cn.eltetia.app.client.AppTest.signIn;
import static cn.eltetia.app.client.AppTest.waitFor;
import static cn.eltetia.app.client.ui.home.AccountFragmentTest.accountTab;
import static cn.eltetia.app.client.ui.home.AccountFragmentTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.app.ClientPushManager;
import cn.eltetia.app.client.app.Hosts;
import cn.eltetia.app.client.provider.expressquery.ExpressQueryContentValues;
import cn.eltetia.app.client.provider.expressquery.ExpressQueryCursor;
import cn.eltetia.app.client.provider.expressquery.ExpressQuerySelection;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    static SettingActivity openSettings(CenterActivity center) {
        click(center, R.id.account_setting_layout);
        // getNextStartedActivity consumes the Intent, so each call here needs its own click.
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
    }

    /** Both reminders start on; turned off they stay off, the refresh alarm then updates a changed row silently and a parcel push posts nothing, while an order push still does. */
    @Test
    public void remindersKeepTheirStateAndQuietTheReceivers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int user = signIn("13800001301").getId();
        Hosts.isMi = false;
        ClientPushManager.getInstance(app).startPush();
        CenterActivity center = accountTab();
        SettingActivity setting = openSettings(center);
        // Each switch's on state is carried by isSelected, not by a checked state.
        assertTrue(setting.switchUpdate.isSelected());
        assertTrue(setting.switchGet.isSelected());
        // One click on each switch turns both reminders off.
        click(setting, R.id.switch_update);
        click(setting, R.id.switch_get);
        setting = openSettings(center);
        assertFalse(setting.switchUpdate.isSelected());
        assertFalse(setting.switchGet.isSelected());

        // Read is set to true so that the refresh has to set it back to false when the stage
        // changes; date 0 is the oldest possible value.
        new ExpressQueryContentValues().putUser(user).putCompanyCode("yuantong").putTrackingNumber("880000130101")
                .putStage("已揽收").putRead(true).putDate(0L).insert(app.getContentResolver());
        server().addStage("yuantong", "880000130101", "派送中");
        // Sending the alarm's PendingIntent runs the scheduled refresh at once, without waiting
        // for its trigger time.
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        waitFor(() -> {
            try (ExpressQueryCursor c = new ExpressQuerySelection().trackingNumber("880000130101").query(app.getContentResolver())) {
                return c.moveToFirst() && "派送中".equals(c.getStage()) && !c.getRead();
            }
        });
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification at all shows that the refresh stayed silent with the update reminder
        // off.
        assertEquals(0, shadowOf(nm).size());

        PushManager.getInstance().deliver(app, "{\"event\":\"express#new\",\"title\":\"取件通知\"}".getBytes());
        shadowOf(Looper.getMainLooper()).idle();
        // A parcel push with the reminder off posts nothing under id 7.
        assertNull(shadowOf(nm).getNotification(7));
        PushManager.getInstance().deliver(app, "{\"event\":\"express#send\",\"title\":\"寄件通知\",\"order_id\":\"1301\"}".getBytes());
        shadowOf(Looper.getMainLooper()).idle();
        // An order push still posts under id 7, so the switch only silences parcel reminders.
        assertNotNull(shadowOf(nm).getNotification(7));
    }
}
