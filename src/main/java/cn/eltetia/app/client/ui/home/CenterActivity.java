/*
 * Serves as the main screen after login. With no stored user it sends the user to login and
 * finishes; otherwise it builds a three-tab host and registers a periodic refresh receiver. After
 * either branch it posts the push registration id to the server when one exists and the user is
 * logged in. It then cancels the notification that launched it, if the intent names one.
 */
package cn.eltetia.app.client.ui.home;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.app.ClientPushManager;
import cn.eltetia.app.client.app.ClientUserInfoManager;
import cn.eltetia.app.client.app.Hosts;
import cn.eltetia.app.client.model.account.PushSettingRequestInfo;
import cn.eltetia.app.client.receiver.RefreshQueryReceiver;
import cn.eltetia.app.client.ui.account.LoginActivity;
import cn.eltetia.app.client.ui.express.ExpressListFragment;
import cn.eltetia.app.client.ui.send.ExpressSendListFragment;
import cn.eltetia.app.client.widget.MyTabHostFragment;
import cn.eltetia.lib.base.BaseActivity;
import cn.eltetia.lib.http.NoResponseListener;
import cn.eltetia.lib.http.NoResponseRequest;
import cn.eltetia.lib.model.BaseResponseInfo;
import cn.eltetia.lib.utils.LogUtil;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.fb.FeedbackAgent;

import java.util.List;

public class CenterActivity extends BaseActivity {
    private static final int REQUEST_SCAN = 18;

    private MyTabHostFragment mTabHost = null;
    /**
     * fragmentArray, mImageViewArray and mTextviewArray are parallel and indexed by tab position;
     * the loop takes its count from fragmentArray.length, so all three must stay the same length.
     */
    private Class[] fragmentArray = {ExpressListFragment.class,
            ExpressSendListFragment.class, AccountFragment.class};
    private int[] mImageViewArray = {R.drawable.tab_get_btn,
            R.drawable.tab_send_btn, R.drawable.tab_user_btn};

    /**
     * Filled in onCreate, because getString needs the created activity.
     */
    private String[] mTextviewArray;

    private LayoutInflater layoutInflater;
    private List<Fragment> list;
    /**
     * Intent extra key holding the id of the notification to cancel when this screen opens.
     */
    public static final String FROM_NOTIFICATION_ID = "from_notification_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no stored user, login opens with no transition animation, and this activity
        // finishes so Back does not return to it.
        if (ClientUserInfoManager.getInstance().getUserInfo() == null) {
            startActivity(new Intent(this, LoginActivity.class));
            overridePendingTransition(0, 0);
            finish();
        } else {
            setContentView(R.layout.activity_center);
            layoutInflater = LayoutInflater.from(this);
            mTabHost = (MyTabHostFragment) findViewById(android.R.id.tabhost);
            // The host needs the fragment manager and the content container id before any tab can
            // be added.
            mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
            int count = fragmentArray.length;
            mTextviewArray = new String[]{getString(R.string.get_express),
                    getString(R.string.send_express), getString(R.string.my_accout)};
            for (int i = 0; i < count; i++) {
                // Each tab uses its label as tag and gets its indicator view from getTabItemView.
                // For example, index 2 gives AccountFragment with the user icon and the my_accout
                // label.
                TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i])
                        .setIndicator(getTabItemView(i));
                mTabHost.addTab(tabSpec, fragmentArray[i], null);
            }
            mTabHost.setBackgroundResource(R.color.title_gray);
            FeedbackAgent agent = new FeedbackAgent(this);
            // Calls sync() on the feedback agent each time the logged-in screen is created.
            agent.sync();
            // The interval argument is 30 minutes in milliseconds: 30 × 60 × 1000 = 1,800,000.
            RefreshQueryReceiver.register(this, 30 * 60 * 1000);
        }
        String registrationId = ClientPushManager.getInstance(this).getID();
        LogUtil.i("registrationId : " + registrationId);
        // This block runs after both branches, so it is gated on a non-empty id and isLogin(). It
        // posts the id with the user's mobile to /yzapp/user/push/ with encoding on, and it only
        // logs the outcome.
        if (registrationId != null && !registrationId.isEmpty() && ClientUserInfoManager.getInstance().isLogin()) {
            PushSettingRequestInfo req = new PushSettingRequestInfo();
            req.setRegistrationId(registrationId);
            req.setMobile(ClientUserInfoManager.getInstance().getUserInfo().getMobile());
            new NoResponseRequest.Builder(this, Hosts.resolve("/yzapp/user/push/"), Request.Method.POST)
                    .setListener(new NoResponseListener() {
                        @Override
                        public void onResponse(BaseResponseInfo<String> result) {
                            LogUtil.i("Send JPush Registration ID success!");
                        }
                    })
                    .setErrorListener(new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            LogUtil.e("Send JPush Registration ID failed!");
                        }
                    })
                    .setRequestInfo(req)
                    .setNeedEncode(true)
                    .execute();
        }

        if (getIntent().hasExtra(FROM_NOTIFICATION_ID)) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The 0 default is never used, because hasExtra was checked first.
            nm.cancel(getIntent().getIntExtra(FROM_NOTIFICATION_ID, 0));
        }

    }

    private View getTabItemView(int index) {
        // Builds one tab indicator from the icon and label at the same index.
        View view = layoutInflater.inflate(R.layout.tab_item_view, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setImageResource(mImageViewArray[index]);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(mTextviewArray[index]);
        return view;
    }
}
