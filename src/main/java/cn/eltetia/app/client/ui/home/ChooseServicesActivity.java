/*
 * Shows the stores of one community in a list, fetched with a GET request built from an id and
 * title name read from the launching intent. Tapping the title opens ChooseCommunityActivity for a
 * result. A returned id and name go through the same requestData path, which retitles the screen
 * and replaces the list adapter. The right title icon opens a tips dialog. A progress dialog spans
 * each request and is hidden on both the success and error callbacks.
 */
package cn.eltetia.app.client.ui.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.adapter.ServiceAdapter;
import cn.eltetia.app.client.app.Hosts;
import cn.eltetia.app.client.model.base.BaseRequestInfo;
import cn.eltetia.app.client.model.service.ServiceInfo;
import cn.eltetia.app.client.ui.BaseTitleActivity;
import cn.eltetia.lib.http.ResponseListener;
import cn.eltetia.lib.http.ResponseRequest;
import cn.eltetia.lib.model.BaseResponseInfo;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

public class ChooseServicesActivity extends BaseTitleActivity {

    @InjectView(R.id.list)
    ListView listView;

    @InjectView(R.id.swip_layout)
    SwipeRefreshLayout swipLayout;

    /**
     * Request code passed to startActivityForResult when the title is tapped; onActivityResult
     * dispatches on it.
     */
    public static final int REQUEST_CODE = 0;

    /**
     * Extra keys used both for the community passed in at launch and for the one returned by
     * ChooseCommunityActivity.
     */
    public static final String ID = "id";
    public static final String NAME = "name";

    ServiceAdapter mServiceAdapter;

    private static final int REQUEST_NORMAL = 0;

    private static final int REQUEST_REFRESH = 1;

    private static final int REQUEST_MORE = 2;

    /**
     * 是否需要加载更多
     */
    private boolean mIsMore = false;

    /**
     * 是否触底
     */
    private boolean mIsbuttom = false;
    private int mPageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_services);
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE:
                if (resultCode == RESULT_OK){
                    // A missing id extra falls back to 0, so the request would go to
                    // /v3/api/communities/0/stores.
                    Long id = data.getLongExtra(ID,0L);
                    String name = data.getStringExtra(NAME);
                    requestData(id, name);
                }
                break;
            default:
                // Any other request code is handed to the base class unchanged.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void initView() {
        // Title setup, listeners and the first load all run only when a launching intent is
        // present.
        if(getIntent() != null){
            // Pull-to-refresh is turned off, so the list loads only here and after a community is
            // picked.
            swipLayout.setEnabled(false);

            setTitleDrawable(R.drawable.ic_xiala);
            setTitleDrawablePadding(10);
            setTitleRightDrawable(R.drawable.tips);

            setOnTitleListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChooseServicesActivity.this, ChooseCommunityActivity.class);

                    //首次进入标识
                    intent.putExtra(ChooseCommunityActivity.FIRST,false);

                    startActivityForResult(intent, REQUEST_CODE);
                }
            });

            setOnRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTipsDialog();
                }
            });

            // With no extras, the id is 0 and the title text is null.
            long id = getIntent().getLongExtra(ID, 0L);
            String name = getIntent().getStringExtra(NAME);

            requestData(id, name);
        }
    }

    private void showTipsDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_tips, null);
        new AlertDialog.Builder(this)
                .setView(view)
                .setNegativeButton(R.string.community_go,new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which){
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Sets the title before the request, so the name changes even if loading fails; for id 12 the
     * path is "/v3/api/communities/12/stores", which Hosts.resolveSend turns into the full URL.
     */
    private void requestData(long id, String name){
        setTitleText(name);

        BaseRequestInfo baseRequestInfo = new BaseRequestInfo();
        String url = "/v3/api/communities/" + id + "/stores";
        // Shown before the request is queued; each callback below hides it again.
        showProgressDialog();
        //网络请求
        new ResponseRequest.Builder<List<ServiceInfo>>(
                this,
                new TypeReference<BaseResponseInfo<List<ServiceInfo>>>() {
                },
                Hosts.resolveSend(url),
                Request.Method.GET)
                .setListener(new ResponseListener<List<ServiceInfo>>(){
                    @Override
                    public void onResponse(BaseResponseInfo<List<ServiceInfo>> result) {
                        // The list is replaced only for a non-null result with code 0; a fresh
                        // ServiceAdapter is built each time, and on any other code the previous
                        // list stays on screen.
                        if (result != null && result.getCode() == 0){
                            List<ServiceInfo> list = result.getData();
                            mServiceAdapter = new ServiceAdapter(ChooseServicesActivity.this, list);
                            listView.setAdapter(mServiceAdapter);
                        }
                        // Hidden whatever the response code, so the dialog never outlives a
                        // completed request.
                        hideProgressDialog();
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A network or parse error only removes the dialog and leaves the current
                        // list as it was.
                        hideProgressDialog();
                    }
                })
                .setRequestInfo(baseRequestInfo)
                .execute();
    }
}
