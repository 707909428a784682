/*
 * Thin wrappers over android.util.Log. String.valueOf turns a null message into "null" before
 * logging.
 */
package cn.eltetia.lib.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "ElteTia";

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
