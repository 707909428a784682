/*
 * Shows one express outlet's details and counts its total and per-user order numbers up from zero.
 * The outlet entity and a page type come from the intent. The type picks between the send layout
 * and the no-express layout, and a missing entity removes the click listeners. A Timer thread
 * posts TICK messages to numHandler, which raises each shown count by one per tick on the main
 * thread and stops the timer once both counts reach their targets. onResume restarts counting
 * where it left off, and onStop cancels it.
 */
package cn.eltetia.app.client.ui.send;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.model.send.ExpressSendListEntity;
import cn.eltetia.app.client.ui.BaseTitleActivity;
import cn.eltetia.app.client.utils.Logos;

import com.makeramen.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 快递网点信息页面
 */
public class ExpressBrandInfoActivity extends BaseTitleActivity {
    /**
     * 快递网点实例
     */
    private ExpressSendListEntity mExpressSendListEntity;
    /**
     * 快递网点电话号码
     */
    private String mPhoneNumber;
    /**
     * 快递网点总订单量
     */
    private int mTotalCount;
    /**
     * 我快递的订单数量
     */
    private int mMeCount;
    /**
     * 计时器
     */
    private Timer mTimer;
    /**
     * 计时任务
     */
    private TimerTask mTimerTask;
    /**
     * 订单总数递增值
     */
    private int mTotalNum = 0;
    /**
     * 我的订单数递增值
     */
    private int mMeNum = 0;
    /**
     * 快递公司
     */
    public static final int EXPRESS = 0;
    /**
     * 无快递公司
     */
    public static final int NOEXPRESS = 1;
    /**
     * 计时器消息
     */
    public static final int TICK = 0;
    /**
     * intent 字段
     */
    public static final String EXPRESSSEND = "expresssend";
    /**
     * Intent key for the page type; a missing value falls back to EXPRESS.
     */
    public static final String ISDATA = "isdata";
    /**
     * 界面类型
     */
    private int mType = ExpressBrandInfoActivity.EXPRESS;

    /**
     * logo
     */
    @InjectView(R.id.logo)
    RoundedImageView logo;
    /**
     * 网点名称
     */
    @InjectView(R.id.brand)
    TextView brand;

    /**
     * 地址
     */
    @InjectView(R.id.address)
    TextView address;

    /**
     * 总订单量
     */
    @InjectView(R.id.total_count)
    TextView totalCount;

    /**
     * 我的订单量
     */
    @InjectView(R.id.me_count)
    TextView meCount;
    /**
     * 开始营业时间
     */
    @InjectView(R.id.from_time)
    TextView fromTime;
    /**
     * 停止营业时间
     */
    @InjectView(R.id.to_time)
    TextView toTime;
    /**
     * 顶部的布局
     */
    @InjectView(R.id.top_layout)
    LinearLayout topLayout;

