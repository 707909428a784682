/*
 * Shows one parcel held in a device: its lattice name, address, open code, courier, drop-off time,
 * and either a pickup deadline or a final status. onCreate reads the Express from the intent and
 * sets up the title's right button according to whether the parcel came from a query. It then
 * records the parcel as read for the current user in the content provider, fills the views and
 * prepares the forward message. isReceived separates statuses 4 to 11 from pending ones and drives
 * both the layout and the analytics event names. The forward button opens a bottom dialog that
 * sends mSmsBody by SMS, QQ or WeChat.
 */
package cn.eltetia.app.client.ui.express;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.app.ClientUserInfoManager;
import cn.eltetia.app.client.model.express.Express;
import cn.eltetia.app.client.provider.expressread.ExpressReadContentValues;
import cn.eltetia.app.client.provider.expressread.ExpressReadCursor;
import cn.eltetia.app.client.provider.expressread.ExpressReadSelection;
import cn.eltetia.app.client.ui.BaseTitleActivity;
import cn.eltetia.app.client.ui.home.SearchActivity;
import cn.eltetia.app.client.utils.ShareUtil;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;

public class ExpressSdyDetailActivity extends BaseTitleActivity {

    public static final String EXTRA_EXPRESS = "express";
    /**
     * Used for the send time and the deadline; callers multiply the stored seconds by 1000 before
     * formatting.
     */
    static final SimpleDateFormat sDateFormat = new SimpleDateFormat("yyy-MM-dd HH:mm");
    /**
     * One hour in milliseconds, 3,600,000, used to derive the default 24-hour deadline.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    @InjectView(R.id.open_code_title_layout) LinearLayout mOpenCodeTitleLayout;
    @InjectView(R.id.express_status_describe) TextView mDescribe;
    @InjectView(R.id.open_code) TextView mExpressOpenCode;
    @InjectView(R.id.express_branch) TextView mExpressBranch;
    @InjectView(R.id.express_company_mobile) TextView mExpressCompanyMobile;
    @InjectView(R.id.express_send_time) TextView mExpressSendTime;
    @InjectView(R.id.express_get_before_time) TextView mExpressGetBeforeTime;
    @InjectView(R.id.courier) TextView mCourierView;
    @InjectView(R.id.express_status) TextView mExpressStatus;
    @InjectView(R.id.arrow) ImageView mArrow;
    @InjectView(R.id.open_code_layout) LinearLayout mOpenCodeLayout;
    @InjectView(R.id.express_sdy_status) TextView mExpressSdyStatus;
    @InjectView(R.id.express_address) TextView mExpressAddress;
    @InjectView(R.id.express_code) TextView mExpressCode;
    @InjectView(R.id.forward) TextView mForward;
    // 转发短信的内容
    private String mSmsBody;
    private boolean isExpressQuery = false;
    /**
     * Set from the intent in onCreate before any click can arrive; the click handlers read its
     * expressQuery and status.
     */
    Express express;

    @OnClick(R.id.layout_branch)
    void layoutBranch() {
        // The map opens for any status; the analytics event is logged only for parcels not yet
        // received, and its name depends on whether the parcel came from a query.
        switchToMap();

        if (!isReceived(express)) {
            if (express.expressQuery != null) {
                MobclickAgent.onEvent(this,
                        "queries_over_express_courier_to_input_details_page_click_takes_an_address");
            } else {
                MobclickAgent.onEvent(this,
                        "investment_express_easily_details_page_click_takes_an_address_directly");
            }
        }
    }

