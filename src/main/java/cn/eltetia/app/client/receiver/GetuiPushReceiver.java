/*
 * Handles broadcasts from the Getui push SDK and turns message payloads into a status-bar
 * notification. For action 10001, onReceive sends a feedback receipt for the task and message ids,
 * decodes the payload bytes and passes the text to notifyPushMessage. That method reads the JSON
 * fields event, title and description. An "express#send" event opens OrderDetailsActivity with the
 * order id; any other event opens CenterActivity, but only while the get-remind setting is on.
 * Every notification uses the same id, so a new one replaces the one before it.
 */
package cn.eltetia.app.client.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.ui.home.CenterActivity;
import cn.eltetia.app.client.ui.home.SettingActivity;
import cn.eltetia.app.client.ui.send.OrderDetailsActivity;
import cn.eltetia.lib.utils.LogUtil;

import com.igexin.sdk.PushManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GetuiPushReceiver extends BroadcastReceiver {

    private static final String EVENT_NEW_EXPRESS = "express#new";
    private static final String EVENT_SEND_EXPRESS = "express#send";

    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // notifyPushMessage() reads this field, so it has to be set before the switch runs; it
        // holds only the context of the latest broadcast.
        this.context = context;
        Bundle bundle = intent.getExtras();
        Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
        LogUtil.i("----bundle.getInt(PushConsts.CMD_ACTION)----" + bundle.getInt("action"));
        // Only 10001 can post anything; 10002 and 90001 change no state, and any other code is
        // ignored.
        switch (bundle.getInt("action")) {
            case 10001:
                //自定义事件
                LogUtil.i("----自定义事件----");
                byte[] payload = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");
                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

                if (payload != null) {
                    // The bytes are decoded with the platform's default charset.
                    String data = new String(payload);
                    Log.d("GetuiSdkDemo", "Got Payload:" + data);

                    notifyPushMessage(data);

                }
                break;
            case 10002:
                // 获取ClientID(CID)
                bundle.getString("clientid");
                break;
            case 90001:
                LogUtil.i("----自定义事件----");
                break;
            default:
                break;
        }

    }

    /**
     * 手机推送消息处理
     * <p/>
     * 这里将消息集合打包成Notification类
     *
     * @param payload
     */
    private void notifyPushMessage(String payload) {
        JSONObject json = null;
        try {
            json = new JSONObject(payload);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Text that is not a JSON object leaves json null, and no notification is shown.
        if (json == null) {
            return;
        }
        // optString returns "" for a missing key, so a payload without "event" takes the
        // CenterActivity branch instead of throwing.
        String event = json.optString("event");
        String title = json.optString("title");
        String body = json.optString("description");
        LogUtil.i("---event--- :" + event);


        NotificationManager manager;
        Notification myNotifications;

        manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The text "速递易" is the ticker shown when the notification is posted; the title and body
        // are set later with setLatestEventInfo.
        myNotifications = new Notification(R.drawable.ic_launcher, "速递易",
                System.currentTimeMillis());


        Intent mIntent;
        if (event.equals(EVENT_SEND_EXPRESS)) {  //寄件任务
            // A missing order_id puts an empty string into the extra.
            String oderId = json.optString("order_id");
            mIntent = new Intent(context, OrderDetailsActivity.class);
            mIntent.putExtra(OrderDetailsActivity.KEY_ORDER_ID, oderId);
        } else if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SettingActivity.KEY_GET_REMIND, true)) {
            mIntent = new Intent(context, CenterActivity.class);
        } else {
            // 取件提醒 is off: a parcel to pick up posts nothing.
            return;
        }

        // MAIN with LAUNCHER makes the target start like a launcher entry. NEW_TASK lets the
        // activity start from outside an activity context.
        mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mIntent.setAction(Intent.ACTION_MAIN);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Request code 0 is used with FLAG_UPDATE_CURRENT. A later intent for the same activity
        // refreshes the extras of the existing PendingIntent, so it carries the newest order id.
        PendingIntent appIntent = PendingIntent.getActivity(context, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        myNotifications.setLatestEventInfo(context.getApplicationContext(), title, body,
                appIntent);
        // Assignment leaves auto-cancel as the only flag, so tapping the notification dismisses
        // it. The defaults request the default sound and nothing else.
        myNotifications.flags = Notification.FLAG_AUTO_CANCEL;
        myNotifications.defaults = Notification.DEFAULT_SOUND;
        manager.notify(7, myNotifications);

    }
}
