// Stand-in for the Xiaomi push SDK's receiver base class: turns the stand-in's broadcasts into the message and command callbacks; the real service can't be had here.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Object m = intent.getSerializableExtra(MiPushClient.EXTRA);
        if (m instanceof MiPushMessage) {
            onReceiveMessage(context, (MiPushMessage) m);
        } else if (m instanceof MiPushCommandMessage) {
            onCommandResult(context, (MiPushCommandMessage) m);
        }
    }

    public abstract void onReceiveMessage(Context context, MiPushMessage message);

    public abstract void onCommandResult(Context context, MiPushCommandMessage message);
}
