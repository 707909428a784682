/*
 * Launch screen that decides where the app goes. When the first_launch preference is unset or
 * true, it opens GuideActivity. Otherwise it asks the update endpoint for a newer build, and
 * either shows an update dialog or routes to the home or login screen. A timer started in onCreate
 * is a fallback: after five seconds it cancels pending requests for this activity and runs the
 * login check unless the activity is already finishing. The response, error, first-launch and back
 * paths cancel that timer so the fallback does not also navigate.
 */
package cn.eltetia.app.client.ui.guide;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.InjectView;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.app.ClientUserInfoManager;
import cn.eltetia.app.client.app.Hosts;
import cn.eltetia.app.client.model.Update;
import cn.eltetia.app.client.model.account.UserInfo;
import cn.eltetia.app.client.ui.account.LoginActivity;
import cn.eltetia.app.client.ui.home.CenterActivity;
import cn.eltetia.app.client.utils.UpdateUtil;
import cn.eltetia.lib.base.BaseActivity;
import cn.eltetia.lib.http.ResponseListener;
import cn.eltetia.lib.http.ResponseRequest;
import cn.eltetia.lib.model.BaseResponseInfo;
import cn.eltetia.lib.utils.LogUtil;
import cn.eltetia.lib.utils.ToastUtil;
import cn.eltetia.lib.utils.VolleyUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class StartActivity extends BaseActivity {
    @InjectView(R.id.start_view)
    ImageView mStartView;

    /**
     * Created in onCreate before scheduling. The task cancels it after its first run, so the
     * fallback fires at most once.
     */
    Timer timer;
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // Timer runs the task on its own background thread, so the request cancel and the
            // navigation are posted to the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VolleyUtil.cancelPendingRequests(StartActivity.this);
                    // isFinishing stops a second navigation when another path has already closed
                    // this screen.
                    if (!isFinishing()) {
                        CheckLogin();
                    }
                }
            });
            timer.cancel();
        }
    };

    private final int START_VIEW_SHOWING_DURATION = 500;
    private RequestQueue mRequestQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        String mType = android.os.Build.MODEL; // 手机型号
        String mBrand = android.os.Build.BRAND; // 手机品牌
        LogUtil.i("手机型号: " + mType);
        LogUtil.i("android: " + mBrand);
        //小米手机手机的品牌，会一个方法就可以比较
        if (android.os.Build.BRAND.equals("Xiaomi")) {
            Hosts.isMi = true;
            LogUtil.i("--机型是小米--");
        }

        timer = new Timer();
        // First run comes after 5000 ms. The 5000 ms period would repeat it, but the task cancels
        // the timer on its first run.
        timer.schedule(task, 5000, 5000);
        MobclickAgent.updateOnlineConfig(this);
        mRequestQueue= Volley.newRequestQueue(this);
        initMessage();
        // Must come after the timer is created, because both branches of checkFirstLaunch can lead
        // to timer.cancel.
        checkFirstLaunch();

    }

    /**
     * Fetches UpdateUtil.UPDATE_URL as a BaseResponseInfo<Update>, with MD5 and toasts turned off.
     * A positive result opens the update dialog, while zero or a null payload goes to the
     * stored-login check. An error goes straight to home or login, depending on
     * ClientUserInfoManager's login state.
     */
    void checkUpdateAndLaunch() {
        new ResponseRequest.Builder<>(this, new TypeReference<BaseResponseInfo<Update>>() {
        }, UpdateUtil.UPDATE_URL, Request.Method.GET)
                .setListener(new ResponseListener<Update>() {
                    @Override
                    public void onResponse(BaseResponseInfo<Update> updateBaseResponseInfo) {
                        LogUtil.i("--------------sucess--------------:");
                        // An answer arrived, so the timer fallback is stopped before any dialog or
                        // navigation.
                        timer.cancel();
                        Update update = updateBaseResponseInfo.getData();
                        if (update != null && update.getResult() > 0) {
                            showUpdateDialog(update);
                        } else {
                            CheckLogin();
                        }
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        LogUtil.i("--------------error--------------:");
                        timer.cancel();
                        // On error the destination comes from ClientUserInfoManager.isLogin, not
                        // from the stored user_info that CheckLogin reads.
                        startActivity(new Intent(StartActivity.this, ClientUserInfoManager.getInstance().isLogin() ? CenterActivity.class : LoginActivity.class));
                        finish();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                })
                .setNeedMD5(false)
                .setToastEnabled(false)
                .execute();
    }

    /**
     * The dialog ignores back and outside touches, so the user must pick a button. The negative
     * button reads quit when update.isForceUpdate() and later otherwise.
     */
    void showUpdateDialog(Update update) {
        DialogInterface.OnClickListener handler = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    //判读下载管理器是否开启情况下 下载更新
                    int state = getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
                    LogUtil.i(state);

                    // Any of the three disabled states means the system download manager is off.
                    // The APK URL then goes to a browser when UpdateUtil.ExistSDCard() is true,
                    // and the screen just closes when it is false.
                    if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED ||
                            state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {

                        //通过网页下载更新
                        if (UpdateUtil.ExistSDCard()) {
                            UpdateUtil.downloadByBrowser(StartActivity.this, update.getUrl());
                        } else {
                            StartActivity.this.finish();
                        }

                    } else {
                        // With the download manager available, the download starts, the screen
                        // closes and a toast tells the user it is downloading.
                        UpdateUtil.downloadAndInstall(StartActivity.this, update.getUrl(), getString(R.string.app_name));
                        StartActivity.this.finish();
                        ToastUtil.show(StartActivity.this, R.string.downloading);
                    }

                } else {
                    // Declining a forced update ends the whole process with System.exit(0);
                    // declining an optional one continues to home or login.
                    if (update.isForceUpdate()) {
                        System.exit(0);
                    } else {
                        startActivity(new Intent(StartActivity.this, ClientUserInfoManager.getInstance().isLogin() ? CenterActivity.class : LoginActivity.class));
                        finish();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }
            }
        };
        new AlertDialog.Builder(this)
                .setTitle(R.string.title_dialog_update)
                .setMessage(update.getChangeLog())
                .setPositiveButton(R.string.update, handler)
                .setNegativeButton(update.isForceUpdate() ? R.string.quit : R.string.later, handler)
                .setCancelable(false)
                .show()
                .setCanceledOnTouchOutside(false);
    }

    /**
     * Same dialog, driven by a raw JSONObject read through UpdateUtil helpers. Here, declining a
     * forced update only finishes this activity.
     */
    void showUpdateDialog(JSONObject json) {
        DialogInterface.OnClickListener handler = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    UpdateUtil.downloadAndInstall(StartActivity.this, UpdateUtil.getApkUrl(json), getString(R.string.app_name));
                    StartActivity.this.finish();
                } else {
                    if (UpdateUtil.isForced(json))
                        finish();
                }
            }
        };
        new AlertDialog.Builder(this)
                .setTitle(R.string.title_dialog_update)
                .setMessage(UpdateUtil.getUpdateDescription(json))
                .setPositiveButton(R.string.update, handler)
                .setNegativeButton(UpdateUtil.isForced(json) ? R.string.quit : R.string.later, handler)
                .setCancelable(false)
                .show()
                .setCanceledOnTouchOutside(false);
    }

    /**
     * Every finish from this screen, including those in the dialog handlers, requests the app's
     * own fade animations.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        // Leaving by back also stops the fallback timer, so it cannot open another screen after
        // the user has exited.
        super.onBackPressed();
        timer.cancel();
    }

    /**
     * Stores a MESSAGE count of 0 in its own preferences file on every launch, written
     * synchronously by commit.
     */
    private void initMessage(){
        SharedPreferences sp = getSharedPreferences("SHAREDPREFERENCES_MESSAGE", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("MESSAGE", 0);
        editor.commit();

    }
    /**
     * A non-empty data string under user_info is parsed with fastjson into UserInfo and stored in
     * ClientUserInfoManager before home opens; an empty or missing value leads to login.
     */
    private void CheckLogin() {

        SharedPreferences spf = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String data =spf.getString("data", "");
        if (!TextUtils.isEmpty(data)) {
            UserInfo user_info= JSON.parseObject(data,UserInfo.class);
            ClientUserInfoManager.getInstance().setUserInfo(user_info);
            startActivity(new Intent(StartActivity.this, CenterActivity.class));
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }else{
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
    private void checkFirstLaunch(){
        // first_launch defaults to true, so the guide shows until GuideActivity writes false.
        boolean firstLaunch = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("first_launch", true);
        // The guide path skips the update check and cancels the timer itself, since no request
        // will cancel it.
        if(firstLaunch){
            startActivity(new Intent(this, GuideActivity.class));
            finish();
            overridePendingTransition(0, 0);
            timer.cancel();
        }
        else{
            checkUpdateAndLaunch();
        }
    }

}
