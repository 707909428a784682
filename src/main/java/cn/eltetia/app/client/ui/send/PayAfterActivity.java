/*
 * Confirms a completed Alipay payment. It reads the order and the paid amount from the intent,
 * shows the company, courier and savings, and lets the user continue to the order details.
 * onCreate must take both extras before initData, which uses data and money. The submit button
 * opens OrderDetailsActivity with this order's id and a fixed status of 3, then closes this
 * screen.
 */
package cn.eltetia.app.client.ui.send;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.model.send.ExpressSendDetailsRespsonseEntity;
import cn.eltetia.app.client.ui.BaseTitleActivity;


public class PayAfterActivity extends BaseTitleActivity {
    public static final String KEY_ORDER_ID = "orderId";
    public static final String KEY_STATUSE = "status";
    /**
     * Must match the key PayActivity writes the order under.
     */
    private final String EXSTRA = "data";

    @InjectView(R.id.tv_name)
    TextView tv_name;
    @InjectView(R.id.tv_details)
    TextView tv_details;
    @InjectView(R.id.tv_call)
    TextView tv_call;
    @InjectView(R.id.img_call)
    ImageView img_call;
    @InjectView(R.id.tv_describe)
    TextView tv_describe;
    @InjectView(R.id.tv_note)
    TextView tv_note;


    ExpressSendDetailsRespsonseEntity data;
    /**
     * Amount string the user typed on the payment screen.
     */
    String money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_after);
        setTitleText("支付成功");
        data = (ExpressSendDetailsRespsonseEntity) getIntent().getSerializableExtra(EXSTRA);
        money = getIntent().getStringExtra("money");
        initData(data);
    }

    @OnClick(R.id.btn_submit)
    void toDetail() {
        Intent intent = new Intent(PayAfterActivity.this, OrderDetailsActivity.class);
        intent.putExtra(OrderDetailsActivity.KEY_ORDER_ID, data.getId());
        // Status is fixed at 3 here rather than read from the order.
        intent.putExtra(OrderDetailsActivity.KEY_STATUSE, 3);
        startActivity(intent);
        finish();
    }

    private void initData(ExpressSendDetailsRespsonseEntity data) {
        this.data = data;
        tv_name.setText(data.getCompanyName());
        tv_details.setText(data.getCompanyAddress());
        tv_call.setText("快递员 ：  " + data.getCourierName() + "  " + data.getCourierPhone());
        img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + data.getCompanyPhone()));
                startActivity(intent);
            }
        });
        tv_describe.setText("成功支付" + money + "元");
        // The paid figure is the typed amount minus the discount converted from hundredths to
        // yuan. For example, money "20" with a discount of 500 gives 20 - 5 = 15 and a saving of
        // 5. Integer.valueOf accepts only whole-number text, so a value like "12.5" or a missing
        // extra throws NumberFormatException.
        tv_note.setText("实付" + (Integer.valueOf(money) - data.getDiscount() / 100) + "元，速递易已为您节省" + data.getDiscount() / 100 + "元");
    }
}
