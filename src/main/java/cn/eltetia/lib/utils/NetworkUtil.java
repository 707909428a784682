/*
 * Two system checks. isLoactionClose is true only when both the GPS and the network location
 * providers are off. isNetworkError is true when there is no active network, or the active one is
 * not connected.
 */
package cn.eltetia.lib.utils;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * 定位服务（GPS和网络定位）是否都已关闭
     */
    public static boolean isLoactionClose(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return !manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 当前是否没有可用的网络连接
     */
    public static boolean isNetworkError(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }
}