    /**
     * 提交按钮
     */
    @InjectView(R.id.submit)
    TextView submit;
    /**
     * 快递公司的数量提示
     */
    @InjectView(R.id.count_layout)
    LinearLayout countLayout;
    /**
     * 寄快递界面
     */
    @InjectView(R.id.send_express_layout)
    LinearLayout sendExpressLayout;
    /**
     * 无快递公司界面
     */
    @InjectView(R.id.no_express_layout)
    LinearLayout noExpressLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_info);
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the one submit uses, so this page also closes only when the send page
        // ends with RESULT_OK; other request codes go to the base class.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;

        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        setTitleText(R.string.title_activity_brand_info);
        mExpressSendListEntity = (ExpressSendListEntity) getIntent().getSerializableExtra(EXPRESSSEND);
        mType = getIntent().getIntExtra(ISDATA, ExpressBrandInfoActivity.EXPRESS);
        if (mType == ExpressBrandInfoActivity.EXPRESS) {
            showExpress();
        } else {
            showNoExpress();
        }
        if (mExpressSendListEntity == null) {
            //如果数据为空,则不能点击
            topLayout.setOnClickListener(null);
            submit.setOnClickListener(null);
        } else {
            // The logo is looked up by brand name, with icon_sdy passed as the default resource.
            logo.setImageResource(Logos.getLogoResIdByName(this, mExpressSendListEntity.getBrand(), R.drawable.icon_sdy));
            // Brand and outlet name are joined with no separator.
            brand.setText(mExpressSendListEntity.getBrand() + mExpressSendListEntity.getName());
            address.setText(String.format(getString(R.string.express_brand_address), mExpressSendListEntity.getAddress()));
            mPhoneNumber = mExpressSendListEntity.getPhoneNumber();
            fromTime.setText(mExpressSendListEntity.getOpenTime());
            toTime.setText(mExpressSendListEntity.getCloseTime());
            mTotalCount = mExpressSendListEntity.getTotalOrderCount();
            mMeCount = mExpressSendListEntity.getUserOrderCount();
            // The timer made here is not scheduled; onResume, which runs after onCreate, cancels
            // it and schedules a new one. When both counts are zero, onResume's check also stays
            // false, so nothing is animated.
            if (mTotalCount > 0 || mMeCount > 0) {
                initTimer();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once both counts have been reached this is false, so returning to the page keeps the
        // final numbers instead of counting again.
        if (mTotalNum < mTotalCount || mMeNum < mMeCount) {
            // Ticks start after 20 ms and repeat every 20 ms. A task can be scheduled only once, so
            // each resume cancels a timer left running by a pause and counts on with a new one.
            stopTimer();
            initTimer();
            mTimer.schedule(mTimerTask, 20L, 20L);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling here keeps ticks from reaching the handler while the page is hidden.
        stopTimer();
    }

    /**
     * 初始化计时器
     */
    private void initTimer() {
        // Only creates the pair; callers must schedule mTimerTask themselves.
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // run executes on the Timer's own thread, so it only posts a message and leaves
                // view updates to numHandler.
                Message message = new Message();
                message.what = TICK;
                numHandler.sendMessage(message);
            }
        };
    }

    /**
     * 停止计时器
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            // Nulling lets later calls see the timer as stopped.
            mTimer = null;
        }
    }

    /**
     * 显示快递公司
     */
    private void showExpress() {
        // Exactly one of the send and no-express layouts is visible, and the count hint follows
        // the send layout.
        countLayout.setVisibility(View.VISIBLE);
        sendExpressLayout.setVisibility(View.VISIBLE);
        noExpressLayout.setVisibility(View.GONE);
    }

    /**
     * 显示无快递公司
     */
    private void showNoExpress() {
        countLayout.setVisibility(View.GONE);
        sendExpressLayout.setVisibility(View.GONE);
        noExpressLayout.setVisibility(View.VISIBLE);
    }

    // event

    /**
     * 打电话
     */
    @OnClick(R.id.top_layout)
    void call() {
        // ACTION_CALL dials right away rather than opening the dialer, which on Android needs the
        // CALL_PHONE permission.
        Intent phone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhoneNumber));
        startActivity(phone);
        MobclickAgent.onEvent(this,"The express of segment information page click dial Express branch phone button");
    }


    /**
     * 提交寄件页面
     */
    @OnClick(R.id.submit)
    void submit() {
        Intent intent = new Intent(this, ExpressSendActivity.class);
        intent.putExtra(ExpressSendActivity.EXPRESSSEND, mExpressSendListEntity);
        MobclickAgent.onEvent(this,"I want to express the segment information page click on the \"send a\"");

        startActivityForResult(intent, 0);
    }


    /**
     * Created during activity construction on the main thread, so it handles messages on the main
     * looper, where the count views may be changed.
     */
    private Handler numHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TICK:
                    // Example with targets 3 and 1: the first tick shows total 1 and mine 1, the
                    // second shows total 2, and the third shows total 3. At that point both counts
                    // equal their targets and the timer stops, about 60 ms after scheduling.
                    if (mTotalNum < mTotalCount) {
                        totalCount.setText(String.valueOf(++mTotalNum));
                    }
                    if (mMeNum < mMeCount) {
                        meCount.setText(String.valueOf(++mMeNum));
                    }
                    if (mTotalNum == mTotalCount && mMeNum == mMeCount) {
                        stopTimer();
                    }
                    break;
            }


        }
    };


}