    @OnClick(R.id.forward)
    void forward() {
        // Each tap builds a new dialog; the event name again depends on expressQuery.
        showPopWindow();
        if (express.expressQuery != null) {
            MobclickAgent.onEvent(this,
                    "queries_over_express_courier_to_input_details_page_click_on_the_ask_a_friend_to_take");
        } else {
            MobclickAgent.onEvent(this,
                    "investment_express_easily_details_page_click_ask_a_friend_to_take_direct");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_sdy_detail);
        setTitleText(R.string.title_activity_express_process_detail);
        setTitleRightText(getString(R.string.express_sdy_menu));
        ShareUtil.initPlatform(this);
        // Stays 0 when nobody is logged in, so read marks from anonymous viewers all share user id
        // 0.
        int userId = 0;
        if (ClientUserInfoManager.getInstance().isLogin()) {
            userId = ClientUserInfoManager.getInstance().getUserInfo().getId();
        }
        // The intent must carry an Express under EXTRA_EXPRESS, because it is dereferenced right
        // away; the final local is what the anonymous listeners capture.
        final Express express = (Express) getIntent().getSerializableExtra(EXTRA_EXPRESS);
        this.express = express;
        if (express.expressQuery != null) {
            isExpressQuery = true;
            // The status line is made visible only in this branch; otherwise it keeps the layout's
            // visibility.
            mExpressSdyStatus.setVisibility(View.VISIBLE);
            setOnRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ExpressSdyDetailActivity.this, ExpressProcessDetailActivity.class);
                    // Passes the whole Express, which travels serialized inside the intent.
                    intent.putExtra(ExpressProcessDetailActivity.EXPRESS_QUERY, express);
                    startActivity(intent);
                    if (isReceived(express)) {// 已收货
                        MobclickAgent.onEvent(ExpressSdyDetailActivity.this,
                                "the_right_arrow_to_manually_add_express_courier_to_input_details_page_click_on_the_from_the_courier_easy_to_take_part_right");
                    } else {// 待收货
                        MobclickAgent.onEvent(ExpressSdyDetailActivity.this,
                                "queries_over_express_courier_to_input_details_page_click_the_box_code_on_the_right_side_of_the_right_arrow");
                    }
                }
            });
        } else {
            setOnRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(ExpressSdyDetailActivity.this,
                            "direct_investment_express_easily_details_page_hits_out_of_the_box_code");
                    Intent intent = new Intent(ExpressSdyDetailActivity.this, SearchActivity.class);
                    // The search page receives the bar code as its tracking number, plus a flag
                    // marking where the request came from.
                    intent.putExtra("tracking_number", express.getBarCode());
                    intent.putExtra("isFromSDY", true);
                    startActivity(intent);
                }
            });
        }

        // 标记消息已读
        ExpressReadContentValues values = new ExpressReadContentValues().putExpressId(express.getExpressId()).putUserId(userId).putRead(true);
        // Selects rows for this user and express id; the update-or-insert below avoids a second
        // row, so a repeat visit by user 12 updates the existing mark instead of adding one.
        ExpressReadSelection sel = new ExpressReadSelection().userId(userId).and().expressId(express.getExpressId());
        ExpressReadCursor cur = sel.query(getContentResolver());
        if (cur.getCount() > 0) {
            values.update(getContentResolver(), sel);
        } else {
            values.insert(getContentResolver());
        }
        // Only the row count is needed, so the cursor is closed right after the check.
        cur.close();

        // Filling the views and building the SMS text come after the read mark, and both return
        // early or fall back when the device is missing.
        initView(express);
        buildSmsBody(express);
    }

    private void initView(Express express) {
        // Without a device or courier every view keeps its layout text, including the status and
        // the deadline.
        if (express == null || express.getDevice() == null || express.getCourier() == null) {
            return;
        }
        mExpressOpenCode.setText(express.getOpenCode());
        mExpressBranch.setText(express.getDevice().getLattice_name());
        mExpressAddress.setText(express.getDevice().getDeviceAddress());
        mExpressCode.setText(String.format(getString(R.string.express_detail_code_format), express.getDevice().getDeviceCode()));
        mExpressCompanyMobile.setText(String.format(getString(R.string.express_detail_company_mobile_format), express.getCourier().getCompany(), express.getBarCode()));
        mCourierView.setText("快递员：" + express.getCourier().getName() + " " + express.getCourier().getMobile());
        // getSendTime is in seconds, so 3600 becomes 3,600,000 ms before formatting.
        mExpressSendTime.setText(String.format(getString(R.string.express_detail_send_time_format), sDateFormat.format(express.getSendTime() * 1000L)));

        if (isReceived(express)) {// 已收货
            initStatus(express.getStatus());
            // Received parcels keep the deadline view's existing text but show it in opaque grey,
            // and they hide the open code and the forward button.
            mExpressGetBeforeTime.setTextColor(0xff7f7f7f);

            mOpenCodeLayout.setVisibility(View.GONE);
            mExpressSdyStatus.setText(getString(R.string.express_process_get_eltetia));
            mForward.setVisibility(View.GONE);
        } else {// 待收货
            // A positive due time, in seconds, is shown as the pickup deadline; zero or a negative
            // value falls back to 24 hours after drop-off.
            if (express.getDueTime() > 0) {
                mExpressStatus.setText("待收货");
                mExpressGetBeforeTime.setText(getString(R.string.express_detail_get_before_time_format, sDateFormat.format(express
                        .getDueTime() * 1000L)));
            } else {
                // 无截止时间时按投递后24小时计算
                mExpressStatus.setText("待收货");
                // Seconds are converted before 24 * HOUR is added: a sendTime of 3600 gives
                // 3,600,000 + 86,400,000 = 90,000,000 ms, one day later.
                mExpressGetBeforeTime.setText(getString(R.string.express_detail_get_before_time_format, sDateFormat.format(express
                        .getSendTime() * 1000L + 24 * HOUR)));
            }
        }

    }

    private void switchToMap() {
        startActivity(new Intent(this, ExpressMapActivity.class));
    }

    private void buildSmsBody(Express express) {
        if (express == null || express.getDevice() == null) {
            mSmsBody = "";
        } else {
            // Fills the format with the bar code, the open code, and the lattice name followed
            // directly by the address with no separator.
            mSmsBody = String.format(getString(R.string.express_forward_sms_format),
                    express.getBarCode(),
                    express.getOpenCode(),
                    express.getDevice().getLattice_name() + express.getDevice().getDeviceAddress());
        }
    }

    private void sendSms(Dialog dialog) {
        // An smsto: URI with no number opens the messaging app with only the body filled in; the
        // dialog is dismissed after the app is launched.
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", mSmsBody);
        startActivity(intent);
        dialog.dismiss();
    }

    private boolean isReceived(Express e) {
        // Statuses 4 through 11 count as received; any other value, such as 3 or 12, counts as
        // still awaiting pickup.
        switch (e.getStatus()) {
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                return true;
        }
        return false;
    }

    private void showPopWindow() {
        // Inflated without a parent because the dialog is given its own layout params on the next
        // lines.
        View view = getLayoutInflater().inflate(R.layout.popwin_share, null);
        final Dialog dialog = new Dialog(this, R.style.ShareDialog);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.findViewById(R.id.share_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSms(dialog);
            }
        });
        view.findViewById(R.id.share_qq).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // ShareUtil gets the same text as the SMS, along with the dialog.
                ShareUtil.shareQQ(mSmsBody, dialog);
            }
        });
        view.findViewById(R.id.share_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.shareWechat(mSmsBody, dialog);
            }
        });


        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // A y offset equal to the display height, with full width, pushes the dialog down to the
        // bottom edge of the screen; the attributes are applied before show.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.show();
    }

    private void initStatus(int status) {
        // Called only for received parcels, so every status from 4 to 11 has a case. Statuses 6
        // and 7 show the same courier-return text, and 9 and 10 show a holding or handover notice;
        // these four are also the only ones that reveal the description line.
        switch (status) {
            case 4:
            case 5:
            case 11:
                mExpressStatus.setText("已收货");
                break;
            case 6:
                mExpressStatus.setText("快递员取回");
                mDescribe.setText("快递员已将您的快件取回，如有问题请联系快递员");
                mDescribe.setVisibility(View.VISIBLE);
                break;
            case 7:
                mExpressStatus.setText("快递员取回");
                mDescribe.setText("快递员已将您的快件取回，如有问题请联系快递员");
                mDescribe.setVisibility(View.VISIBLE);
                break;
            case 8:
                mExpressStatus.setText("已收货");
                break;
            case 9:
                mExpressStatus.setText("值守取出暂存");
                mDescribe.setText("速递易值守人员已将您的快件取出暂存，如有问题请联系值守");
                mDescribe.setVisibility(View.VISIBLE);
                break;
            case 10:
                mExpressStatus.setText("值守取给物业");
                mDescribe.setText("速递易值守人员已将您的快件取出交给物业，如果问题请联系物业");
                mDescribe.setVisibility(View.VISIBLE);
                break;
        }
    }

}
