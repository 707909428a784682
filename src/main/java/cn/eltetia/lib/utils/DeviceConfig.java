/*
 * Holds a per-device identifier that init must fill before it is read; it stays null until then.
 */
package cn.eltetia.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceConfig {

    /**
     * 设备唯一标识：ANDROID_ID，取不到时用首次生成并保存的UUID
     */
    public static String sDeviceID;

    public static void init(Context context) {
        sDeviceID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // When ANDROID_ID is empty or null, a random UUID is generated once and kept in the
        // "device_config" preferences, so the same value returns on later launches.
        if (TextUtils.isEmpty(sDeviceID)) {
            SharedPreferences sp = context.getSharedPreferences("device_config", Context.MODE_PRIVATE);
            sDeviceID = sp.getString("device_id", null);
            if (sDeviceID == null) {
                sDeviceID = UUID.randomUUID().toString();
                sp.edit().putString("device_id", sDeviceID).commit();
            }
        }
    }
}
