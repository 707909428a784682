/*
 * Collects a name and an email, checks them locally, and sends them to the users endpoint. When
 * the server returns code 0 and a cached user exists, it writes both values into that cached user
 * and into the "user_info" SharedPreferences entry. The skip label, a non-zero response code and a
 * network error each start CenterActivity as the root of a fresh task, with a toast for success or
 * failure. The skip label plays an animation that starts in onCreate and is cleared in onDestroy.
 */
package cn.eltetia.app.client.ui.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.app.ClientUserInfoManager;
import cn.eltetia.app.client.app.Hosts;
import cn.eltetia.app.client.model.account.UserInfo;
import cn.eltetia.app.client.model.account.UsersInfoRequestInfo;
import cn.eltetia.app.client.utils.EditTextUtil;
import cn.eltetia.lib.base.BaseActivity;
import cn.eltetia.lib.http.ResponseListener;
import cn.eltetia.lib.http.ResponseRequest;
import cn.eltetia.lib.model.BaseResponseInfo;
import cn.eltetia.lib.utils.StringUtil;
import cn.eltetia.lib.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class InfoActivity extends BaseActivity {

    @InjectView(R.id.jump_over)
    TextView jumpOver;

    @InjectView(R.id.info_name)
    EditText infoName;

    @InjectView(R.id.send_address)
    EditText infoEmail;

    /**
     * Held so onDestroy can tell whether the animation was started before clearing it.
     */
    private Animation mAnimation;


    @OnClick(R.id.submit)
    void submit(){
        submitInfo();
    }

    @OnClick(R.id.jump_over)
    void jumpOver(){
        Intent intent = new Intent(this, CenterActivity.class);
        // NEW_TASK with CLEAR_TASK makes CenterActivity the only activity in a new task, so Back
        // cannot return to this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        mAnimation = AnimationUtils.loadAnimation(this, R.anim.jump_over_translate);
        // A linear interpolator moves the label at constant speed, replacing the resource's
        // interpolator.
        mAnimation.setInterpolator(new LinearInterpolator());
        jumpOver.startAnimation(mAnimation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAnimation != null){
            jumpOver.clearAnimation();
        }
    }

    private void submitInfo(){
        // Goes on only when EditTextUtil.isEditEmptyText reports the fields as not empty;
        // otherwise the tap does nothing here.
        if (!EditTextUtil.isEditEmptyText(infoName,infoEmail)){
            // Checks run in order: an 11-character name such as "abcdefghijk" gets the length
            // error, and the email is checked only after the name passes.
            if (infoName.getText().toString().length() > 10){
                infoName.setError(getString(R.string.express_send_send_name_limit));
            }else if (!StringUtil.isEmail(infoEmail.getText().toString())){
                infoEmail.setError(getString(R.string.info_email_error));
            }else{
                // Name and email travel in the request info that is attached with setRequestInfo
                // below.
                UsersInfoRequestInfo mUsersInfoRequestInfo = new UsersInfoRequestInfo();
                mUsersInfoRequestInfo.setName(infoName.getText().toString());
                mUsersInfoRequestInfo.setEmail(infoEmail.getText().toString());

                new ResponseRequest.Builder<String>(this, new TypeReference<BaseResponseInfo<String>>() {
                }, Hosts.resolve("/yzapp/v1/users"), Request.Method.GET)
                        .setListener(new ResponseListener<String>() {
                            @Override
                            public void onResponse(BaseResponseInfo<String> result) {
                                // Code 0 counts as success; any other code shows the failure toast
                                // and navigates away.
                                if (result.getCode() == 0){

                                    ClientUserInfoManager clientUserInfoManager = ClientUserInfoManager.getInstance();
                                    // With no cached user the success branch does nothing: no
                                    // toast, no save and no navigation.
                                    if (clientUserInfoManager != null&&clientUserInfoManager.getUserInfo() != null){

                                        UserInfo userinfo = clientUserInfoManager.getUserInfo();
                                        // The values are read again from the fields when the
                                        // response arrives, not when submit was tapped.
                                        userinfo.setName(infoName.getText().toString());
                                        userinfo.setEmail(infoEmail.getText().toString());

                                        ClientUserInfoManager.getInstance().setUserInfo(userinfo);

                                        // The updated user is stored as fastjson text under key
                                        // "data"; commit writes it before returning, before
                                        // navigation starts.
                                        String str_user = JSON.toJSONString(userinfo);
                                        SharedPreferences sp = getSharedPreferences("user_info",MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sp.edit();
                                        editor.putString("data", str_user);
                                        editor.commit();
                                        successData();
                                    }

                                }else {
                                    failData();
                                }
                            }
                        })
                        .setErrorListener(new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // A network error is handled the same as a non-zero response code.
                                failData();
                            }
                        })
                        .setRequestInfo(mUsersInfoRequestInfo)
                        .execute();
            }
        }
    }

    private void successData(){
        // Toast first, then the same task-clearing jump to CenterActivity used by the skip label.
        ToastUtil.show(this,getString(R.string.info_submit_success));
        Intent intent = new Intent(this, CenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }

    private void failData(){
        // Failure also leaves this screen for CenterActivity, so the user is not kept here to
        // retry.
        ToastUtil.show(this,getString(R.string.info_submit_fail));
        Intent intent = new Intent(this, CenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
