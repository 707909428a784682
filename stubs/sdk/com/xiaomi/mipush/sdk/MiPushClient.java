// Stand-in for the Xiaomi push SDK: keeps a registration id made on the device and delivers command results and messages to the app's receiver as broadcasts; the real service can't be had here.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.Serializable;
import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";
    public static final String COMMAND_UNSUBSCRIBE_TOPIC = "unsubscribe-topic";
    /** The broadcast action the app's PushMessageReceiver is declared for in the manifest. */
    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA = "mipush_message";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
    }

    /** The registration id is made once and kept; the receiver gets the "register" result with it. */
    public static void registerPush(Context context, String appId, String appKey) {
        String regId = getRegId(context);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString("regid", regId).apply();
        }
        send(context, new MiPushCommandMessage(COMMAND_REGISTER, Collections.singletonList(regId), 0L, null));
    }

    /** Null until registerPush has run (or after unregisterPush). */
    public static String getRegId(Context context) {
        return prefs(context).getString("regid", null);
    }

    public static void unregisterPush(Context context) {
        prefs(context).edit().remove("regid").apply();
    }

    /**
     * The push service's side: delivers a message to the app's receiver, as Xiaomi's server would. False
     * (nothing sent) while the app is not registered.
     */
    public static boolean deliver(Context context, MiPushMessage message) {
        if (getRegId(context) == null) {
            return false;
        }
        send(context, message);
        return true;
    }

    private static void send(Context context, Serializable message) {
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName()).putExtra(EXTRA, message));
    }
}
