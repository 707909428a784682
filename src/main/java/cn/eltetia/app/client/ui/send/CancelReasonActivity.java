/*
 * Lets the user pick a cancellation reason and posts it for one order. The order arrives as a
 * serialized extra under "data". submit reads the checked radio button's label and passes it to
 * requstStatus, which fills a status request entity and sends it as a url-encoded POST. Only a
 * "success" reply closes the page, with a cancel result. A network error shows a toast and leaves
 * the page open for another try.
 */
package cn.eltetia.app.client.ui.send;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.app.Hosts;
import cn.eltetia.app.client.model.send.ExpressSendDetailsRespsonseEntity;
import cn.eltetia.app.client.model.send.ExpressSendStatusRequestEntity;
import cn.eltetia.app.client.ui.BaseTitleActivity;
import cn.eltetia.lib.http.ResponseListener;
import cn.eltetia.lib.http.UrlencodedRequest;
import cn.eltetia.lib.model.BaseResponseInfo;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;


public class CancelReasonActivity extends BaseTitleActivity {
   ExpressSendDetailsRespsonseEntity data;
    private final String EXSTRA = "data";
    @InjectView(R.id.rg_resean)
    RadioGroup rg_resean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_resean);
        setTitleText("取消寄件");
         // Every request uses data.getId(), so callers must put the order under this key.
         data= (ExpressSendDetailsRespsonseEntity) getIntent().getSerializableExtra(EXSTRA);
    }

    // Event
    @OnClick(R.id.submit)
    void submit(){
        RadioButton radiobutton = (RadioButton)findViewById(rg_resean.getCheckedRadioButtonId());
        String reason=radiobutton.getText().toString();
        // A cancellation always sends payType 1, status "8" and total 0; only the reason varies.
        requstStatus(1,reason,"8",0);
        MobclickAgent.onEvent(this, "To send the order details page click on \"cancel it, select\" click OK");
    }
    private void requstStatus(int payType,String reason,String status,int total){
        ExpressSendStatusRequestEntity expressSendStatusRequestEntity=new ExpressSendStatusRequestEntity();
        expressSendStatusRequestEntity.setId(data.getId());
        expressSendStatusRequestEntity.setPayType(payType);
        expressSendStatusRequestEntity.setReason(reason);
        expressSendStatusRequestEntity.setStatus(status);
        expressSendStatusRequestEntity.setTotal(total);
        // The order id appears both in the URL path and in the url-encoded body, and the reply is
        // parsed as a BaseResponseInfo carrying a String.
        new UrlencodedRequest.Builder<>(this, new TypeReference<BaseResponseInfo<String>>() {},
                Hosts.resolveSend("/edms/api/orders/"+data.getId()), Request.Method.POST)
                .setListener(new ResponseListener<String>() {
                    @Override
                    public void onResponse(BaseResponseInfo<String> pResponseInfo) {
                        // Any other message is ignored with no feedback, so the user stays on this
                        // page.
                        if (pResponseInfo.getMessage().equals("success")) {
                            Toast.makeText(CancelReasonActivity.this, "您已成功取消订单", Toast.LENGTH_LONG).show();
                            // Tells the launching order details page that the order was cancelled
                            // before this page closes.
                            setResult(OrderDetailsActivity.RESULT_CANCEL);
                            finish();
                        }
                    }
                }).setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError pVolleyError) {
                Toast.makeText(CancelReasonActivity.this, "网络连接故障，请重试", Toast.LENGTH_LONG).show();
            }
        }).setRequestInfo(expressSendStatusRequestEntity).execute();
    }
}
