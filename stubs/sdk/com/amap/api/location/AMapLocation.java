// Stand-in for the AMap location SDK's fix: an Android Location with error, address, city and area code; the real SDK can't be had here.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final AMapLocException exception;
    String address;
    String city;
    String adCode;

    AMapLocation(Location location, AMapLocException exception) {
        super(location);
        this.exception = exception;
    }

    public AMapLocException getAMapException() {
        return exception;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getAdCode() {
        return adCode;
    }
}
