/*
 * Phone-and-captcha sign-in screen. Asking for a captcha saves the number in this activity's
 * preferences, starts a 60-second countdown on the button, and sends a GET to
 * /yzapp/signin/captcha with the push client ID. Login validates the inputs and sends them with
 * the device ID and push ID to /yzapp/signin_with_captcha. On success the user goes into
 * ClientUserInfoManager and is saved as JSON under "data" in the "user_info" preferences. A new
 * task then opens InfoActivity when the user has no name, or CenterActivity otherwise. The
 * countdown timer is shared by the button handlers, its own callbacks and onDestroy.
 */
package cn.eltetia.app.client.ui.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.app.ClientPushManager;
import cn.eltetia.app.client.app.ClientUserInfoManager;
import cn.eltetia.app.client.app.Hosts;
import cn.eltetia.app.client.model.account.CaptchaRequestInfo;
import cn.eltetia.app.client.model.account.LoginRequestInfo;
import cn.eltetia.app.client.model.account.UserInfo;
import cn.eltetia.app.client.ui.home.CenterActivity;
import cn.eltetia.app.client.ui.home.InfoActivity;
import cn.eltetia.lib.base.BaseActivity;
import cn.eltetia.lib.http.NoResponseListener;
import cn.eltetia.lib.http.NoResponseRequest;
import cn.eltetia.lib.http.ResponseListener;
import cn.eltetia.lib.http.ResponseRequest;
import cn.eltetia.lib.model.BaseResponseInfo;
import cn.eltetia.lib.utils.DeviceConfig;
import cn.eltetia.lib.utils.LogUtil;
import cn.eltetia.lib.utils.StringUtil;
import cn.eltetia.lib.utils.ToastUtil;
import cn.eltetia.lib.widget.ClearableEditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class LoginActivity extends BaseActivity {

    @InjectView(R.id.scroll)
    ScrollView mScrollView;

    @InjectView(R.id.container)
    ViewGroup mContainer;

    @InjectView(R.id.phone_num)
    ClearableEditText mPhoneEditText;

    @InjectView(R.id.captcha)
    EditText mCaptchaEdit;

    @InjectView(R.id.get_captcha)
    Button mGetCaptchaButton;

    /**
     * Counts 60 s in 1 s ticks and shows the remaining whole seconds on the button; for example,
     * 42500 ms left shows 42. The under-60000 test skips a tick that still reports the full
     * minute, since disableCaptchButton already shows 60.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (millisUntilFinished < 60 * 1000) {
                mGetCaptchaButton.setEnabled(false);
                mGetCaptchaButton.setText(String.format(
                        getString(R.string.account_get_captcha_left_time), millisUntilFinished
                                / 1000));
            }
        }

        @Override
        public void onFinish() {
            resetCaptchButton();
        }
    };

    /**
     * Key in this activity's own preferences (getPreferences) for the last number a captcha was
     * requested for.
     */
    private static final String PREF_PHONE_NUMBER = "phone_number";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        //开启推送
        ClientPushManager.getInstance(LoginActivity.this).startPush();
        // Prefills the number saved by requestCaptcha, and with a saved number moves focus
        // straight to the captcha field. A missing key yields null, which leaves the field empty.
        mPhoneEditText.setText(getPreferences(MODE_PRIVATE).getString(PREF_PHONE_NUMBER, null));
        if (!TextUtils.isEmpty(mPhoneEditText.getText())) {
            mCaptchaEdit.requestFocus();
        }
        mCaptchaEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                // Any key-down event also triggers login, as well as the IME done action.
                // Returning true consumes every editor action, so the keyboard's default handling
                // never runs.
                if (actionId == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    onLoginClicked();
                }
                return true;
            }
        });

        // 布局变化时滚动到最下方
        getWindow().getDecorView().findViewById(android.R.id.content).getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Created once and reused for every layout callback. Posting it to mContainer
                    // queues the scroll on the UI thread instead of scrolling inside the layout
                    // callback.
                    public Runnable mScrollDownTask = new Runnable() {
                        @Override
                        public void run() {
                            mScrollView.scrollTo(0, mContainer.getBottom());
                        }
                    };

                    @Override
                    public void onGlobalLayout() {
                        mContainer.post(mScrollDownTask);
                    }
                });
    }

    /**
     * Checks in order and stops at the first failure, setting the error on that field: an empty
     * phone, then a number StringUtil.isMobileNum rejects, then an empty captcha. The captcha is
     * only checked for being non-empty.
     */
    private boolean inputCheck() {
        boolean res = false;
        if (TextUtils.isEmpty(mPhoneEditText.getText())) {
            mPhoneEditText.setError(getString(R.string.account_phone_num_hint));
        } else if (!StringUtil.isMobileNum(mPhoneEditText.getText().toString())) {
            mPhoneEditText.setError(getString(R.string.account_phone_num_not_avalid));
        } else if (TextUtils.isEmpty(mCaptchaEdit.getText())) {
            mCaptchaEdit.setError(getString(R.string.account_check_num_hint));
        } else {
            res = true;
        }
        return res;
    }

    @OnClick(R.id.get_captcha)
    public void onCaptchaClicked() {
        // Focus moves to the captcha field even when requestCaptcha then rejects an empty phone
        // number.
        mCaptchaEdit.requestFocus();
        requestCaptcha();
    }

    @OnClick(R.id.btn_login)
    public void onLoginClicked() {
        // The progress dialog shown here is hidden by both the response and the error listener in
        // requestLogin.
        if (inputCheck()) {
            showProgressDialog();
            LoginRequestInfo loginRequestInfo = new LoginRequestInfo(
                    mPhoneEditText.getText().toString(), mCaptchaEdit.getText().toString(), "Android",
                    DeviceConfig.sDeviceID);
            //加入clientID
            String registrationId = ClientPushManager.getInstance(LoginActivity.this).getID();
            // With no push ID, setClientUUID is not called and the request keeps whatever
            // LoginRequestInfo starts with.
            if (registrationId != null) {
                loginRequestInfo.setClientUUID(registrationId);
            }
            requestLogin(loginRequestInfo);

        }

    }

    private void requestLogin(LoginRequestInfo loginRequestInfo) {
        new ResponseRequest.Builder<>(this,
                new TypeReference<BaseResponseInfo<UserInfo>>() {
                }, Hosts.resolve("/yzapp/signin_with_captcha")).setNeedEncode(true)
                .setListener(new ResponseListener<UserInfo>() {
                    @Override
                    public void onResponse(BaseResponseInfo<UserInfo> result) {
                        hideProgressDialog();
                        // Null data counts as a failed login, and the server's message is toasted
                        // instead.
                        if (result.getData() != null) {
                            UserInfo userInfo = result.getData();
                            ClientUserInfoManager.getInstance().setUserInfo(userInfo);
                            // The user is kept twice: in the in-memory manager and as JSON under
                            // "data" in "user_info", the file that AccountActivity's logout
                            // clears.
                            String str_user = JSON.toJSONString(userInfo);
                            SharedPreferences sp = getSharedPreferences(
                                    "user_info", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("data", str_user);
                            editor.commit();

                            // An empty or null name leads to InfoActivity, otherwise to
                            // CenterActivity. NEW_TASK with CLEAR_TASK starts the target in a
                            // fresh task, so this login screen leaves the back stack.
                            if (TextUtils.isEmpty(userInfo.getName())) {
                                Intent intent = new Intent(LoginActivity.this, InfoActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(LoginActivity.this, CenterActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }

                        } else {
                            ToastUtil.show(LoginActivity.this, result.getMessage());
                        }
                    }
                }).setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgressDialog();
            }
        }).setRequestInfo(loginRequestInfo).execute();
        // Runs right after execute() and before any response arrives, so it logs the ID as it was
        // sent.
        LogUtil.i("loginRequestInfo.getClientUUID() :" + loginRequestInfo.getClientUUID());

    }

    private void requestCaptcha() {
        // Only emptiness is checked here, not isMobileNum, so a malformed number still triggers a
        // captcha request.
        if (TextUtils.isEmpty(mPhoneEditText.getText())) {
            mPhoneEditText.setError(getString(R.string.account_phone_num_hint));
        } else {
            // The number is saved before the request is sent, so onCreate can prefill it even if
            // the request then fails.
            getPreferences(MODE_PRIVATE)
                    .edit()
                    .putString(PREF_PHONE_NUMBER, mPhoneEditText.getText().toString())
                    .commit();
            String phoneNumber = mPhoneEditText.getText().toString();
            // The countdown starts before the request; the error listener in sendCaptchaRequest
            // resets it.
            disableCaptchButton();
            //加入获取ClientID
            String registrationId = ClientPushManager.getInstance(LoginActivity.this).getID();
            // Unlike login, a null push ID is passed on to the captcha request as it is.
            LogUtil.i("ClientPushManager.getInstance(LoginActivity.this).getID() :" + registrationId);
            sendCaptchaRequest(registrationId, phoneNumber);
        }
    }

    private void sendCaptchaRequest(String registrationId, String phoneNumber) {
        CaptchaRequestInfo cri = new CaptchaRequestInfo();
        cri.setClientUUID(registrationId);
        cri.setClientOS("Android");
        cri.setPhoneNumber(phoneNumber);
        new NoResponseRequest.Builder(this, Hosts.resolve("/yzapp/signin/captcha"),
                Request.Method.GET)
                .setListener(new NoResponseListener() {
                    @Override
                    public void onResponse(BaseResponseInfo<String> result) {
                        // The success toast leaves the countdown running, so the button stays
                        // disabled until the minute ends.
                        ToastUtil.show(LoginActivity.this, getString(R.string.account_getaptcha_success));
                    }
                }).setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                resetCaptchButton();
            }
        }).setRequestInfo(cri).execute();

    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its ticks do not write to the button after the activity is gone.
        mCountDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Cancels first, so a running countdown cannot overwrite the restored text on its next tick.
     */
    private void resetCaptchButton() {
        mCountDownTimer.cancel();
        mGetCaptchaButton.setEnabled(true);
        mGetCaptchaButton.setText(R.string.account_get_phone_check_num);
    }

    private void disableCaptchButton() {
        mCountDownTimer.start();
        mGetCaptchaButton.setEnabled(false);
        // Shows 60 right away, because onTick only writes values below a full minute.
        mGetCaptchaButton.setText(String.format(
                getString(R.string.account_get_captcha_left_time), 60));
    }
}
