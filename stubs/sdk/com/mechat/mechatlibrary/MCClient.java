// Stand-in for the MeChat SDK: keeps the user info and says the hosted chat service is not available here; the real service can't be had here.
package com.mechat.mechatlibrary;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.Map;

public class MCClient {
    private static final String TAG = "MCClient";
    private static final MCClient INSTANCE = new MCClient();
    private Context context;

    public static MCClient getInstance() {
        return INSTANCE;
    }

    void accept(Context context, Map<String, String> userInfo, Map<String, String> extra) {
        this.context = context.getApplicationContext();
        Log.i(TAG, "user info accepted: " + userInfo + ", extra: " + extra);
    }

    public void startMCConversationActivity(MCOnlineConfig config) {
        Log.i(TAG, "chat service not available here");
        if (context != null) {
            Toast.makeText(context, "在线客服在此不可用", Toast.LENGTH_SHORT).show();
        }
    }
}
