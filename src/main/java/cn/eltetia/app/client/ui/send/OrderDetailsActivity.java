/*
 * Shows one send order fetched by id and lets the user act on it. onCreate reads the order id from
 * the launching intent, and requstDetails sends a GET for the order. The response goes to
 * initData, which stores the entity and its status, lets show toggle panels and buttons by status,
 * fills the text fields and closes the progress dialog. The cancel and pay buttons post a new
 * status through requstStatus, which on success either reloads the details or finishes with
 * RESULT_OK. The status, ID and trakingNumber fields are shared by these paths and are read by
 * click listeners at click time.
 */
package cn.eltetia.app.client.ui.send;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.app.Hosts;
import cn.eltetia.app.client.model.send.ExpressSendDetailsRequestEntity;
import cn.eltetia.app.client.model.send.ExpressSendDetailsRespsonseEntity;
import cn.eltetia.app.client.model.send.ExpressSendStatusRequestEntity;
import cn.eltetia.app.client.ui.BaseTitleActivity;
import cn.eltetia.app.client.ui.express.ExpressProcessDetailActivity;
import cn.eltetia.app.client.ui.home.SearchActivity;
import cn.eltetia.app.client.utils.Logos;
import cn.eltetia.lib.http.ResponseListener;
import cn.eltetia.lib.http.ResponseRequest;
import cn.eltetia.lib.http.UrlencodedRequest;
import cn.eltetia.lib.model.BaseResponseInfo;
import cn.eltetia.lib.utils.DateUtil;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.makeramen.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

public class OrderDetailsActivity extends BaseTitleActivity {

    /**
     * Intent extra key the caller must set to the order id; onCreate reads only this key.
     */
    public static final String KEY_ORDER_ID = "orderId";
    public static final String KEY_STATUSE = "status";

    /**
     * Mirrors the loaded order's status; the default of 2 applies only until initData replaces it,
     * and cancel, show and the call listener all branch on it.
     */
    private int status = 2;
    /**
     * Order id used to build both request URLs; onCreate overwrites the empty default with the
     * intent extra, which is null if the caller omitted it.
     */
    private String ID = "";

    @InjectView(R.id.btn_pay)
    Button btn_pay;
    @InjectView(R.id.layout_sposter)
    RelativeLayout layout_sposter;
    @InjectView(R.id.layout_body_number)
    RelativeLayout layout_body_number;
    @InjectView(R.id.tv_number)
    TextView tv_number;
    @InjectView(R.id.layout_cancle)
    RelativeLayout layout_cancel;
    @InjectView(R.id.tv_status)
    TextView tv_status;
    @InjectView(R.id.btn_cancel)
    Button btn_cancel;
    @InjectView(R.id.btn_share)
    Button btn_share;
    @InjectView(R.id.btn_add)
    Button btn_add;

    @InjectView(R.id.tv_name)
    TextView tv_name;
    @InjectView(R.id.tv_details)
    TextView tv_details;
    @InjectView(R.id.tv_call)
    TextView tv_call;
    @InjectView(R.id.tv_status_detail)
    TextView tv_status_detail;
    @InjectView(R.id.tv_cancel)
    TextView tv_cancel;


    @InjectView(R.id.table_name)
    TextView table_name;
    @InjectView(R.id.table_phone)
    TextView table_phone;
    @InjectView(R.id.table_adress)
    TextView table_adress;
    @InjectView(R.id.table_describe)
    TextView table_describe;
    @InjectView(R.id.table_note)
    TextView table_note;
    @InjectView(R.id.table_date)
    TextView table_date;
    @InjectView(R.id.img_call)
    ImageView img_call;
    @InjectView(R.id.logo)
    RoundedImageView logo;

    /**
     * Extra key under which cancel hands the whole order entity to CancelReasonActivity.
     */
    private final String EXSTRA = "data";

    /**
     * Set once pay runs, so leaving by back() or the back key then reports RESULT_OK to the
     * caller.
     */
    private boolean isRefresh = false;

    ExpressSendDetailsRespsonseEntity data;
    /**
     * Used as request codes for startActivityForResult, but onActivityResult compares them with
     * the returned result code, so a returning screen must finish with these same numbers to be
     * recognised.
     */
    public static final int RESULT_TRAK = 123;
    public static final int RESULT_CANCEL = 124;

