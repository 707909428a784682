/*
 * Robolectric tests for the pay screen that reuse the OrderDetailsActivityTest helpers.
 * payScreen() signs in, loads order 1007 with open() and passes the loaded data object to
 * PayActivity as the data extra. One test walks the Alipay path: an empty amount is rejected, an
 * unpaid PayTask result fails and logs the 1-off fee, and turning on the static PayTask.testPaid
 * switch makes payment succeed and opens the receipt screen. The other test pays in cash through a
 * confirm dialog and checks that the server now shows the order as sent.
 */
package cn.eltetia.app.client.ui.send;

import static cn.eltetia.app.client.AppTest.signIn;
import static cn.eltetia.app.client.AppTest.waitFor;
import static cn.eltetia.app.client.ui.send.OrderDetailsActivityTest.ME;
import static cn.eltetia.app.client.ui.send.OrderDetailsActivityTest.click;
import static cn.eltetia.app.client.ui.send.OrderDetailsActivityTest.open;
import static cn.eltetia.app.client.ui.send.OrderDetailsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.eltetia.app.client.R;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    /** The pay screen for order 1007 (status 2, 韵达 branch: 1 元 off online). */
    private PayActivity payScreen() {
        signIn(ME);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("data", open("1007").data);
        return Robolectric.buildActivity(PayActivity.class, i).setup().get();
    }

    @Test
    public void alipayUnpaidFailsAndPaidShowsReceipt() {
        PayActivity a = payScreen();
        assertEquals("在线支付寄件费，立减1元", text(a, R.id.tv_describe));
        click(a, R.id.img_alipay);
        // An empty amount is rejected before any payment is attempted.
        assertEquals("付款金额要填写哦", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.et_input_money)).setText("12");
        click(a, R.id.img_alipay);
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
        // The entered 12 less the 1 online discount gives the 11.0 total_fee seen in the first
        // PayTask log entry.
        assertTrue(ShadowLog.getLogsForTag("PayTask").get(0).msg.contains("total_fee=\"11.0\""));

        // testPaid is static on PayTask, so the finally block restores the unpaid default even if
        // the wait fails, keeping it from leaking into other tests.
        PayTask.testPaid = true;
        try {
            click(a, R.id.img_alipay);
            waitFor(a::isFinishing);
        } finally {
            PayTask.testPaid = false;
        }
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The receipt screen is built from the intent PayActivity started when it finished.
        PayAfterActivity after = Robolectric.buildActivity(PayAfterActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("成功支付12元", text(after, R.id.tv_describe));
        // The receipt shows 12 entered, 11 actually charged and 1 saved.
        assertEquals("实付11元，速递易已为您节省1元", text(after, R.id.tv_note));
        click(after, R.id.btn_submit);
        // Submit opens the details screen for the same order id.
        assertEquals("1007", shadowOf(after).getNextStartedActivity().getStringExtra("orderId"));
    }

    @Test
    public void cashMarksOrderSent() {
        PayActivity a = payScreen();
        click(a, R.id.title_right);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button confirms the cash payment, which sends the status change to the
        // server.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(a::isFinishing);
        assertEquals("订单状态已修改", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("已寄出", text(open("1007"), R.id.tv_status));
    }
}
