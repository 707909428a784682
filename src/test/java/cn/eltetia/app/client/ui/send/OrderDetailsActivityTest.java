/*
 * Robolectric tests for the order detail screen, run against the test server through the AppTest
 * helpers. Each test signs in, opens an order by id with open(), which waits until the screen's
 * data field is loaded, and then checks status texts and which views are visible. The tests click
 * through the cancel, send, add-tracking-number and share flows, then reopen the order to confirm
 * the change was kept on the server. A screen started for a result is not run by Robolectric, so
 * each test builds it from the captured intent and hands its result back with receiveResult. The
 * static helpers here are also used by PayActivityTest.
 */
package cn.eltetia.app.client.ui.send;

import static cn.eltetia.app.client.AppTest.server;
import static cn.eltetia.app.client.AppTest.signIn;
import static cn.eltetia.app.client.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.ui.express.ExpressProcessDetailActivity;
import cn.eltetia.app.client.ui.home.SearchActivity;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest {
    /** Owner of orders 1005-1007 (status 2, 韵达 branch) in the stand-in's orders.json. */
    static final String ME = "13700137000";

    /**
     * setup() runs the activity through create, start and resume, but the order loads
     * asynchronously, so the caller gets the screen only once data is non-null and its fields can
     * be read safely.
     */
    static OrderDetailsActivity open(String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("orderId", id);
        OrderDetailsActivity a = Robolectric.buildActivity(OrderDetailsActivity.class, i).setup().get();
        waitFor(() -> a.data != null);
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The view's resource entry name is the assertion message, so a failure names the view. Only
     * VISIBLE counts as shown, so INVISIBLE and GONE both count as hidden.
     */
    static void assertShown(Activity a, boolean shown, int... ids) {
        for (int id : ids) {
            assertEquals(a.getResources().getResourceEntryName(id), shown, a.findViewById(id).getVisibility() == View.VISIBLE);
        }
    }

    /** Clicks as a user does: ButterKnife ignores a second click until the main looper has run. */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling also runs the UI updates the click posted, so the assertions that follow see
        // their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Places an order (status 1) at the 韵达 branch for the signed-in user, as the send form does. */
    static String placeOrder() throws Exception {
        // setDoOutput makes this a POST, with a form body of the single field data holding the
        // URL-encoded JSON order.
        HttpURLConnection c = (HttpURLConnection) new URL(server().base() + "/edms/api/orders").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("data=" + URLEncoder.encode("{\"company_id\":4,\"sender_address\":\"成都市高新区天府三街19号\","
                + "\"sender_mobile\":\"" + ME + "\",\"sender_name\":\"王五\",\"receiver_mobile\":\"13612345678\",\"description\":\"书\"}",
                "UTF-8")).getBytes("UTF-8"));
        // Reads the whole response and returns its data string, which is the new order's id that
        // open() takes.
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getString("data");
    }

    @Test
    public void newOrderIsCancelledAtOnce() throws Exception {
        signIn(ME);
        String id = placeOrder();
        OrderDetailsActivity a = open(id);
        assertEquals("待受理", text(a, R.id.tv_status));
        // The two leading spaces are part of the displayed text.
        assertEquals("  等待快递分部接收", text(a, R.id.tv_status_detail));
        assertShown(a, false, R.id.btn_pay, R.id.btn_add, R.id.btn_share, R.id.layout_sposter, R.id.layout_cancle);
        // An order that no branch has taken yet offers only cancel.
        assertShown(a, true, R.id.btn_cancel);

        click(a, R.id.btn_cancel);
        // A new order is cancelled without asking for a reason, and the screen finishes itself
        // with RESULT_OK.
        waitFor(a::isFinishing);
        assertEquals("您已成功取消订单", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // A fresh screen reads the order again, proving that the cancel reached the server.
        assertEquals("已取消", text(open(id), R.id.tv_status));
    }

    @Test
    public void assignedOrderIsCancelledWithReason() {
        signIn(ME);
        // This screen is opened first, so it still holds the order as it was before the cancel; it
        // is used after the cancel.
        OrderDetailsActivity stale = open("1005");
        OrderDetailsActivity a = open("1005");
        assertEquals("待取件", text(a, R.id.tv_status));
        assertEquals("快递员 ：  赵师傅  13688880005", text(a, R.id.tv_call));
        assertShown(a, true, R.id.btn_pay, R.id.btn_cancel, R.id.layout_sposter);
        assertShown(a, false, R.id.btn_add, R.id.btn_share, R.id.layout_cancle);

        click(a, R.id.btn_cancel);
        // The cancel click only records the reason screen's intent, so the reason screen is built
        // from that intent on the next line.
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CancelReasonActivity.class.getName(), started.intent.getComponent().getClassName());
        CancelReasonActivity reason = Robolectric.buildActivity(CancelReasonActivity.class, started.intent).setup().get();
        // The reason picked here is the text checked under tv_cancel once the order is closed.
        click(reason, R.id.rb_2);
        click(reason, R.id.submit);
        waitFor(reason::isFinishing);
        assertEquals("您已成功取消订单", ShadowToast.getTextOfLatestToast());
        // Handing back the reason screen's result code makes the details screen finish with
        // RESULT_OK, which the next two assertions check.
        shadowOf(a).receiveResult(started.intent, shadowOf(reason).getResultCode(), null);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        // A screen opened before the cancel can't mark the order sent any more: the server refuses, the screen stays.
        click(stale, R.id.btn_pay);
        // This toast is what the stale screen shows when the server rejects the send, and the
        // screen stays open.
        waitFor(() -> ShadowToast.showedToast("网络连接故障，请重试"));
        assertFalse(stale.isFinishing());

        OrderDetailsActivity closed = open("1005");
        assertEquals("已关闭", text(closed, R.id.tv_status));
        assertEquals("快递员迟迟没有上门", text(closed, R.id.tv_cancel));
        assertShown(closed, true, R.id.layout_cancle);
    }

    @Test
    public void sentOrderGetsTrackingNumber() {
        signIn(ME);
        OrderDetailsActivity a = open("1006");
        click(a, R.id.btn_pay);
        // The request is asynchronous, so the test waits on the model's status becoming 3 before
        // checking the toast and views.
        waitFor(() -> a.data.getStatus() == 3);
        assertEquals("您已将快件成功寄出", ShadowToast.getTextOfLatestToast());
        assertEquals("已寄出", text(a, R.id.tv_status));
        assertShown(a, true, R.id.btn_add);
        // The number row stays hidden until a waybill is added.
        assertShown(a, false, R.id.btn_pay, R.id.btn_cancel, R.id.layout_body_number);

        click(a, R.id.btn_add);
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started.intent).setup().get();
        ((TextView) search.findViewById(R.id.query)).setText("1901234567890");
        ListView suggestions = search.findViewById(R.id.suggestions);
        // Typing the query starts a lookup, and the test waits for exactly one suggestion.
        // Clicking it adds the waybill and finishes the search screen.
        waitFor(() -> suggestions.getCount() == 1);
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        waitFor(search::isFinishing);
        assertEquals("您已成功添加运单", ShadowToast.getTextOfLatestToast());
        // The result intent is passed back as well, so the details screen can show the added
        // number.
        shadowOf(a).receiveResult(started.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("1901234567890", text(a, R.id.tv_number));
        assertShown(a, true, R.id.layout_body_number, R.id.btn_share);
        assertShown(a, false, R.id.btn_add);

        click(a, R.id.layout_body_number);
        // The tracking screen is opened with a plain startActivity, so it is taken from the
        // started-activity queue, not the for-result one.
        Intent track = shadowOf(a).getNextStartedActivity();
        ExpressProcessDetailActivity trace = Robolectric.buildActivity(ExpressProcessDetailActivity.class, track).setup().get();
        ListView steps = trace.findViewById(R.id.express_list);
        // The tracking steps load asynchronously. The header is checked only after at least one
        // step has arrived.
        waitFor(() -> steps.getCount() > 0);
        assertEquals("韵达快递 1901234567890", text(trace, R.id.express_company));

        click(a, R.id.btn_share);
        Intent sms = shadowOf(a).getNextStartedActivity();
        // Sharing sends an SMS through ACTION_SENDTO, with the tracking number in the sms_body
        // extra.
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").contains("1901234567890"));

        click(a, R.id.back);
        // Back leaves RESULT_OK. The reopened screen shows that the number was stored on the
        // server and that share works from a fresh load.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        OrderDetailsActivity again = open("1006");
        assertEquals("1901234567890", text(again, R.id.tv_number));
        assertShown(again, true, R.id.layout_body_number, R.id.btn_share);
        click(again, R.id.btn_share);
        assertTrue(shadowOf(again).getNextStartedActivity().getStringExtra("sms_body").contains("1901234567890"));
    }

    @Test
    public void closedOrdersOfferNoActions() {
        signIn("13800138000");
        // Each row holds an order id, its expected status text and its expected cancel reason. An
        // empty reason means the cancel layout must be hidden (see the assertShown call that
        // follows).
        String[][] orders = {{"1002", "已拒绝", "超出收件范围"}, {"1003", "未受理", ""}, {"1004", "已关闭", "快递员未按约定时间上门"}};
        for (String[] o : orders) {
            OrderDetailsActivity a = open(o[0]);
            assertEquals(o[1], text(a, R.id.tv_status));
            assertEquals(o[2], text(a, R.id.tv_cancel));
            assertShown(a, !o[2].isEmpty(), R.id.layout_cancle);
            assertShown(a, false, R.id.btn_pay, R.id.btn_add, R.id.btn_cancel, R.id.btn_share, R.id.layout_sposter);
        }
        // another user's order: the server refuses, and the loading dialog goes with its message
        Robolectric.buildActivity(OrderDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderDetailsActivity.class).putExtra("orderId", "1005")).setup();
        // The screen is built without open() because its data never arrives. The test waits for
        // the loading dialog to close.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The toast's text is read from its view.
        assertEquals("订单不存在", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}
