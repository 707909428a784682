/*
 * Shows an AMap map with its zoom buttons hidden, starts it on fixed coordinates, and draws the
 * device's current position. The activity is both the map's location source and its location
 * listener. Turning on the my-location layer makes the map call activate, which stores the map's
 * callback and asks LocationManagerProxy for fixes. Each fix arrives in
 * onLocationChanged(AMapLocation) and is passed back to the map, while deactivate drops the
 * callback and stops the updates. Every lifecycle method forwards to the MapView after the
 * superclass call.
 */
package cn.eltetia.app.client.ui.express;

import android.location.Location;
import android.os.Bundle;

import cn.eltetia.app.client.R;
import cn.eltetia.lib.base.BaseActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;

public class ExpressMapActivity extends BaseActivity implements AMapLocationListener, LocationSource {

    /**
     * Looked up in onCreate; each lifecycle callback below forwards to it, so it must be set
     * before any of them runs.
     */
    MapView mExpressMap;
    private AMap mAMap;

    /**
     * Non-null only between activate and deactivate; fixes that arrive outside that window are
     * dropped.
     */
    private LocationSource.OnLocationChangedListener mListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_map);
        mExpressMap = (MapView) findViewById(R.id.express_map);
        // The MapView gets the saved state before initData asks it for the AMap.
        mExpressMap.onCreate(savedInstanceState);

        initData();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mExpressMap.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mExpressMap.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mExpressMap.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mExpressMap.onDestroy();
    }

    /**
     * 设置地图
     */
    private void initData() {
        if (mExpressMap != null) {
            mAMap = mExpressMap.getMap();
            //1.地图是否显示缩放按钮
            mAMap.getUiSettings().setZoomControlsEnabled(false);
            //2.我的定位
            mAMap.setLocationSource(this);//设置定位监听
            mAMap.setMyLocationEnabled(true); //设置为true表示显示定位图层并可触发定位,false表示隐藏定位图层并不可触发定位,默认是false

            // The first view is this fixed latitude and longitude at zoom level 11, set whether or
            // not a fix has come in yet.
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30.5513, 104.0690), 11));
        }
    }



    /**
     * Hands the AMap fix to the map's callback, which draws the position; the null check skips
     * fixes that land after deactivate.
     */
    @Override public void onLocationChanged(AMapLocation aMapLocation) {
        if (mListener != null) {
            mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
        }
    }

    /**
     * The plain Android location and provider callbacks are left empty; only AMap fixes are used.
     */
    @Override public void onLocationChanged(Location location) {

    }

    @Override public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override public void onProviderEnabled(String provider) {

    }

    @Override public void onProviderDisabled(String provider) {

    }

    @Override public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        // Requests fixes from the "lbs" provider with a 2000 ms minimum interval and a 10 m
        // minimum distance, delivered to this activity.
        LocationManagerProxy.getInstance(this).requestLocationData("lbs", 2000L, 10.0F, this);
    }

    @Override public void deactivate() {
        mListener = null;
        // Stops the updates started in activate, matched by the same listener instance.
        LocationManagerProxy.getInstance(this).removeUpdates(this);
    }
}
