/*
 * Shares plain text through ACTION_SEND to one named app, QQ or WeChat. initPlatform stores the
 * activity that starts the share; shareQQ and shareWechat then build the intent, show a toast when
 * that app is not installed, and always dismiss the given dialog.
 */
package cn.eltetia.app.client.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import java.lang.ref.WeakReference;

import cn.eltetia.app.client.R;
import cn.eltetia.lib.utils.ToastUtil;

/**
 * 把一段文字分享给 QQ 或微信好友 (系统 ACTION_SEND 文本分享).
 */
public class ShareUtil {

    /**
     * Held weakly so the static field does not keep a finished activity alive; once it is
     * collected, a share does nothing except close the dialog.
     */
    private static WeakReference<Activity> sActivity = new WeakReference<>(null);

    public static void initPlatform(Activity activity) {
        // Must be called before sharing, and called again when the activity changes, because the
        // share methods use only the last activity passed here.
        sActivity = new WeakReference<>(activity);
    }

    public static void shareQQ(String text, Dialog dialog) {
        share("com.tencent.mobileqq", text, dialog, R.string.qq_client_inavailable);
    }

    public static void shareWechat(String text, Dialog dialog) {
        share("com.tencent.mm", text, dialog, R.string.wechat_client_inavailable);
    }

    private static void share(String pkg, String text, Dialog dialog, int notInstalled) {
        Activity activity = sActivity.get();
        if (activity != null) {
            // setPackage restricts the intent to that one app, so no chooser appears.
            Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(pkg)
                    .putExtra(Intent.EXTRA_TEXT, text);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Shown when the app is not installed; notInstalled is the string resource with
                // that message.
                ToastUtil.show(activity, notInstalled);
            }
        }
        // Runs in every case, even when there is no activity, so the dialog must be non-null.
        dialog.dismiss();
    }
}
