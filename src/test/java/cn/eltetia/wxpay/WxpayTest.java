/*
 * Tests the Wxpay relay screen end to end under Robolectric. pay() calls Wxpay.pay from the
 * application and builds the relay activity from the intent that call started. answer() takes the
 * reply intent the relay sent, feeds it back through onNewIntent, and idles the main looper so the
 * callback posted to the caller's Handler runs. Each callback appends a (result, PayResp) pair to
 * results. The static WXAPIFactory.testPaid flag switches the reply from unpaid to paid and is
 * reset in a finally block so it cannot leak into later tests.
 */
package cn.eltetia.wxpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WxpayTest {
    private final List<Object[]> results = new ArrayList<>();

    /** Calls Wxpay.pay from the main thread and runs the relay screen it starts; WeChat's answer is still pending. */
    private ActivityController<Wxpay> pay(String appId) {
        Application app = RuntimeEnvironment.getApplication();
        Wxpay.pay(app, appId, "1900000109", "wx201511211007", "nonce", "1448080000", "Sign=WXPay", "sign",
                (result, res) -> results.add(new Object[]{result, res}));
        return Robolectric.buildActivity(Wxpay.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    /** Hands WeChat's answer to the relay (singleTop: onNewIntent) and runs the caller's Handler. */
    private void answer(ActivityController<Wxpay> relay) {
        Intent reply = shadowOf(relay.get()).getNextStartedActivity();
        // The reply is aimed back at Wxpay itself, which is why it arrives through onNewIntent.
        assertEquals(Wxpay.class.getName(), reply.getComponent().getClassName());
        relay.newIntent(reply);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(relay.get().isFinishing());
    }

    @Test
    public void payDeliversWeChatResultToCallback() {
        ActivityController<Wxpay> relay = pay("wxappid");
        answer(relay);
        assertEquals(1, results.size());
        // By default the payment is unpaid: result -1, errCode -1, and the prepayId passed to pay
        // is echoed back.
        assertEquals(-1, results.get(0)[0]);
        PayResp res = (PayResp) results.get(0)[1];
        assertEquals(-1, res.errCode);
        assertEquals("wx201511211007", res.prepayId);

        WXAPIFactory.testPaid = true;
        try {
            answer(pay("wxappid"));
        } finally {
            WXAPIFactory.testPaid = false;
        }
        assertEquals(Wxpay.RESULT_OK, results.get(1)[0]);
        assertEquals(0, ((PayResp) results.get(1)[1]).errCode);
    }

    @Test
    public void answerToARelayNoLongerThereCloses() {
        Wxpay relay = pay("wxappid").get();
        Intent reply = shadowOf(relay).getNextStartedActivity();
        // A reply started as a fresh Wxpay instance, not through the waiting relay, must close
        // itself without calling any callback.
        assertTrue(Robolectric.buildActivity(Wxpay.class, reply).setup().get().isFinishing());
        assertTrue(results.isEmpty());
    }

    @Test
    public void unsendableRequestSaysSoAndCloses() {
        // A null appId makes the request unsendable: no reply is started, an err_send dialog is
        // shown, and its positive button finishes the relay.
        Wxpay relay = pay(null).get();
        assertNull(shadowOf(relay).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(relay.getString(R.string.err_send), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(relay.isFinishing());
    }
}
