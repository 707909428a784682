// Stand-in for the MeChat SDK's user settings: hands the user info to MCClient; the real service can't be had here.
package com.mechat.mechatlibrary;

import android.content.Context;

import java.util.Map;

public class MCUserConfig {

    /** Told whether the user info was taken. */
    public interface Callback {
        void onResult(boolean accepted);
    }

    public void setUserInfo(Context context, Map<String, String> userInfo, Map<String, String> extra, Callback callback) {
        MCClient.getInstance().accept(context, userInfo, extra);
        if (callback != null) {
            callback.onResult(true);
        }
    }
}