    private void initData(ExpressSendDetailsRespsonseEntity data) {
        this.data = data;
        status = data.getStatus();
        // show reads status through the field, so it must run after the assignment above.
        show();
        // Assigned before showTrakingLayout below, which reads this field to decide whether to
        // reveal the number row.
        trakingNumber = data.getBarcode();
        tv_name.setText(data.getCompanyName());
        tv_details.setText(data.getCompanyAddress());
        tv_call.setText("快递员 ：  " + data.getCourierName() + "  " + data.getCourierPhone());
        tv_status.setText(data.getDisplayStatus());
        // R.drawable.icon_sdy is passed as the default resource for the brand lookup.
        logo.setImageResource(Logos.getLogoResIdByName(this, data.getBrand(), R.drawable.icon_sdy));
        // All three branches set the same reason text, so the reason shown does not depend on
        // status.
        if (status == 6) {
            tv_cancel.setText(data.getReason());
        } else if (status == 5) {
            tv_cancel.setText(data.getReason());
        } else {
            tv_cancel.setText(data.getReason());
        }

        table_name.setText(data.getSenderName());
        table_phone.setText(data.getSenderMobile());
        table_adress.setText(data.getSenderAddress());
        table_describe.setText(data.getDescription());
        table_note.setText(data.getRemark());
        // createdAt is multiplied by 1000L, which keeps the product in long arithmetic; for
        // example 1500000000 becomes 1500000000000 before formatting.
        table_date.setText(DateUtil.formatDateMM(data.getCreatedAt() * 1000L));

        // Only status 3 reveals the tracking row and wires its click handler.
        if (status == 3) {
            showTrakingLayout();
        }

        // The listener reads status when tapped, not when it is attached, so after a reload it
        // logs the event for the current status; statuses 3 and 7 dial without logging any event.
        img_call.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly rather than opening the dialer, which
                // Android permits only when the app holds the call-phone permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + data.getCompanyPhone()));
                startActivity(intent);

                switch (status) {
                    case 1:
                        MobclickAgent.onEvent(OrderDetailsActivity.this, "Have place an order the order details page click dial Express branch phone button");
                        break;
                    case 2:
                        MobclickAgent.onEvent(OrderDetailsActivity.this, "To send the order details page click dial Express branch phone button");
                        break;
                    case 6:
                        MobclickAgent.onEvent(OrderDetailsActivity.this, "The order details page click dial Express branch telephone button has been canceled");
                        break;
                    case 5:
                        MobclickAgent.onEvent(OrderDetailsActivity.this, "The order details page click dial telephone button has refused to express branch");
                        break;
                    case 8:
                        MobclickAgent.onEvent(OrderDetailsActivity.this, "The order details page click dial Express branch telephone button is off");
                        break;
                }
            }
        });
        // Closes the dialog opened by requstDetails once every field is filled.
        hideProgressDialog();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        setTitleText("订单详情");
        // ID must be set here, before any button is pressed, because requstStatus builds its URL
        // and entity from it.
        ID = getIntent().getStringExtra(KEY_ORDER_ID);
        requstDetails(ID);
    }

    @OnClick(R.id.back)
    void back() {
        // RESULT_OK is reported only after pay has run; otherwise finish leaves the default
        // result.
        if (isRefresh) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @OnClick(R.id.btn_add)
    void add() {
        // Opens SearchActivity with this order's id and a detail flag; its answer comes back
        // through onActivityResult.
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("sendId", data.getId());
        intent.putExtra("isFromDetail", true);
        startActivityForResult(intent, RESULT_TRAK);
        MobclickAgent.onEvent(OrderDetailsActivity.this, "Has sent the page click on the waybill number added successfully");
    }


    @OnClick(R.id.btn_cancel)
    void cancel() {
        // At status 2 the reason is collected by CancelReasonActivity; at any other status the
        // cancel is posted at once with payType 1, an empty reason, new status "6" and total 0.
        if (status == 2) {
            Intent intent = new Intent(this, CancelReasonActivity.class);
            intent.putExtra(EXSTRA, data);
            startActivityForResult(intent, RESULT_CANCEL);
        } else {
            requstStatus(1, "", "6", 0);
            MobclickAgent.onEvent(OrderDetailsActivity.this, "Have place an order the order details page click cancel the order");
        }

    }


    @OnClick(R.id.btn_pay)
    void pay() {
        // Set before the request, so leaving the screen reports RESULT_OK even if the post fails.
        isRefresh = true;
        // Posts new status "3" with payType 3; on success requstStatus reloads the details instead
        // of finishing.
        requstStatus(3, "", "3", 0);
        MobclickAgent.onEvent(OrderDetailsActivity.this, "To send the order details page click the \"send a\"");
    }


    @OnClick(R.id.btn_share)
    void share() {

        // trakingNumber comes either from the loaded barcode or from the number returned by
        // SearchActivity.
        sendSms(data.getCompanyName(), trakingNumber);
        MobclickAgent.onEvent(OrderDetailsActivity.this, "Click the \"forward to the recipient\"");

    }

    /**
     * Each case sets only some views, so a view it does not mention keeps whatever visibility it
     * already had; for example, status 2 leaves btn_pay and btn_cancel as they were. Statuses
     * outside 1, 2, 3, 5, 6, 7 and 8 change nothing.
     */
    private void show() {
        switch (status) {
            case 1:
                layout_sposter.setVisibility(View.GONE);
                layout_cancel.setVisibility(View.GONE);

                btn_pay.setVisibility(View.GONE);
                btn_add.setVisibility(View.GONE);
                tv_status.setTextColor(getResources().getColor(R.color.slid_text_pressed));
                tv_status_detail.setText("  " + "等待快递分部接收");
                break;
            case 2:
                layout_cancel.setVisibility(View.GONE);
                btn_add.setVisibility(View.GONE);
                layout_sposter.setVisibility(View.VISIBLE);
                tv_status.setTextColor(getResources().getColor(R.color.slid_text_pressed));
                tv_status_detail.setText("  " + "快递分部已指派快递员来为您办理寄件");

                break;
            case 3:
                layout_sposter.setVisibility(View.GONE);
                layout_cancel.setVisibility(View.GONE);

                btn_cancel.setVisibility(View.GONE);
                btn_pay.setVisibility(View.GONE);
                btn_add.setVisibility(View.VISIBLE);
                // Status 3 alone uses the green color; 5, 6, 7 and 8 use red colors, and 1 and 2
                // share slid_text_pressed.
                tv_status.setTextColor(getResources().getColor(R.color.bg_green_tab));
                tv_status_detail.setText("  " + "您已成功将快件寄出");

                break;
            case 6:
                layout_sposter.setVisibility(View.GONE);
                layout_cancel.setVisibility(View.GONE);

                btn_pay.setVisibility(View.GONE);
                btn_add.setVisibility(View.GONE);
                btn_cancel.setVisibility(View.GONE);
                tv_status.setTextColor(getResources().getColor(R.color.TextColorRed));
                tv_status_detail.setText("  " + "您已取消订单");

                break;
            case 5:
                layout_sposter.setVisibility(View.GONE);
                btn_cancel.setVisibility(View.GONE);
                btn_pay.setVisibility(View.GONE);
                btn_add.setVisibility(View.GONE);
                tv_status.setTextColor(getResources().getColor(R.color.bg_red));
                tv_status_detail.setText("  " + "快递分部已拒绝您的订单");
                break;
            case 7:
                layout_sposter.setVisibility(View.GONE);
                layout_cancel.setVisibility(View.GONE);
                btn_pay.setVisibility(View.GONE);
                btn_add.setVisibility(View.GONE);
                btn_cancel.setVisibility(View.GONE);
                tv_status.setTextColor(getResources().getColor(R.color.TextColorRed));
                tv_status_detail.setText("  " + "快递分部暂时无人受理你的寄件订单");

                break;
            case 8:
                layout_sposter.setVisibility(View.GONE);
                btn_cancel.setVisibility(View.GONE);
                btn_pay.setVisibility(View.GONE);
                btn_add.setVisibility(View.GONE);
                tv_status.setTextColor(getResources().getColor(R.color.TextColorRed));
                tv_status_detail.setText("  " + "您没有寄送的包裹");
                break;
        }
    }

    /**
     * Opens the dialog that initData or the error listener later closes, then GETs the path ending
     * in the id, with the entity also attached as request info.
     */
    private void requstDetails(String ID) {
        showProgressDialog("正在努力加载......");
        ExpressSendDetailsRequestEntity entity = new ExpressSendDetailsRequestEntity();
        entity.setId(ID);
        new ResponseRequest.Builder<>(this,
                new TypeReference<BaseResponseInfo<ExpressSendDetailsRespsonseEntity>>() {
                },
                Hosts.resolveSend("/edms/api/orders/" + ID), Request.Method.GET)
                .setListener(new ResponseListener<ExpressSendDetailsRespsonseEntity>() {
                    @Override
                    public void onResponse(BaseResponseInfo<ExpressSendDetailsRespsonseEntity> result) {
                        ExpressSendDetailsRespsonseEntity data = result.getData();
                        if (data != null)
                            initData(data);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The request layer has already shown the reason.
                        hideProgressDialog();
                    }
                })
                .setRequestInfo(entity)
                .execute();

    }

    /**
     * Posts a url-encoded status change to the same order path. The status parameter shadows the
     * field, so the callback below branches on the requested status, not the loaded one.
     */
    private void requstStatus(int payType, String reason, final String status, int total) {
        ExpressSendStatusRequestEntity entity = new ExpressSendStatusRequestEntity();
        entity.setId(ID);
        entity.setPayType(payType);
        entity.setReason(reason);
        entity.setStatus(status);
        entity.setTotal(total);
        new UrlencodedRequest.Builder<>(this,
                new TypeReference<BaseResponseInfo<String>>() {
                },
                Hosts.resolveSend("/edms/api/orders/" + ID), Request.Method.POST)
                .setListener(new ResponseListener<String>() {
                    @Override
                    public void onResponse(BaseResponseInfo<String> result) {
                        // Only the message text "success" counts; any other message changes
                        // nothing on screen.
                        if (result.getMessage().equals("success")) {
                            // Status "3" keeps the screen open and reloads it, so show and the
                            // tracking row reflect the change; any other status, such as the "6"
                            // sent by cancel, finishes with RESULT_OK.
                            if (status.equals("3")) {
                                Toast.makeText(OrderDetailsActivity.this, "您已将快件成功寄出", Toast.LENGTH_LONG).show();
                                requstDetails(ID);
                            } else {
                                Toast.makeText(OrderDetailsActivity.this, "您已成功取消订单", Toast.LENGTH_LONG).show();
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Failures only show a toast; after pay, isRefresh is already true.
                        Toast.makeText(OrderDetailsActivity.this, "网络连接故障，请重试", Toast.LENGTH_LONG).show();
                    }
                })
                .setRequestInfo(entity)
                .execute();

    }

    /**
     * Tracking number shown in tv_number; the share button and the number row's listener read it
     * at click time.
     */
    String trakingNumber;

    private void showTrakingLayout() {
        // The row and share button appear only for a non-empty number; otherwise the buttons keep
        // the state that show gave them.
        if (!TextUtils.isEmpty(trakingNumber)) {
            layout_body_number.setVisibility(View.VISIBLE);
            btn_add.setVisibility(View.GONE);
            btn_share.setVisibility(View.VISIBLE);
            tv_number.setText(trakingNumber);
        }
        // Attached even when the number is empty; because it reads the field on click, a number
        // added later through onActivityResult is the one passed on.
        layout_body_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailsActivity.this, ExpressProcessDetailActivity.class);
                intent.putExtra("isFromOrder", true);
                intent.putExtra("trakingNumber", trakingNumber);
                startActivity(intent);
                MobclickAgent.onEvent(OrderDetailsActivity.this, "Click on the add a successful logistics waybill, entering the details page");

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches resultCode, not requestCode, so a returning screen that finishes with 123
        // reaches this branch. The branch then shows the returned number the same way
        // showTrakingLayout does.
        if (resultCode == RESULT_TRAK) {
            // The returning screen must supply a non-null intent with a "track" extra.
            trakingNumber = data.getStringExtra("track");
            layout_body_number.setVisibility(View.VISIBLE);
            btn_add.setVisibility(View.GONE);
            btn_share.setVisibility(View.VISIBLE);
            tv_number.setText(trakingNumber);
        } else if (resultCode == RESULT_CANCEL) {
            // A returned result code of 124 closes this screen with RESULT_OK, just as a direct
            // cancel does in requstStatus.
            setResult(RESULT_OK);
            finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean intercept = true;
        // Only the first back-key event is handled here, matching back(); repeats and other keys
        // go to the superclass. Returning true for the back key stops the default back handling
        // from running as well.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isRefresh) {
                setResult(RESULT_OK);
            }
            finish();
        } else {
            intercept = super.onKeyDown(keyCode, event);
        }
        return intercept;
    }

    private void sendSms(String CompanyName, String Code) {
        // The format string takes the company name and then the code. smsto: with no number lets
        // the user pick a recipient, and sms_body fills in the message text.
        String mSmsBody = String.format(getString(R.string.express_send_forward_sms_format), CompanyName, Code);
        Uri sms_uri = Uri.parse("smsto:");
        Intent sms_intent = new Intent(Intent.ACTION_SENDTO, sms_uri);
        sms_intent.putExtra("sms_body", mSmsBody);
        startActivity(sms_intent);
    }
}
