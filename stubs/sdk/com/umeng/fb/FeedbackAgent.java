// Stand-in for the Umeng feedback SDK: accepts the user info and says the hosted feedback service is not available here; the real service can't be had here.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {
    private static final String TAG = "FeedbackAgent";
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void setWelcomeInfo(String welcome) {
        Log.i(TAG, "welcome info: " + welcome);
    }

    public void setUserInfo(UserInfo userInfo) {
        Log.i(TAG, "user info accepted: " + userInfo);
    }

    /** There is no feedback server to fetch replies from. */
    public void sync() {
        Log.i(TAG, "sync: feedback service not available here, no replies");
    }

    public void startFeedbackActivity() {
        Log.i(TAG, "feedback service not available here");
        Toast.makeText(context, "意见反馈服务在此不可用", Toast.LENGTH_SHORT).show();
    }
}
