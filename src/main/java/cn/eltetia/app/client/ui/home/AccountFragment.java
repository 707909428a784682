/*
 * Runs the account tab: each clickable row opens another screen, checks for an update, starts the
 * in-app chat, or logs out. Views are injected in onViewCreated and released in onDestroyView.
 * onResume reads the shared ClientUserInfoManager singleton to refresh the name and mobile. The
 * update check and dialog follow the same request-then-dialog path as the about screen, but they
 * use the host activity as context. Logout clears the "user_info" preferences and the in-memory
 * user, then hands off to the inherited logout(Class).
 */
package cn.eltetia.app.client.ui.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.app.ClientUserInfoManager;
import cn.eltetia.app.client.model.Update;
import cn.eltetia.app.client.model.account.UserInfo;
import cn.eltetia.app.client.ui.account.LoginActivity;
import cn.eltetia.app.client.utils.UpdateUtil;
import cn.eltetia.lib.base.BaseFragment;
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

import java.util.HashMap;
import java.util.Map;

public class AccountFragment extends BaseFragment {

    @InjectView(R.id.back)
    LinearLayout back;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.account_username)
    TextView mAccountUsername;
    @InjectView(R.id.account_version)
    TextView mAccpuntVersion;
    @InjectView(R.id.name)
    TextView name;

    /**
     * Assigned in onResume and used by logout(), so logout depends on onResume having run at least
     * once.
     */
    private ClientUserInfoManager mClientUserInfoManager;
    /**
     * Snapshot of the user taken at the last resume that found one; a later resume with no user
     * leaves it unchanged.
     */
    private UserInfo mUserInfo;

    @OnClick(R.id.account_name_layout)
    void goUserInfo() {
        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.account_services_layout)
    void goServices() {

        // The saved default community picks the target. An id of 0, which is also what a missing
        // key returns, means none has been chosen, so ChooseCommunityActivity opens with FIRST
        // set. Any other id opens ChooseServicesActivity for that id and its saved name.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("SHAREDPREFERENCES_MESSAGE_ID", Context.MODE_PRIVATE);
        Long id = sharedPreferences.getLong("default_id", 0);
        if (id == 0) {
            Intent intent = new Intent(getActivity(), ChooseCommunityActivity.class);
            intent.putExtra(ChooseCommunityActivity.FIRST, true);
            getActivity().startActivity(intent);
        } else {
            // Falls back to an empty name if only the id was stored.
            String name = sharedPreferences.getString("default_name", "");
            Intent intent = new Intent(getActivity(), ChooseServicesActivity.class);
            intent.putExtra(ChooseServicesActivity.ID, id);
            intent.putExtra(ChooseServicesActivity.NAME, name);
            startActivity(intent);
        }

    }

    @OnClick(R.id.account_setting_layout)
    void goSetting() {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.account_contact_us)
    void goContact_us() {
        Intent intent = new Intent(getActivity(), ContactUsActivity.class);
        getActivity().startActivity(intent);
    }


    @OnClick(R.id.account_feedback_layout)
    void feedback() {

        // This row opens the chat conversation; the FeedbackAgent path in showFeedbackAgent is not
        // reached from here.
        showMeiqiaDialog();
    }

    @OnClick(R.id.account_about_layout)
    void about() {
        Intent intent = new Intent(getActivity(), AboutActivity.class);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.account_version_layout)
    void update() {
        checkUpdateAndLaunch();
    }

    @OnClick(R.id.account_logout)
    void logout() {
        // commit() writes the cleared preferences synchronously, before the in-memory user is
        // cleared and the inherited logout(Class) is called with LoginActivity.
        SharedPreferences sp = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        sp.edit().clear().commit();
        mClientUserInfoManager.clearUserInfo();
        logout(LoginActivity.class);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater
                .inflate(R.layout.activity_account, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Injection has to come before initView, which writes to the injected views.
        ButterKnife.inject(this, view);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so changes to the stored user since the last visit show when
        // the tab returns to the foreground.
        mClientUserInfoManager = ClientUserInfoManager.getInstance();
        if (mClientUserInfoManager != null) {
            if (mClientUserInfoManager.getUserInfo() != null) {
                mUserInfo = mClientUserInfoManager.getUserInfo();
                // A null or empty name is replaced by the account_name_no placeholder; the mobile
                // number is shown as returned.
                name.setText(TextUtils.isEmpty(mUserInfo.getName()) ? getString(R.string.account_name_no) : mUserInfo.getName());
                mAccountUsername.setText(mClientUserInfoManager.getUserInfo().getMobile());
            }
        }
    }

    private void initView() {
        back.setVisibility(View.GONE);
        title.setText("个人中心");
        mAccpuntVersion.setText("0.01.69");
    }

    /**
     * Uses the host activity for toasts and for the dialog's context, so a reply that arrives
     * while the fragment is detached has no activity to show them on.
     */
    void checkUpdateAndLaunch() {
        new ResponseRequest.Builder<Update>(this, new TypeReference<BaseResponseInfo<Update>>() {
        }, UpdateUtil.UPDATE_URL, Request.Method.GET)
                .setListener(new ResponseListener<Update>() {
                    @Override
                    public void onResponse(BaseResponseInfo<Update> updateBaseResponseInfo) {
                        Update update = updateBaseResponseInfo.getData();
                        // Same rule as the about screen: a null data object or a result of zero or
                        // below counts as already up to date.
                        if (update != null && update.getResult() > 0) {
                            showUpdateDialog(update);
                        } else {
                            ToastUtil.show(getActivity(), R.string.account_version_latest);
                        }
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastUtil.show(getActivity(), volleyError.getMessage());
                    }
                })
                .setNeedMD5(false)
                .setToastEnabled(false)
                .execute();
    }

    void showUpdateDialog(final Update update) {
        DialogInterface.OnClickListener handler = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    UpdateUtil.downloadAndInstall(getActivity(), update.getUrl(), getString(R.string.app_name));
                } else if (update.isForceUpdate()) {
                    // Finishes the whole host activity, not just this fragment, when a forced
                    // update is declined.
                    getActivity().finish();
                }
            }
        };
        // For a forced update the dialog is not cancelable and shows "quit" instead of "later";
        // outside touches never dismiss it.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.title_dialog_update)
                .setMessage(update.getChangeLog())
                .setPositiveButton(R.string.update, handler)
                .setNegativeButton(update.isForceUpdate() ? R.string.quit : R.string.later, handler)
                .setCancelable(!update.isForceUpdate())
                .show()
                .setCanceledOnTouchOutside(false);
    }

    /**
     * Fills the feedback user profile with a contact map holding the phone, and a remark map of
     * user fields turned into text. String.valueOf turns a null object value into the text "null".
     */
    private void showFeedbackAgent() {
        FeedbackAgent agent = new FeedbackAgent(getActivity());
        agent.setWelcomeInfo(getString(R.string.feedback_welcoming));
        final com.umeng.fb.model.UserInfo u = new com.umeng.fb.model.UserInfo();
        Map<String, String> contact = new HashMap<String, String>();
        // With no signed-in user both maps stay empty, and the feedback screen still opens.
        UserInfo sdyUser = ClientUserInfoManager.getInstance().getUserInfo();
        if (sdyUser != null) {
            contact.put("phone", sdyUser.getMobile());
        }
        Map<String, String> remark = new HashMap<String, String>();
        if (sdyUser != null) {
            remark.put("user_id", String.valueOf(sdyUser.getId()));
            remark.put("name", String.valueOf(sdyUser.getName()));
            remark.put("userType", String.valueOf(sdyUser.getUserType()));
            remark.put("verify", String.valueOf(sdyUser.getVerify()));
            remark.put("nickname", String.valueOf(sdyUser.getNickname()));
            remark.put("vip", String.valueOf(sdyUser.getVip()));
            remark.put("mobile", String.valueOf(sdyUser.getMobile()));
            remark.put("email", String.valueOf(sdyUser.getEmail()));
            remark.put("courier", String.valueOf(sdyUser.getCourier()));
        }
        u.setContact(contact);
        u.setRemark(remark);
        agent.setUserInfo(u);

        agent.startFeedbackActivity();
    }

    /**
     * 美洽客服系统
     */
    private void showMeiqiaDialog() {
        MCOnlineConfig onlineConfig = new MCOnlineConfig();
        MCUserConfig mcUserConfig = new MCUserConfig();

        Map<String, String> userInfo = new HashMap<String, String>();
        // realName, tel and email make up the profile passed to the chat SDK; the extra-info map
        // below is sent empty.
        userInfo.put("realName", ClientUserInfoManager.getInstance().getUserInfo().getName());// 真实姓名
        userInfo.put("tel", ClientUserInfoManager.getInstance().getUserInfo().getMobile());// 电话
        userInfo.put("email", ClientUserInfoManager.getInstance().getUserInfo().getEmail());// 邮箱
        Map<String, String> userInfoExtra = new HashMap<String, String>();
        // 额外传递信息
        mcUserConfig.setUserInfo(getActivity(), userInfo, userInfoExtra, null);

        // Starts the conversation with a default MCOnlineConfig, set up after the user profile
        // above.
        MCClient.getInstance().startMCConversationActivity(onlineConfig);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the injected view references when the view is destroyed, because the fragment
        // instance can outlive its view.
        ButterKnife.reset(this);
    }
}
