/*
 * Shows a list of express companies near the user's current position. onResume starts a
 * network-based location request through the AMap proxy. The listener stops updates on the first
 * good fix, writes the address into the header and passes latitude, longitude and a city code to
 * requestPage, which fills the pull-to-refresh list or shows a no-data message. The relocation
 * button repeats this path, and a rotating icon runs from getLocation until each branch ends in
 * endRotate. Tapping a row opens the brand detail screen, and a preference flag remembers that the
 * message banner was closed.
 */
package cn.eltetia.app.client.ui.send;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.adapter.ExpressSendAdapter;
import cn.eltetia.app.client.app.Hosts;
import cn.eltetia.app.client.model.send.ExpressSendListEntity;
import cn.eltetia.app.client.model.send.ExpressSendListRequestEntity;
import cn.eltetia.lib.base.BaseFragment;
import cn.eltetia.lib.http.ResponseListener;
import cn.eltetia.lib.http.ResponseRequest;
import cn.eltetia.lib.model.BaseResponseInfo;
import cn.eltetia.lib.utils.LogUtil;
import cn.eltetia.lib.utils.NetworkUtil;

import com.alibaba.fastjson.TypeReference;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 快递派列表界面
 */
public class ExpressSendListFragment extends BaseFragment {

    @InjectView(R.id.tv_address)
    TextView tvAddress;

    @InjectView(R.id.list_message)
    PullToRefreshListView listViewMessage;

    @InjectView(R.id.tv_message)
    TextView mTvMessage;

    @InjectView(R.id.layout_message)
    LinearLayout mLayoutMessage;

    @InjectView(R.id.btn_relocation)
    ImageView mBtnRelocation;

    @InjectView(R.id.no_message)
    TextView mNoMessage;

    @InjectView(R.id.title)
    TextView title;

    @InjectView(R.id.title_right)
    TextView titleRight;

    @InjectView(R.id.back)
    LinearLayout back;

    @OnClick(R.id.btn_clear)
    void closeMessage() {
        // Storing 1 under MESSAGE makes initView hide the banner on every later view creation, not
        // just now; commit writes it synchronously.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt("MESSAGE", 1);
        editor.commit();
        mLayoutMessage.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_address)
    void onAddressClick() {
        // Only records an analytics event; relocating happens through the btn_relocation handler
        // instead.
        MobclickAgent.onEvent(getActivity(), "Re positioning the Express Division list page click the button");
    }

    @OnClick(R.id.title_right)
    void goSendHistory() {
        Intent intent = new Intent(getActivity(), ExpressHistoryListActivity.class);
        startActivity(intent);
        MobclickAgent.onEvent(getActivity(), "The Express Division list page click on the upper right corner of the \"send\" button");
    }

    private int mUserCount;
    private Animation mAnimation;
    private ExpressSendAdapter adapter;
    /**
     * The last fix's coordinates are written by the location listener and copied into the entity
     * by goBrandInfo; they stay 0.0 until the first successful fix.
     */
    private double mLongitude;
    private double mLatitude;
    private SharedPreferences mSharedPreferences;

