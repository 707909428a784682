/*
 * Starts push, stops it and reads its registration id, picking MiPushClient or the igexin
 * PushManager by checking Hosts.isMi on each call. An instance holds only the application context.
 * Hosts.isMi must keep one value from startPush on, or stopPush and getID would go to the other
 * service.
 */
package cn.eltetia.app.client.app;

import android.content.Context;

import com.igexin.sdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 推送: 小米手机 (Hosts.isMi) 用小米推送, 其余用个推. getID() 是上报给服务器的推送 id.
 */
public class ClientPushManager {

    private static final String MI_APP_ID = "YOUR_MI_APP_ID";
    private static final String MI_APP_KEY = "YOUR_MI_APP_KEY";

    private final Context mContext;

    private ClientPushManager(Context context) {
        // Keeping the application context means the instance holds no Activity alive.
        mContext = context.getApplicationContext();
    }

    public static ClientPushManager getInstance(Context context) {
        // Builds a new instance on every call; instances keep nothing but the context.
        return new ClientPushManager(context);
    }

    public void startPush() {
        if (Hosts.isMi) {
            MiPushClient.registerPush(mContext, MI_APP_ID, MI_APP_KEY);
        } else {
            PushManager.getInstance().initialize(mContext);
            PushManager.getInstance().turnOnPush(mContext);
        }
    }

    public void stopPush() {
        if (Hosts.isMi) {
            MiPushClient.unregisterPush(mContext);
        } else {
            PushManager.getInstance().turnOffPush(mContext);
        }
    }

    public String getID() {
        // Returns the id from the same service startPush chose, as long as isMi has not changed
        // since.
        return Hosts.isMi ? MiPushClient.getRegId(mContext) : PushManager.getInstance().getClientid(mContext);
    }
}
