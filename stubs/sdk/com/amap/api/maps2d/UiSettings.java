// Stand-in for the AMap 2D map SDK's UI settings; the real SDK can't be had here.
package com.amap.api.maps2d;

public class UiSettings {
    boolean zoomControlsEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