    /**
     * This is non-null only while updates are requested, because stopGetLocation sets it back to
     * null.
     */
    LocationManagerProxy mLocationManagerProxy = null;
    /**
     * Replaced by the server's list on each successful response, so it can become null;
     * onItemClick indexes into whatever is current.
     */
    private List<ExpressSendListEntity> mList = null;
    AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A null location or a non-zero error code counts as a failed fix. Updates are not
            // stopped in that branch, so a later fix can still arrive.
            if (aMapLocation != null
                    && aMapLocation.getAMapException().getErrorCode() == 0) {
                // Stopping before anything else means only one fix per request leads to a server
                // call, even though updates were requested continuously.
                stopGetLocation();
                String address = aMapLocation.getAddress();
                String city = aMapLocation.getCity();
                // Only the first three characters of the ad code go to the server as the city id;
                // "110105" becomes "110". A missing or empty code shows the no-data message.
                String code = aMapLocation.getAdCode();
                mLatitude = aMapLocation.getLatitude();
                mLongitude = aMapLocation.getLongitude();
                LogUtil.i("city" + city + "address:" + address);
                // An empty address falls back to a fixed label, and that label is then what
                // goBrandInfo sends as the send address.
                tvAddress.setText(TextUtils.isEmpty(address) ? getString(R.string.express_send_my_address) : address);
                if (TextUtils.isEmpty(code)) {
                    showNoData();
                    endRotate();
                    return;
                }
                requestPage(mLatitude, mLongitude, code.substring(0, 3));
            } else {
                showNoData(getString(R.string.express_send_location_error));
                endRotate();
                return;
            }
        }

        // The status and provider callbacks, and the plain Location overload below, are required
        // by the listener interface and do nothing here.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }

        @Override
        public void onLocationChanged(Location location) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_blank_fragment1, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Injection has to come before initView, which reads the bound fields.
        ButterKnife.inject(this, view);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The location error is shown only when location is off and the network is also
        // unavailable; if either works, a fix is attempted.
        if (NetworkUtil.isLoactionClose(getActivity()) && NetworkUtil.isNetworkError(getActivity())) { // 判断定位是否开启
            showNoData(getString(R.string.express_send_location_error));
        } else {
            getLocation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume locates again.
        stopGetLocation();
    }

    private void initView() {
        // A missing MESSAGE key reads as 0, so the banner stays visible until closeMessage has
        // stored 1.
        mSharedPreferences = getActivity().getSharedPreferences("SHAREDPREFERENCES_MESSAGE", Context.MODE_PRIVATE);
        if (mSharedPreferences.getInt("MESSAGE", 0) == 1) {
            mLayoutMessage.setVisibility(View.GONE);
        }
        title.setText(getString(R.string.express_send_title));
        titleRight.setText(getString(R.string.express_send_sec_title));
        back.setVisibility(View.GONE);
        mList = new ArrayList<>();
        // Pulling is turned off, and the listener set below only logs and immediately completes
        // any refresh.
        listViewMessage.setMode(PullToRefreshBase.Mode.DISABLED); // 不能刷新
        listViewMessage.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                LogUtil.e("onPullDownToRefresh");
                listViewMessage.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                LogUtil.e("onPullUpToRefresh");
                listViewMessage.onRefreshComplete();
            }
        });
        listViewMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1 treats position 0 as a row that is not in mList, so the first list
                // row maps to mList index 0.
                ExpressSendListEntity expressSendListEntity = mList.get(position - 1);
                if (expressSendListEntity != null) {
                    // An empty scope means the company takes no express orders, so the detail
                    // screen gets NOEXPRESS. Otherwise it gets EXPRESS and an analytics event is
                    // recorded.
                    if (TextUtils.isEmpty(expressSendListEntity.getScope())) { // 不支持快递派
                        goBrandInfo(expressSendListEntity, ExpressBrandInfoActivity.NOEXPRESS);
                    } else {
                        goBrandInfo(expressSendListEntity, ExpressBrandInfoActivity.EXPRESS);
                        MobclickAgent.onEvent(getActivity(), "The Express Division list page click support express division into place an order details page");
                    }
                }

            }
        });
    }

    /**
     * Sends lat, lng and the city id as a GET to the send host. Both the success and error
     * listeners end the rotation animation.
     */
    void requestPage(double lat, double lng, String code) {
        ExpressSendListRequestEntity req = new ExpressSendListRequestEntity();
        req.setLat(lat);
        req.setLng(lng);
        req.setCityId(code);
        new ResponseRequest.Builder<List<ExpressSendListEntity>>(this, new TypeReference<BaseResponseInfo<List<ExpressSendListEntity>>>() {
        },
                Hosts.resolveSend("/edms/company/list"), Request.Method.GET).setListener(new ResponseListener<List<ExpressSendListEntity>>() {
            @Override
            public void onResponse(BaseResponseInfo<List<ExpressSendListEntity>> info) {
                // On null info or a non-zero code, the current list or message is left as it is,
                // and only the rotation stops.
                if (info != null && info.getCode() == 0) {
                    mList = info.getData();
                    if (mList != null && mList.size() > 0) {
                        showData();
                        // A fresh adapter is built on the new mList, which is also the list
                        // onItemClick reads, so taps match the rows shown.
                        adapter = new ExpressSendAdapter(getActivity(), mList);
                        listViewMessage.setAdapter(adapter);
                    } else {
                        showNoData();
                    }
                }
                endRotate();
            }
        }).setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any request failure shows the generic no-data text rather than the location
                // error.
                Log.v("ww", "onErrorResponse");
                showNoData();
                endRotate();
            }
        }).setRequestInfo(req).execute();
    }

    /**
     * [重新定位按钮点击事件]
     */
    @OnClick(R.id.btn_relocation)
    void reLoaction() {
        MobclickAgent.onEvent(getActivity(), "click_the_relocation_button");
        // Unlike onResume, relocation skips the location and network check and always starts a
        // request.
        getLocation();
    }

    /**
     * 定位
     */
    private void getLocation() {
        // Each call asks for network-based updates at most every 500 ms or 10 m, with GPS turned
        // off. Updates continue until a successful fix or onPause stops them.
        startRotate();
        mLocationManagerProxy = LocationManagerProxy.getInstance(getActivity());
        mLocationManagerProxy.requestLocationData("lbs", 500L, 10.0F, locationListener);
        mLocationManagerProxy.setGpsEnable(false);
    }

    /**
     * 停止定位
     */
    private void stopGetLocation() {
        // Handles being called when no request is active, and the null assignment makes the next
        // getLocation fetch the proxy again.
        if (null != mLocationManagerProxy) {
            mLocationManagerProxy.removeUpdates(locationListener);
        }
        mLocationManagerProxy = null;
    }

    /**
     * 开始动画
     */
    private void startRotate() {
        // A new animation is loaded on each call, and the icon switches to the updating drawable
        // while it spins.
        mAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.update_rotate);
        mAnimation.setInterpolator(new LinearInterpolator());
        if (mAnimation != null) {
            mBtnRelocation.setImageResource(R.drawable.send_icon_update);
            mBtnRelocation.startAnimation(mAnimation);
        }
    }

    /**
     * 结束动画
     */
    private void endRotate() {
        // Restores the idle icon. This runs at the end of every location failure, empty code,
        // response and request error.
        mBtnRelocation.setImageResource(R.drawable.icon_update);
        mBtnRelocation.clearAnimation();
    }


    private void showData() {
        listViewMessage.setVisibility(View.VISIBLE);
        mNoMessage.setVisibility(View.GONE);
    }

    /**
     * Hides the list and shows the given text in its place.
     */
    private void showNoData(String message) {
        listViewMessage.setVisibility(View.GONE);
        mNoMessage.setVisibility(View.VISIBLE);
        mNoMessage.setText(message);
    }

    /**
     * The default empty-result text, used for no results, a missing city code and request errors.
     */
    private void showNoData() {
        showNoData(getString(R.string.express_send_no_data));
    }

    /**
     * 打开快递下单详情页面
     * <p/>
     * int type 0:是 1:不是 (公司是否是快递派的加盟商）
     *
     * @param expressSendListEntity
     */
    private void goBrandInfo(ExpressSendListEntity expressSendListEntity, int type) {
        Intent intent = new Intent(getActivity(), ExpressBrandInfoActivity.class);
        // Changes the row's entity before it goes into the intent, so the detail screen receives
        // the current header text and the last fix.
        expressSendListEntity.setSendAddress(tvAddress.getText().toString());
        expressSendListEntity.setMyLatitude(mLatitude);
        expressSendListEntity.setMyLongitude(mLongitude);
        intent.putExtra(ExpressBrandInfoActivity.EXPRESSSEND, expressSendListEntity);
        // type is NOEXPRESS or EXPRESS, as chosen in onItemClick from the entity's scope.
        intent.putExtra(ExpressBrandInfoActivity.ISDATA, type);
        startActivity(intent);
    }

    /**
     * Builds a dialog showing brand plus address and the phone number. The positive button places
     * a call straight away with ACTION_CALL, and the negative one only dismisses.
     */
    private void ShowPhoneDialog(final ExpressSendListEntity expressSendListEntity) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_call, null);
        TextView name = (TextView) layout.findViewById(R.id.name);
        name.setText(expressSendListEntity.getBrand() + expressSendListEntity.getAddress());
        TextView phone = (TextView) layout.findViewById(R.id.call);
        phone.setText(expressSendListEntity.getPhoneNumber());
        new AlertDialog.Builder(getActivity()).setView(layout)
                .setNegativeButton(R.string.express_send_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.express_send_call, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MobclickAgent.onEvent(getActivity(), "The Express Division list page click does not support the division place an order confirmation");
                        Intent intent = new Intent(
                                Intent.ACTION_CALL, Uri
                                .parse("tel:" + expressSendListEntity.getPhoneNumber()));
                        getActivity().startActivity(intent);
                    }
                })
                .show();
    }
}
