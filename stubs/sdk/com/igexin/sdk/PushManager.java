// Stand-in for the Getui push SDK: keeps a client id made on the device, turns push on/off, takes feedback and delivers messages to the app's receiver as broadcasts; the real service can't be had here.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushManager {
    /** The broadcast action the app's Getui receiver is declared for in the manifest. */
    public static final String ACTION = "com.igexin.sdk.action.PUSH";
    private static final String TAG = "PushManager";
    private static final PushManager INSTANCE = new PushManager();
    /** Delivered messages ("taskid/messageid") not yet acknowledged. */
    private final Set<String> unacknowledged = new HashSet<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("getui_push", Context.MODE_PRIVATE);
    }

    /** Registers: the client id is made once and kept, then sent to the receiver (action 10002). */
    public void initialize(Context context) {
        String cid = getClientid(context);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString("clientid", cid).apply();
        }
        send(context, new Intent(ACTION).putExtra("action", 10002).putExtra("clientid", cid));
    }

    /** Null until initialize has run on this device. */
    public String getClientid(Context context) {
        return prefs(context).getString("clientid", null);
    }

    public void turnOnPush(Context context) {
        prefs(context).edit().putBoolean("on", true).apply();
    }

    public void turnOffPush(Context context) {
        prefs(context).edit().putBoolean("on", false).apply();
    }

    /** Takes the receipt for a delivered message; false for a message it never delivered or already acknowledged. */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        boolean known;
        synchronized (unacknowledged) {
            known = unacknowledged.remove(taskid + "/" + messageid);
        }
        Log.i(TAG, "feedback " + actionid + " for " + taskid + "/" + messageid + (known ? "" : ": unknown message"));
        return known;
    }

    /**
     * The push service's side: delivers a message with this payload to the app's receiver (action 10001), as
     * Getui's server would. False (nothing sent) before initialize or while push is turned off.
     */
    public boolean deliver(Context context, byte[] payload) {
        if (getClientid(context) == null || !prefs(context).getBoolean("on", true)) {
            return false;
        }
        String taskid = UUID.randomUUID().toString();
        String messageid = UUID.randomUUID().toString();
        synchronized (unacknowledged) {
            unacknowledged.add(taskid + "/" + messageid);
        }
        send(context, new Intent(ACTION).putExtra("action", 10001).putExtra("payload", payload)
                .putExtra("taskid", taskid).putExtra("messageid", messageid));
        return true;
    }

    private static void send(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }
}
