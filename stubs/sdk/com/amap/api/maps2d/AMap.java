// Stand-in for the AMap 2D map SDK's map: keeps camera, settings and the location layer, draws no tiles; the real SDK can't be had here.
package com.amap.api.maps2d;

import android.location.Location;

import com.amap.api.maps2d.model.LatLng;

public class AMap {
    private final UiSettings uiSettings = new UiSettings();
    LatLng target = new LatLng(0, 0);
    float zoom = 10;
    private LocationSource source;
    private boolean myLocationEnabled;
    private boolean active;
    /** The latest fix the location source reported (the "my location" dot). */
    Location myLocation;

    private final LocationSource.OnLocationChangedListener onFix = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            myLocation = location;
        }
    };

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setLocationSource(LocationSource source) {
        setActive(false);
        this.source = source;
        setActive(myLocationEnabled);
    }

    /** Turning the location layer on activates the location source, turning it off deactivates it. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        setActive(enabled);
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
    }

    /** Also used by MapView to pause the location layer with the activity. */
    void setActive(boolean on) {
        on &= myLocationEnabled && source != null;
        if (on != active) {
            active = on;
            if (on) {
                source.activate(onFix);
            } else {
                source.deactivate();
            }
        }
    }
}
