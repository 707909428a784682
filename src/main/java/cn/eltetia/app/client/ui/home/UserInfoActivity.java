/*
 * Shows the signed-in user's name, email and mobile, refreshed from the shared user-info manager
 * each time the screen resumes so that edits made on the edit screen show on return. Tapping the
 * name or email row opens the edit screen with the field kind and current text as extras. Tapping
 * the mobile check opens a confirm dialog whose OK wipes the stored user-info preferences, clears
 * the manager, stops push and logs out to the login screen.
 */
package cn.eltetia.app.client.ui.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.app.ClientPushManager;
import cn.eltetia.app.client.app.ClientUserInfoManager;
import cn.eltetia.app.client.model.account.UserInfo;
import cn.eltetia.app.client.ui.BaseTitleActivity;
import cn.eltetia.app.client.ui.account.LoginActivity;

public class UserInfoActivity extends BaseTitleActivity {

    @InjectView(R.id.name)
    TextView name;
    @InjectView(R.id.email)
    TextView email;
    @InjectView(R.id.mobile)
    TextView mobile;

    private UserInfo mUserInfo;
    private ClientUserInfoManager mClientUserInfoManager;

    @OnClick({R.id.info_name_layout, R.id.info_email_layout, R.id.check_mobile})
    void edit(View view) {
        // The id picks the action: name and email each open the edit screen with their own kind
        // constant and the text now shown, so the editor starts prefilled; the mobile check goes
        // to the dialog instead.
        switch (view.getId()) {
            case R.id.info_name_layout:
                Intent name_intent = new Intent(UserInfoActivity.this, UserInfoEditActivity.class);
                name_intent.putExtra(UserInfoEditActivity.EDIT, UserInfoEditActivity.NAME);
                name_intent.putExtra(UserInfoEditActivity.EDIT_CONTENT, name.getText().toString());
                startActivity(name_intent);
                break;
            case R.id.info_email_layout:
                Intent email_intent = new Intent(UserInfoActivity.this, UserInfoEditActivity.class);
                email_intent.putExtra(UserInfoEditActivity.EDIT, UserInfoEditActivity.EMAIL);
                email_intent.putExtra(UserInfoEditActivity.EDIT_CONTENT, email.getText().toString());
                startActivity(email_intent);
                break;
            case R.id.check_mobile:
                checkMobile();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume rather than once in onCreate, so values saved by the edit
        // screen appear when it finishes; the manager kept here is also used by the dialog's
        // logout step.
        mClientUserInfoManager = ClientUserInfoManager.getInstance();
        if (mClientUserInfoManager != null && mClientUserInfoManager.getUserInfo() != null) {
            mUserInfo = mClientUserInfoManager.getUserInfo();
            // Null or empty values are set as an empty string, so each of the three views is
            // overwritten on every resume.
            mobile.setText(TextUtils.isEmpty(mUserInfo.getMobile()) ? "" : mUserInfo.getMobile());
            name.setText(TextUtils.isEmpty(mUserInfo.getName()) ? "" : mUserInfo.getName());
            email.setText(TextUtils.isEmpty(mUserInfo.getEmail()) ? "" : mUserInfo.getEmail());
        }
    }

    private void initView() {
        setTitleText(R.string.title_activity_user_info);
    }

    /**
     * 核对手机弹出框
     */
    private void checkMobile() {

        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.account_check_title))
                .setNegativeButton(R.string.account_check_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.account_check_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the same user_info preference file that the edit screen writes
                        // its JSON record into, then drops the in-memory copy, so neither store
                        // keeps the old account after logout.
                        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.clear();
                        editor.commit();
                        mClientUserInfoManager.clearUserInfo();
                        ClientPushManager.getInstance(UserInfoActivity.this).stopPush();
                        logout(LoginActivity.class);
                    }
                })
                .show();
    }

}
