/*
 * Shows an express-send order's company, courier and discount, and lets the user settle the fee
 * either in cash or through Alipay. onCreate reads the order entity from the intent under the
 * "data" key and fills the views in initData, which also derives the discount used in the payment
 * request. Cash payment goes through a confirmation dialog and a POST that updates the order
 * status. Alipay payment signs an order string, runs the SDK call on a worker thread, and hands
 * the result back to the main thread through mHandler, which opens PayAfterActivity on success.
 * Both back paths return to OrderDetailsActivity.
 */
package cn.eltetia.app.client.ui.send;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.eltetia.app.client.AliPay.PayDemoActivity;
import cn.eltetia.app.client.AliPay.PayResult;
import cn.eltetia.app.client.R;
import cn.eltetia.app.client.app.Hosts;
import cn.eltetia.app.client.model.send.ExpressSendDetailsRespsonseEntity;
import cn.eltetia.app.client.model.send.ExpressSendStatusRequestEntity;
import cn.eltetia.app.client.ui.BaseTitleActivity;
import cn.eltetia.app.client.utils.Logos;
import cn.eltetia.lib.http.ResponseListener;
import cn.eltetia.lib.http.UrlencodedRequest;
import cn.eltetia.lib.model.BaseResponseInfo;

import com.alibaba.fastjson.TypeReference;
import com.alipay.sdk.app.PayTask;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.makeramen.RoundedImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PayActivity extends BaseTitleActivity {
    /**
     * Extra key shared with PayAfterActivity, which reads the order under the same "data" name.
     */
    private final String EXSTRA = "data";

    @InjectView(R.id.title_right)
    TextView titleRight;

    @InjectView(R.id.tv_name)
    TextView tv_name;

    @InjectView(R.id.tv_details)
    TextView tv_details;

    @InjectView(R.id.tv_call)
    TextView tv_call;

    @InjectView(R.id.img_call)
    ImageView img_call;

    @InjectView(R.id.img_alipay)
    ImageView img_alipay;

    @InjectView(R.id.tv_describe)
    TextView tv_describe;

    @InjectView(R.id.et_input_money)
    EditText et_money;

    @InjectView(R.id.logo)
    RoundedImageView logo;

    /**
     * Order passed in by the caller. Nearly every method here dereferences it, so the intent must
     * carry it.
     */
    ExpressSendDetailsRespsonseEntity data;

    /**
     * Discount in yuan, derived in initData from the entity's value in hundredths (500 becomes 5)
     * and passed into the signed order info.
     */
    double discout;
    /**
     * Amount typed by the user, kept so the success branch can forward it to PayAfterActivity.
     */
    String money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        setTitleText("订单详情");
        // The title's right-hand text becomes the cash-payment entry point handled by clickRight.
        titleRight.setText("现金支付");
        data = (ExpressSendDetailsRespsonseEntity) getIntent().getSerializableExtra(EXSTRA);
        // data must be assigned before initData, which reads it for every view.
        initData();
    }

    @OnClick(R.id.img_alipay)
    void AliPay() {
        // Only emptiness is checked here; the text goes to pay unchanged, so its format is
        // whatever the input field allows.
        money = et_money.getText().toString();
        if (TextUtils.isEmpty(money)) {
            Toast.makeText(PayActivity.this, "付款金额要填写哦", Toast.LENGTH_LONG).show();
        } else {
            pay(money);
        }
    }

    @OnClick(R.id.title_right)
    void clickRight() {
        showDialog();
    }

    /**
     * 弹出对话框
     */
    public void showDialog() {
        new AlertDialog.Builder(PayActivity.this).setTitle("确认付款")
                .setMessage("请确认是否与快递员当面结清快递费用")
                .setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming cash settlement posts pay type 3, an empty reason,
                                // status "3" and a total of 0 for this order.
                                requstStatus(3, "", "3", 0);
                            }
                        })
                .setNegativeButton("在线支付",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show().setCanceledOnTouchOutside(false);
    }

    private void initData() {
        tv_name.setText(data.getCompanyName());
        tv_details.setText(data.getCompanyAddress());
        tv_call.setText("快递员 ：  " + data.getCourierName() + "  " + data.getCourierPhone());
        // The logo resource is looked up by the brand name, falling back to icon_sdy.
        logo.setImageResource(Logos.getLogoResIdByName(this, data.getBrand(), R.drawable.icon_sdy));
        img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the company phone directly with ACTION_CALL, which needs the call-phone
                // permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + data.getCompanyPhone()));
                startActivity(intent);
            }
        });
        // A discount of 500 gives 5 here, and the same value is shown in the description below.
        discout = data.getDiscount() / 100;
        tv_describe.setText("在线支付寄件费，立减" + data.getDiscount() / 100 + "元");
    }

    /**
     * Sends the status change as a url-encoded POST to the order's path under the send host. The
     * activity closes with RESULT_OK only when the response message is exactly "success". Any
     * other message leaves the screen open, and a network error just shows a retry toast.
     */
    private void requstStatus(int payType, String reason, String status, int total) {
        ExpressSendStatusRequestEntity request = new ExpressSendStatusRequestEntity();
        request.setId(data.getId());
        request.setPayType(payType);
        request.setReason(reason);
        request.setStatus(status);
        request.setTotal(total);

        new UrlencodedRequest.Builder<String>(this,
                new TypeReference<BaseResponseInfo<String>>() {
                }, Hosts.resolveSend("/edms/api/orders/" + data.getId()), Request.Method.POST)
                .setListener(new ResponseListener<String>() {

                    @Override
                    public void onResponse(BaseResponseInfo<String> result) {
                        if (result.getMessage().equals("success")) {
                            Toast.makeText(PayActivity.this, "订单状态已修改", Toast.LENGTH_LONG).show();
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                })
                .setErrorListener(new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(PayActivity.this, "网络连接故障，请重试", Toast.LENGTH_LONG).show();
                    }
                })
                .setRequestInfo(request)
                .execute();
    }

    /**
     * 支付宝支付
     *
     * @param price 价格
     */
    void pay(String price) {
        // The Alipay order number comes from the entity's orderId, not from the id used in the
        // status URL.
        String orderId = String.valueOf(data.getOrderId());
        String orderInfo = PayDemoActivity.getOrderInfo("快递寄件费用", "寄件费是与快递员当面商量的费用", price, orderId, discout);
        Log.v("-1-", orderInfo);
        // 对订单做签名
        final String sign = PayDemoActivity.sign(orderInfo);
        Log.v("-2-", sign);
        // If UTF-8 encoding were unavailable, the raw signature would be used instead.
        String encodedSign = sign;
        try {
            encodedSign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 完整的符合支付宝参数规范的订单信息
        final String payInfo = orderInfo + "&sign=\"" + encodedSign + "\"&" + PayDemoActivity.getSignType();

        // PayTask.pay blocks until the user finishes the Alipay flow, so it runs on its own
        // thread. The result travels back as message 1 because UI work must happen on the main
        // thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PayActivity.this);
                // 调用支付接口
                String result = alipay.pay(payInfo);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created by a field initializer during activity construction, so it is bound to the main
     * looper and handleMessage runs on the UI thread. Message 1 carries the raw Alipay result
     * string.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // On success the order and the typed amount move to PayAfterActivity,
                        // which parses that amount, and this screen then closes.
                        Intent intent = new Intent(PayActivity.this, PayAfterActivity.class);
                        intent.putExtra(EXSTRA, data);
                        intent.putExtra("money", money);
                        startActivity(intent);
                        finish();

                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(PayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                case 2: {
                    Toast.makeText(PayActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Replaces this screen with the order details, passing the id and current status.
     */
    private void jumpBack() {
        Intent intent = new Intent(PayActivity.this, OrderDetailsActivity.class);
        intent.putExtra(OrderDetailsActivity.KEY_ORDER_ID, data.getId());
        intent.putExtra(OrderDetailsActivity.KEY_STATUSE, data.getStatus());
        startActivity(intent);
        finish();
    }

    @Override
    protected void onBackListener() {
        jumpBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is intercepted. Repeats from a held key fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK

                && event.getRepeatCount() == 0) {

            jumpBack();
            return true;
        } else
            return super.onKeyDown(keyCode, event);

    }
}
