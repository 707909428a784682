/*
 * Robolectric tests drive the tracking-refresh alarm from start to end. They seed the test
 * server's traces and the query provider, fire the scheduled AlarmManager PendingIntent by hand,
 * then poll for notifications or finished Volley requests and read rows back. setUp binds the
 * application and a shadow NotificationManager that both tests use, while store and row write and
 * read provider rows by tracking number. The first test gets the alarm registered by setting up
 * CenterActivity; the second registers it directly through RefreshQueryReceiver.register.
 */
package cn.eltetia.app.client.receiver;

import static cn.eltetia.app.client.AppTest.server;
import static cn.eltetia.app.client.AppTest.signIn;
import static cn.eltetia.app.client.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.android.volley.RequestQueue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.provider.expressquery.ExpressQueryContentValues;
import cn.eltetia.app.client.provider.expressquery.ExpressQueryCursor;
import cn.eltetia.app.client.provider.expressquery.ExpressQuerySelection;
import cn.eltetia.app.client.ui.express.ExpressProcessDetailActivity;
import cn.eltetia.app.client.ui.express.ExpressQuery;
import cn.eltetia.app.client.ui.home.CenterActivity;
import cn.eltetia.lib.utils.VolleyUtil;

@RunWith(RobolectricTestRunner.class)
public class RefreshQueryReceiverTest {

    private Application app;
    /**
     * Shadow over the notification service: size() counts posted notifications and
     * getNotification(id) fetches one by the id it was posted with.
     */
    private ShadowNotificationManager notes;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Stores a query of the signed-in user as the tracking screens do, read, with its stage. */
    private void store(int user, String number, String stage) {
        // Rows start out read, so an unread flag after the alarm can only come from the refresh;
        // the company code is fixed, so both tests query one carrier.
        new ExpressQueryContentValues().putUser(user).putCompanyCode("yuantong").putTrackingNumber(number)
                .putStage(stage).putRead(true).putDate(System.currentTimeMillis()).insert(app.getContentResolver());
    }

    private ExpressQueryCursor row(String number) {
        // Selects by tracking number alone, not by user, so each test uses numbers no other row
        // has and the first row is the one it stored.
        ExpressQueryCursor c = new ExpressQuerySelection().trackingNumber(number).query(app.getContentResolver());
        c.moveToFirst();
        return c;
    }

    /** The signed-in app registers the alarm; when it fires each changed query gets its new stage, unread, and a notification that opens CenterActivity, which cancels it. */
    @Test
    public void alarmRefreshesStoredQueriesAndNotifies() throws Exception {
        // Signing in first yields the user id that the stored rows must carry to be refreshed for
        // this user.
        int user = signIn("13900001901").getId();
        server().addStage("yuantong", "880000190101", "已揽收");
        server().addStage("yuantong", "880000190102", "已揽收");
        // Server and stored rows start at the same stage, so nothing differs until the newer
        // stages are added after CenterActivity is set up.
        store(user, "880000190101", "已揽收");
        store(user, "880000190102", "已揽收");
        // Setting up the signed-in home activity schedules the alarm fetched below.
        Robolectric.buildActivity(CenterActivity.class).setup();
        // The stage added last is the one the next query returns, so both numbers now differ from
        // what is stored.
        server().addStage("yuantong", "880000190101", "到达【成都】");
        server().addStage("yuantong", "880000190102", "派送中");

        // Sending the next scheduled alarm's PendingIntent delivers its broadcast just as the
        // alarm firing would.
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        // The refresh completes in network callbacks, so the test polls until both changed queries
        // have posted.
        waitFor(() -> notes.size() == 2);
        assertEquals("派送中", row("880000190102").getStage());
        assertEquals(false, row("880000190102").getRead());
        // The notification id is the row's provider id cast to int, which ties one notification to
        // one stored query.
        Notification n = notes.getNotification((int) row("880000190101").getId());
        assertEquals(R.drawable.ic_launcher, n.getSmallIcon().getResId());
        assertEquals("yuantong 880000190101 有新的物流信息", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(CenterActivity.class.getName(), open.getComponent().getClassName());
        // Opening CenterActivity with the notification's saved intent must cancel that
        // notification and leave the other query's alone.
        Robolectric.buildActivity(CenterActivity.class, open).setup();
        assertEquals(null, notes.getNotification((int) row("880000190101").getId()));
        assertEquals(1, notes.size());
    }

    /** A trace that has not moved since the timeline stored it posts nothing; a number the tracking service doesn't know keeps its row. */
    @Test
    public void unchangedOrUnknownTracesStayQuiet() throws Exception {
        int user = signIn("13900001902").getId();
        server().addStage("yuantong", "880000190201", "已揽收");
        // With id 0 the detail screen stores the query itself once its trace loads; polling for
        // the row means the stored stage already equals the server's.
        Robolectric.buildActivity(ExpressProcessDetailActivity.class, new Intent().putExtra("express_query",
                new ExpressQuery(0, "yuantong", "880000190201", null, 0, "", false, false))).setup();
        waitFor(() -> new ExpressQuerySelection().trackingNumber("880000190201").query(app.getContentResolver()).getCount() == 1);
        // A stored number the server has no trace for.
        store(user, "880000190299", "未查到");
        RequestQueue queue = VolleyUtil.getRequestQueue(app, null);
        AtomicInteger done = new AtomicInteger();
        // With no notification expected, counting finished requests whose URL contains the query
        // path is the only sign that both refreshes ended.
        RequestQueue.RequestFinishedListener<Object> count = r -> {
            if (r.getUrl().contains("/query?")) {
                done.incrementAndGet();
            }
        };
        queue.addRequestFinishedListener(count);
        try {
            // The interval is given in milliseconds; the alarm it schedules is fetched and fired
            // right away.
            RefreshQueryReceiver.register(app, 60000);
            shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
            // One query per stored row, so two finished requests mean both rows were handled.
            waitFor(() -> done.get() == 2);
            assertEquals(0, notes.size());
            assertEquals(true, row("880000190201").getRead());
            assertEquals("未查到", row("880000190299").getStage());
            assertEquals(true, row("880000190299").getRead());
        } finally {
            // Removing the listener in finally stops the counter from outliving this test when an
            // assertion fails.
            queue.removeRequestFinishedListener(count);
        }
    }
}
