/*
 * Receives Xiaomi push callbacks and keeps their results in instance fields. onReceiveMessage
 * stores the message content and its topic or alias, then hands the content to openPushMessage.
 * That method parses the content as JSON and starts an activity at once, without posting a
 * notification: OrderDetailsActivity for "express#send", and CenterActivity for any other event.
 * onCommandResult reads the command's arguments. When the result code is 0, it stores the
 * registration id, the alias, the topic or the accept-time window. The context field is set in
 * onReceiveMessage and read by openPushMessage, so that order must hold.
 */
package cn.eltetia.app.client.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.eltetia.app.client.ui.home.CenterActivity;
import cn.eltetia.app.client.ui.send.OrderDetailsActivity;
import cn.eltetia.lib.utils.LogUtil;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MiPushReceiver extends PushMessageReceiver {


    private static final String EVENT_NEW_EXPRESS = "express#new";
    private static final String EVENT_SEND_EXPRESS = "express#send";

    Context context;


    private String mRegId;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mStartTime;
    private String mEndTime;


//    收到服务器推送透传消息。用户可通过MiPushMessage获得消息内容。

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        // openPushMessage starts its activity from this field, so the field is assigned before
        // that call.
        this.context = context;
        LogUtil.i("message.getContent()  : " + message.getContent());
        LogUtil.i("message.getExtra()  : " + String.valueOf(message.getExtra()));
        LogUtil.i("message.getPassThrough()  : " + message.getPassThrough());

        // The topic takes precedence. When a message has both a topic and an alias, only mTopic is
        // updated.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
            LogUtil.i("mTopic=message.getTopic()");
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
            LogUtil.i("mAlias=message.getAlias();");
        }

        openPushMessage(mMessage);

    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        LogUtil.i("onCommandResult : ____" + message.toString());
        String command = message.getCommand();

        List<String> arguments = message.getCommandArguments();

        // Each argument is null when the list is missing or too short. For example, arguments
        // ["a"] give cmdArg1 "a" and cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
                .get(0) : null);

        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments
                .get(1) : null);

        // Every branch checks for result code 0. A failed command leaves the stored fields as they
        // were.
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                LogUtil.i("xiao mi --- 1");
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                LogUtil.i("xiao mi --- 2");
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                LogUtil.i("xiao mi --- 3");
            }
        } else if (MiPushClient.COMMAND_SUBSCRIBE_TOPIC.equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                LogUtil.i("xiao mi --- 4");
            }
        } else if (MiPushClient.COMMAND_UNSUBSCRIBE_TOPIC.equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                LogUtil.i("xiao mi --- 5");
            }
        } else if ("accept-time".equals(command)) {
            // accept-time is the one command that uses two arguments: the start and end of the
            // window.
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
                LogUtil.i("xiao mi --- 6");
            }
        }

    }

    private void openPushMessage(String payload) {

        JSONObject json = null;
        try {
            json = new JSONObject(payload);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unparseable content leaves json null, and nothing is opened.
        if (json == null) {
            return;
        }
        String event = json.optString("event");
        String title = json.optString("title");
        String body = json.optString("description");
        LogUtil.i("---event--- :" + event);
        Intent mIntent;
        // A missing event yields "" from optString and falls to the CenterActivity branch.
        if (event.equals(EVENT_SEND_EXPRESS)) {  //寄件任务
            String oderId = json.optString("order_id");
            mIntent = new Intent(context, OrderDetailsActivity.class);
            mIntent.putExtra(OrderDetailsActivity.KEY_ORDER_ID, oderId);
        } else {
            // This branch opens CenterActivity for every other event and reads no preference.
            mIntent = new Intent(context, CenterActivity.class);
            LogUtil.i("---CenterActivity.class---");

        }

        // Starting an activity from a receiver's context needs FLAG_ACTIVITY_NEW_TASK. MAIN and
        // LAUNCHER make it start like a launcher entry.
        mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mIntent.setAction(Intent.ACTION_MAIN);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The activity opens as soon as the message arrives, not when a notification is tapped.
        context.startActivity(mIntent);


    }
}
