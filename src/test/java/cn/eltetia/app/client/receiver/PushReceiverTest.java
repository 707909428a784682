/*
 * Robolectric tests for both push routes, feeding payloads through each push SDK and checking what
 * the app does next. A Getui push is judged by the notification posted under id 7 and the saved
 * intent behind its content intent. A Xiaomi push is judged by the activities that the application
 * starts. Each route is checked for an order event, another event and a non-JSON body.
 */
package cn.eltetia.app.client.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.igexin.sdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import cn.eltetia.app.client.app.ClientPushManager;
import cn.eltetia.app.client.app.Hosts;
import cn.eltetia.app.client.ui.home.CenterActivity;
import cn.eltetia.app.client.ui.send.OrderDetailsActivity;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    private Application app;
    private NotificationManager nm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Builds the push body; orderId is pasted in unescaped, so callers pass plain digits or an
     * empty string.
     */
    private static String payload(String event, String orderId) {
        return "{\"event\":\"" + event + "\",\"title\":\"寄件通知\",\"description\":\"快递员已接单\",\"order_id\":\"" + orderId + "\"}";
    }

    /** Delivers through the Getui stand-in and returns the intent of the notification it posted. */
    private Intent getui(String payload) {
        PushManager.getInstance().deliver(app, payload.getBytes());
        // Idling the main looper runs work the receiver posted to it before the notification is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = shadowOf(nm).getNotification(7);
        // Returns null when nothing is posted under id 7, which the non-JSON case relies on.
        return n == null ? null : shadowOf(n.contentIntent).getSavedIntent();
    }

    /** A Getui order push posts a notification that opens that order; another event opens CenterActivity; the receipt reaches the push service. */
    @Test
    public void getuiPayloadBecomesNotification() {
        // The flag is cleared before startPush so the Getui route is the one that gets started.
        Hosts.isMi = false;
        ClientPushManager.getInstance(app).startPush();
        Intent open = getui(payload("express#send", "1001"));
        Notification n = shadowOf(nm).getNotification(7);
        assertEquals("寄件通知", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("快递员已接单", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(OrderDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1001", open.getStringExtra(OrderDetailsActivity.KEY_ORDER_ID));
        // Takes the newest log line under the PushManager tag, the receipt that follows this
        // delivery, and requires that it does not contain "unknown".
        ShadowLog.LogItem receipt = ShadowLog.getLogsForTag("PushManager").get(ShadowLog.getLogsForTag("PushManager").size() - 1);
        assertEquals(false, receipt.msg.contains("unknown"));

        assertEquals("1002", getui(payload("express#send", "1002")).getStringExtra(OrderDetailsActivity.KEY_ORDER_ID));
        assertEquals(CenterActivity.class.getName(), getui(payload("express#new", "")).getComponent().getClassName());
        // Clearing first means a notification left from earlier deliveries cannot make getui
        // return non-null for the non-JSON body.
        nm.cancelAll();
        assertNull(getui("not json"));
    }

    /** A Xiaomi message opens the order for express#send, CenterActivity for anything else, nothing when it isn't JSON. */
    @Test
    public void xiaomiMessageOpensScreen() {
        MiPushClient.registerPush(app, "id", "key");
        // Idling lets registration work posted to the main looper finish before the first
        // delivery.
        shadowOf(Looper.getMainLooper()).idle();
        MiPushClient.deliver(app, new MiPushMessage(payload("express#send", "1003"), null, null, null));
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes intents off a queue in start order, so each assertion
        // consumes one start.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1003", open.getStringExtra(OrderDetailsActivity.KEY_ORDER_ID));

        MiPushClient.deliver(app, new MiPushMessage(payload("express#new", ""), "topic", null, null));
        MiPushClient.deliver(app, new MiPushMessage("not json", null, null, null));
        shadowOf(Looper.getMainLooper()).idle();
        // Two deliveries but a single start: the message with a topic set still opens
        // CenterActivity, while the non-JSON one starts nothing, as the final null shows.
        assertEquals(CenterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
