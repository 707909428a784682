// Stand-in for the Umeng analytics SDK: records events in the log; the real service can't be had here.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "event: " + eventId);
    }

    /** No online parameters can be fetched here, so the app keeps its built-in defaults. */
    public static void updateOnlineConfig(Context context) {
        Log.i(TAG, "online config not available here; defaults kept");
    }
}
