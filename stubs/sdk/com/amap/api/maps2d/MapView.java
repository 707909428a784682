// Stand-in for the AMap 2D map SDK's view: a blank view holding its AMap, which keeps the camera across saved state; the real SDK can't be had here.
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps2d.model.LatLng;

public class MapView extends View {
    private final AMap map = new AMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedState) {
        if (savedState != null && savedState.containsKey("amap_zoom")) {
            map.target = new LatLng(savedState.getDouble("amap_lat"), savedState.getDouble("amap_lng"));
            map.zoom = savedState.getFloat("amap_zoom");
        }
    }

    public void onResume() {
        map.setActive(true);
    }

    public void onPause() {
        map.setActive(false);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putDouble("amap_lat", map.target.latitude);
        outState.putDouble("amap_lng", map.target.longitude);
        outState.putFloat("amap_zoom", map.zoom);
    }

    public void onDestroy() {
        map.setActive(false);
    }
}
