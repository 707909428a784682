/*
 * Shows the about screen with a fixed version label and lets a tap on the version row ask the
 * update endpoint for a newer build. A reply that carries data with a positive result opens a
 * dialog that can start a download or, for a forced update, close the screen. Any other successful
 * reply shows a "latest version" toast, and a network error shows the Volley error message.
 */
package cn.eltetia.app.client.ui.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.model.Update;
import cn.eltetia.app.client.ui.BaseTitleActivity;
import cn.eltetia.app.client.utils.UpdateUtil;
import cn.eltetia.lib.http.ResponseListener;
import cn.eltetia.lib.http.ResponseRequest;
import cn.eltetia.lib.model.BaseResponseInfo;
import cn.eltetia.lib.utils.ToastUtil;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class AboutActivity extends BaseTitleActivity {

    /**
     * Bound by ButterKnife from activity_about; the click binding on this same id is what calls
     * update().
     */
    @InjectView(R.id.account_version_layout)
    RelativeLayout accountVersionLayout;
    @InjectView(R.id.account_version)
    TextView accountVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView writes to views in this layout, so the layout has to be set first.
        setContentView(R.layout.activity_about);

        initView();
    }

    private void initView() {
        setTitleText(R.string.title_activity_about);
        accountVersion.setText("0.01.69");
    }

    @OnClick(R.id.account_version_layout)
    void update() {
        checkUpdateAndLaunch();
    }

    void checkUpdateAndLaunch() {
        // The anonymous TypeReference subclass keeps the full generic type
        // BaseResponseInfo<Update> past erasure, so fastjson parses the reply's data field as an
        // Update.
        new ResponseRequest.Builder<Update>(this, new TypeReference<BaseResponseInfo<Update>>() {
        }, UpdateUtil.UPDATE_URL, Request.Method.GET)
                .setListener(new ResponseListener<Update>() {
                    @Override
                    public void onResponse(BaseResponseInfo<Update> updateBaseResponseInfo) {
                        Update update = updateBaseResponseInfo.getData();
                        // A null data object and a result of zero or below both mean "no update":
                        // result 0 shows the toast, while result 1 opens the dialog.
                        if (update != null && update.getResult() > 0) {
                            showUpdateDialog(update);
                        } else {
                            ToastUtil.show(AboutActivity.this, R.string.account_version_latest);
                        }
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastUtil.show(AboutActivity.this, volleyError.getMessage());
                    }
                })
                .setNeedMD5(false)
                .setToastEnabled(false)
                .execute();
    }

    void showUpdateDialog(final Update update) {
        // One listener serves both buttons. Positive starts the download and passes the app name
        // along. Negative closes the screen only when the update is forced; for an optional update
        // the dialog simply dismisses.
        DialogInterface.OnClickListener handler = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    UpdateUtil.downloadAndInstall(AboutActivity.this, update.getUrl(), getString(R.string.app_name));
                } else if (update.isForceUpdate()) {
                    finish();
                }
            }
        };
        // For a forced update the back key cannot cancel the dialog, and touches outside never do,
        // so the two buttons are the only exits. setCanceledOnTouchOutside is applied to the
        // Dialog that show() returns.
        new AlertDialog.Builder(this)
                .setTitle(R.string.title_dialog_update)
                .setMessage(update.getChangeLog())
                .setPositiveButton(R.string.update, handler)
                .setNegativeButton(update.isForceUpdate() ? R.string.quit : R.string.later, handler)
                .setCancelable(!update.isForceUpdate())
                .show()
                .setCanceledOnTouchOutside(false);
    }
}
