/*
 * Edits one profile field, name or email, chosen by the int extra under EDIT and prefilled from
 * EDIT_CONTENT. The title bar's right button submits the new text together with the user's other
 * current field to the users endpoint. On a zero result code the change is written into the shared
 * user-info manager and stored as JSON in the user_info preferences. Success or failure, a toast
 * is shown and the screen closes once the server answers.
 */
package cn.eltetia.app.client.ui.home;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.InjectView;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.app.ClientUserInfoManager;
import cn.eltetia.app.client.app.Hosts;
import cn.eltetia.app.client.model.account.UserInfo;
import cn.eltetia.app.client.model.account.UsersInfoRequestInfo;
import cn.eltetia.app.client.ui.BaseTitleActivity;
import cn.eltetia.lib.http.ResponseListener;
import cn.eltetia.lib.http.ResponseRequest;
import cn.eltetia.lib.model.BaseResponseInfo;
import cn.eltetia.lib.utils.ToastUtil;
import cn.eltetia.lib.widget.ClearableEditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class UserInfoEditActivity extends BaseTitleActivity {

    @InjectView(R.id.edit)
    ClearableEditText edit;

    private ClientUserInfoManager mClientUserInfoManager;
    private UserInfo mUserInfo;
    /**
     * Which field is being edited; set in initView and read by both submit and save.
     */
    private int mEditField = NAME;

    public static final String EDIT = "edit";
    public static final String EDIT_CONTENT = "edit_content";
    public static final int NAME = 0;
    public static final int EMAIL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_edit);
        initView();

    }

    private void initView() {
        if (getIntent() != null) {
            setTitleRightText(R.string.done);
            String content = getIntent().getStringExtra(EDIT_CONTENT);
            // default comes first, so a missing extra (read as NAME) or any unknown value edits
            // the name; only EMAIL, value 1, picks the email branch. An extra of 5, for example,
            // still opens the name editor.
            switch (getIntent().getIntExtra(EDIT, NAME)) {
                default:
                    setTitleText(R.string.name);
                    edit.setHint(R.string.account_name_hint);
                    mEditField = NAME;
                    break;
                case EMAIL:
                    setTitleText(R.string.email);
                    edit.setHint(R.string.account_email_hint);
                    mEditField = EMAIL;
                    break;
            }
            edit.setText(TextUtils.isEmpty(content) ? "" : content);
            // Puts the cursor after the prefilled text, e.g. at position 5 for a five-letter
            // entry, so typing appends.
            edit.setSelection(edit.getText().length());
            setOnRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitUserInfo();
                }
            });

        }
    }

    /**
     * 提交个人信息修改
     */
    private void submitUserInfo() {
        // Empty input is rejected with a toast and no request is sent; whitespace-only text still
        // passes, since only emptiness is checked.
        if (TextUtils.isEmpty(edit.getText().toString())) {
            ToastUtil.show(this, R.string.data_null);
        } else {
            mClientUserInfoManager = ClientUserInfoManager.getInstance();
            // Without a manager or a loaded user nothing is sent and no message is shown.
            if (mClientUserInfoManager != null && mClientUserInfoManager.getUserInfo() != null) {
                final String content = edit.getText().toString();
                UsersInfoRequestInfo mRequestInfo = new UsersInfoRequestInfo();
                mUserInfo = mClientUserInfoManager.getUserInfo();
                // The request carries both fields: the edited one takes the new text and the other
                // is copied from the current user, so editing the name resends the existing email.
                switch (mEditField) {
                    case NAME:
                        mRequestInfo.setName(content);
                        mRequestInfo.setEmail(mUserInfo.getEmail());
                        break;
                    case EMAIL:
                        mRequestInfo.setEmail(content);
                        mRequestInfo.setName(mUserInfo.getName());
                        break;

                }
                new ResponseRequest.Builder<>(this,
                        new TypeReference<BaseResponseInfo<String>>() {
                        }, Hosts.resolve("/yzapp/v1/users"), Request.Method.GET)
                        .setListener(new ResponseListener<String>() {
                            @Override
                            public void onResponse(BaseResponseInfo<String> result) {
                                // Only code 0 counts as success and triggers the local save; any
                                // other code just reports failure.
                                if (result.getCode() == 0) {
                                    saveUserInfo(content);
                                    ToastUtil.show(UserInfoEditActivity.this,
                                            getString(R.string.info_submit_success));

                                } else {
                                    ToastUtil.show(UserInfoEditActivity.this,
                                            getString(R.string.info_submit_fail));
                                }
                                // The screen closes whatever the code; the profile screen rereads
                                // the manager on resume, so a saved change shows there.
                                finish();
                            }
                        })
                        .setErrorListener(new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                ToastUtil.show(UserInfoEditActivity.this,
                                        getString(R.string.info_submit_fail));
                                // Request errors also close the screen after a failure toast,
                                // leaving stored data unchanged.
                                finish();
                            }
                        })
                        .setRequestInfo(mRequestInfo)
                        .execute();
            }
        }
    }

    /**
     * 保存修改后的个人信息,包括本地存储和ClientUserInfoManager
     *
     * @param content 修改内容
     */
    private void saveUserInfo(String content) {
        // mUserInfo is the object fetched in submitUserInfo, so only the edited field changes and
        // the other keeps its loaded value.
        switch (mEditField) {
            case NAME:
                mUserInfo.setName(content);
                break;
            case EMAIL:
                mUserInfo.setEmail(content);
                break;

        }
        mClientUserInfoManager.setUserInfo(mUserInfo);

        // The whole user record is serialized and stored under key data in user_info, the file the
        // profile screen clears on logout.
        String str_user = JSON.toJSONString(mUserInfo);
        SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("data", str_user);
        editor.commit();

    }
}
