/*
 * Account screen that shows the signed-in user's mobile number and a version string, and offers
 * logout, about, customer chat and an update check. Logout drops the user from
 * ClientUserInfoManager and from the "user_info" preferences file that LoginActivity writes, then
 * hands off to the login screen. The update check fetches an Update record from
 * UpdateUtil.UPDATE_URL. It then either toasts that the app is current or shows a dialog whose
 * buttons download the package or, for a forced update, close the screen. Feedback opens a MeChat
 * conversation filled with the current user's name, phone and email.
 */
package cn.eltetia.app.client.ui.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.app.ClientUserInfoManager;
import cn.eltetia.app.client.model.Update;
import cn.eltetia.app.client.ui.home.AboutActivity;
import cn.eltetia.app.client.utils.UpdateUtil;
import cn.eltetia.lib.base.BaseActivity;
import cn.eltetia.lib.http.ResponseListener;
import cn.eltetia.lib.http.ResponseRequest;
import cn.eltetia.lib.model.BaseResponseInfo;
import cn.eltetia.lib.utils.ToastUtil;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mechat.mechatlibrary.MCClient;
import com.mechat.mechatlibrary.MCOnlineConfig;
import com.mechat.mechatlibrary.MCUserConfig;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class AccountActivity extends BaseActivity {

    @InjectView(R.id.account_username)
    TextView mAccountUsername;
    @InjectView(R.id.account_version)
    TextView mAccpuntVersion;

    @OnClick(R.id.account_logout)
    void logout() {

        // Both copies of the user are dropped: the in-memory one in the manager and the JSON
        // stored at login. editor.clear() wipes every key in the "user_info" file, not only
        // "data".
        mClientUserInfoManager.clearUserInfo();
        SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
        // Passes LoginActivity to the base class's logout as the screen to go to.
        logout(LoginActivity.class);
    }

    @OnClick(R.id.account_about_layout)
    void about() {
        startActivity(new Intent(this, AboutActivity.class));
    }

    @OnClick(R.id.account_feedback_layout)
    void feedback() {
        showMeiqiaDialog();
    }

    @OnClick(R.id.account_version_layout)
    void update() {
        checkUpdateAndLaunch();
    }


    /**
     * Initialised from the singleton at construction; initView assigns the same singleton again.
     */
    private ClientUserInfoManager mClientUserInfoManager = ClientUserInfoManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        initView();
    }

    private void initView() {

        // With no stored user, both text views keep their layout text. The version shown is a
        // fixed literal, not read from package info.
        if (ClientUserInfoManager.getInstance().getUserInfo() != null) {
            mClientUserInfoManager = ClientUserInfoManager.getInstance();
            mAccountUsername.setText(mClientUserInfoManager.getUserInfo().getMobile());
            mAccpuntVersion.setText("0.01.69");
        }

    }

    /**
     * Sends a GET with MD5 signing and the request's own toasts turned off, so this code shows
     * every message itself. On success it toasts "latest" or opens the update dialog. On a network
     * error it toasts the error's message.
     */
    void checkUpdateAndLaunch() {
        new ResponseRequest.Builder<>(this,
                new TypeReference<BaseResponseInfo<Update>>() {
                }, UpdateUtil.UPDATE_URL, Request.Method.GET).setListener(new ResponseListener<Update>() {
            @Override
            public void onResponse(BaseResponseInfo<Update> updateBaseResponseInfo) {

                final Update update = updateBaseResponseInfo.getData();
                // No data, or a result of zero or less, means no newer build. For example, result
                // 0 shows the toast and result 1 opens the dialog.
                if ((update == null) || update.getResult() <= 0) {
                    ToastUtil.show(AccountActivity.this, R.string.account_version_latest);
                    return;
                }

                showUpdateDialog(update);
            }
        }).setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(AccountActivity.this, error.getMessage());
            }
        }).setNeedMD5(false).setToastEnabled(false).execute();
    }

    /**
     * One handler serves both buttons. The positive button downloads update.getUrl() under the app
     * name. Any other button closes this screen only when the update is forced.
     */
    private void showUpdateDialog(final Update update) {
        DialogInterface.OnClickListener handler = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        UpdateUtil.downloadAndInstall(AccountActivity.this, update.getUrl(),
                                getString(R.string.app_name));
                        break;
                    default:
                        if (update.isForceUpdate()) {
                            finish();
                        }
                        break;
                }
            }
        };

        // For a forced update the negative button reads "quit" and the back key cannot cancel the
        // dialog. setCanceledOnTouchOutside(false) is applied to the shown dialog, so outside taps
        // never dismiss it in either case.
        new AlertDialog.Builder(this)
                .setTitle(R.string.title_dialog_update)
                .setMessage(update.getChangeLog())
                .setPositiveButton(R.string.update, handler)
                .setNegativeButton(update.isForceUpdate() ? R.string.quit : R.string.later, handler)
                .setCancelable(!update.isForceUpdate()).show()
                .setCanceledOnTouchOutside(false);
    }

    /**
     * Starts a Umeng feedback session with the user's phone as contact and their profile fields as
     * remarks. With no user, both maps stay empty. String.valueOf turns a null field into the text
     * "null".
     */
    private void showFeedbackAgent() {
        FeedbackAgent agent = new FeedbackAgent(this);
        agent.setWelcomeInfo(getString(R.string.feedback_welcoming));
        UserInfo feedbackUser = new UserInfo();
        Map<String, String> contact = new HashMap<>();
        cn.eltetia.app.client.model.account.UserInfo sdyUser = ClientUserInfoManager.getInstance().getUserInfo();
        if (sdyUser != null) {
            contact.put("phone", sdyUser.getMobile());
        }

        Map<String, String> remark = new HashMap<>();
        if (sdyUser != null) {
            remark.put("user_id", "" + sdyUser.getId());
            remark.put("name", String.valueOf(sdyUser.getName()));
            remark.put("userType", String.valueOf(sdyUser.getUserType()));
            remark.put("verify", String.valueOf(sdyUser.getVerify()));
            remark.put("nickname", String.valueOf(sdyUser.getNickname()));
            remark.put("vip", String.valueOf(sdyUser.getVip()));
            remark.put("mobile", String.valueOf(sdyUser.getMobile()));
            remark.put("email", String.valueOf(sdyUser.getEmail()));
            remark.put("courier", String.valueOf(sdyUser.getCourier()));
        }
        feedbackUser.setContact(contact);
        feedbackUser.setRemark(remark);
        agent.setUserInfo(feedbackUser);
        agent.startFeedbackActivity();
    }

    /**
     * Requires a signed-in user: if getUserInfo() returns null, getName() throws
     * NullPointerException. Null name, mobile or email values go into the map as they are.
     */
    private void showMeiqiaDialog() {

        MCOnlineConfig onlineConfig = new MCOnlineConfig();
        MCUserConfig mcUserConfig = new MCUserConfig();
        Map<String, String> userInfo = new HashMap<>();
        cn.eltetia.app.client.model.account.UserInfo sdyUser = ClientUserInfoManager.getInstance().getUserInfo();
        userInfo.put("realName", sdyUser.getName());
        userInfo.put("tel", sdyUser.getMobile());
        userInfo.put("email", sdyUser.getEmail());

        Map<String, String> userInfoExtra = new HashMap<>();
        mcUserConfig.setUserInfo(this, userInfo, userInfoExtra, null);
        // The online config is used with its default settings.
        MCClient.getInstance().startMCConversationActivity(onlineConfig);
    }

}
