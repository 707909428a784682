/*
 * Runs one WeChat payment inside its own activity and passes the outcome back to the caller. The
 * static pay method packs the order fields and a result receiver into an intent and starts the
 * activity. On first creation, the activity builds a pay request that names itself as the callback
 * activity and sends it through the WeChat API. WeChat's reply arrives as a new intent or a fresh
 * instance and is dispatched to onResp. onResp forwards it to the receiver before the activity
 * finishes.
 */
package cn.eltetia.wxpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class Wxpay extends Activity implements IWXAPIEventHandler {
    static final String TAG = "Wxpay";
    /**
     * This action marks an intent as a pay request; any other action is treated as a reply from
     * WeChat.
     */
    private static final String ACTION_PAY = ".intent.action.PAY";
    public static final int RESULT_OK = 0;
    private static final String CALLBACK = "callback";
    static final String APP_ID = "app_id";
    static final String PARTNER_ID = "partner_id";
    static final String PREPAY_ID = "prepay_id";
    static final String NONCE_STR = "nonce_str";
    static final String TIMESTAMP = "timestamp";
    static final String PACKAGE_VALUE = "package_value";
    static final String SIGN = "sign";

    private IWXAPI mWxApi;

    public interface Callback {
        void onResult(int result, PayResp res);
    }

    public static void pay(Context context, String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String packageValue, String sign, final Callback cb) {
        Intent intent = new Intent(context, Wxpay.class);
        intent.setAction(ACTION_PAY);

        // Starting an activity from a non-activity context, such as an application or service,
        // needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra(APP_ID, appId);
        intent.putExtra(PARTNER_ID, partnerId);
        intent.putExtra(PREPAY_ID, prepayId);
        intent.putExtra(NONCE_STR, nonceStr);
        intent.putExtra(TIMESTAMP, timeStamp);
        intent.putExtra(PACKAGE_VALUE, packageValue);
        intent.putExtra(SIGN, sign);
        // The Handler binds to the calling thread's looper, so pay must be called on a thread that
        // has one, and the callback runs there.
        intent.putExtra(CALLBACK, new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // The bundle is the one written by payRes.toBundle in onResp, so the same PayResp
                // is rebuilt from it.
                PayResp res = new PayResp();
                res.fromBundle(resultData);
                cb.onResult(resultCode, res);
            }
        });

        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wxpay);

        Log.d(TAG, getIntent().toString());

        mWxApi = WXAPIFactory.createWXAPI(this, null, true);

        if (ACTION_PAY.equals(getIntent().getAction())) {
            // only pay for the first time. ignore activity recreation.
            if (savedInstanceState == null) {
                Intent intent = getIntent();
                String appId = intent.getStringExtra(APP_ID);
                String partnerId = intent.getStringExtra(PARTNER_ID);
                String prepayId = intent.getStringExtra(PREPAY_ID);
                String nonceStr = intent.getStringExtra(NONCE_STR);
                String timeStamp = intent.getStringExtra(TIMESTAMP);
                String packageValue = intent.getStringExtra(PACKAGE_VALUE);
                String sign = intent.getStringExtra(SIGN);
                performPay(appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign);
            }

        } else {
            // Any other action is WeChat delivering its response to a newly created instance,
            // handled the same way as a new intent. Its intent holds no callback.
            onNewIntent(getIntent());
        }
    }

    private void performPay(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String packageValue, String sign) {
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = packageValue;
        req.sign = sign;
        req.options = new PayReq.Options();
        req.options.callbackClassName = Wxpay.class.getName(); // 设置回调Activity
        mWxApi.registerApp(appId);
        // 走支付
        boolean sendRes = mWxApi.sendReq(req);
        // When the request cannot be handed to WeChat, an error dialog is shown and the activity
        // finishes once it is dismissed; no result reaches the callback in this case.
        if (!sendRes) {
            AlertDialog d = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.err_pay))
                    .setMessage(getString(R.string.err_send))
                    .setPositiveButton(getString(android.R.string.ok), null)
                    .show();
            d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The intent is not stored with setIntent, so getIntent() in onResp still returns the
        // original pay intent and its receiver.
        mWxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "req=" + req);
        }
    }

    @Override
    public void onResp(BaseResp res) {
        Log.d(TAG, "res=" + res);

        // 5 is the response type of a pay request
        if (res.getType() == 5) {
            PayResp payRes = (PayResp) res;
            // The receiver comes from the original pay intent, which holds the callback extra; an
            // instance made for the response alone has none, and the response goes to no one.
            Bundle b = new Bundle();
            payRes.toBundle(b);
            ResultReceiver receiver = getIntent().getParcelableExtra(CALLBACK);
            if (receiver != null) {
                // The result code is WeChat's errCode; the full response travels in the bundle.
                receiver.send(payRes != null ? payRes.errCode : 0, b);
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // do nothing
    }
}
