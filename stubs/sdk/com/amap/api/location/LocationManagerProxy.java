// Stand-in for the AMap location SDK: hands on to Android's LocationManager and adds the Geocoder's address; the real SDK can't be had here.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {
    private static final int ERROR_NO_PROVIDER = 1;
    private static final int ERROR_NO_ADDRESS = 2;
    private static LocationManagerProxy instance;
    private final Context context;
    private final LocationManager manager;
    private final Map<AMapLocationListener, List<LocationListener>> listeners = new HashMap<>();
    private boolean gpsEnable;

    private LocationManagerProxy(Context context) {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationManagerProxy getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new LocationManagerProxy(app);
        }
        return instance;
    }

    /** GPS is used besides the given provider from the next request on. */
    public void setGpsEnable(boolean enable) {
        gpsEnable = enable;
    }

    /** "lbs" is network location. With no usable provider the listener gets a fix with an error code. */
    public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        removeUpdates(listener);
        List<String> providers = new ArrayList<>();
        providers.add("lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider);
        if (gpsEnable && !providers.contains(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        List<LocationListener> own = new ArrayList<>();
        boolean usable = false;
        for (String p : providers) {
            LocationListener l = wrap(listener);
            try {
                manager.requestLocationUpdates(p, minTime, minDistance, l, Looper.getMainLooper());
                own.add(l);
                usable |= manager.isProviderEnabled(p);
            } catch (RuntimeException e) { // unknown provider or no location permission
                Log.w("LocationManagerProxy", p + ": " + e);
            }
        }
        listeners.put(listener, own);
        if (!usable) {
            final AMapLocation failed = new AMapLocation(new Location(providers.get(0)),
                    new AMapLocException(ERROR_NO_PROVIDER, "no usable location provider"));
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listeners.containsKey(listener)) {
                        listener.onLocationChanged(failed);
                    }
                }
            });
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        List<LocationListener> own = listeners.remove(listener);
        if (own != null) {
            for (LocationListener l : own) {
                manager.removeUpdates(l);
            }
        }
    }

    private LocationListener wrap(final AMapLocationListener listener) {
        return new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(locate(location));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                listener.onStatusChanged(provider, status, extras);
            }

            @Override
            public void onProviderEnabled(String provider) {
                listener.onProviderEnabled(provider);
            }

            @Override
            public void onProviderDisabled(String provider) {
                listener.onProviderDisabled(provider);
            }
        };
    }

    /** A fix is good only with an address and area code (postal code) from the Geocoder. */
    private AMapLocation locate(Location location) {
        String why = "no address for this fix";
        try {
            // Addresses come from Android's Geocoder, and when it is absent every location is
            // reported with error 2; the AMap SDK reverse-geocodes through its own service
            // instead.
            List<Address> found = Geocoder.isPresent() ? new Geocoder(context)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1) : null;
            Address a = found == null || found.isEmpty() ? null : found.get(0);
            if (a != null && a.getPostalCode() != null) {
                AMapLocation fix = new AMapLocation(location, new AMapLocException(0, null));
                fix.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
                fix.city = a.getLocality() != null ? a.getLocality() : a.getAdminArea();
                // adCode here holds the Geocoder's postal code, unlike the AMap SDK, where adCode
                // is an administrative division code.
                fix.adCode = a.getPostalCode();
                return fix;
            }
        } catch (IOException e) {
            why = e.toString();
        }
        return new AMapLocation(location, new AMapLocException(ERROR_NO_ADDRESS, why));
    }
}
