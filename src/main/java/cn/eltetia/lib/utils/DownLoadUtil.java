/*
 * Queues an APK download with the system DownloadManager into the app's external files directory.
 * It then registers a receiver, bound to that download's id, on the application context. When the
 * completion broadcast for that id arrives, the receiver queries the download's status and local
 * URI. If the download succeeded and some activity can handle it, the receiver starts a view
 * intent for the APK, then unregisters itself. Notification clicks open the system downloads list.
 */
package cn.eltetia.lib.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;

/**
 * 类描述: 文件下载工具类<br/>
 */
public class DownLoadUtil {
    /**
     * 下载并安装Apk
     *
     * @param context  上下文
     * @param url      下载地址
     * @param title    通知栏标题
     * @param fileName 下载文件名称
     */
    public static void downloadAndInstall(Context context, String url, String title, String fileName) {
        DownloadManager downManager;
        downManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The title is shown in the download notification. The file goes under the app's external
        // files directory with the given name.
        request.setTitle(title).setDestinationInExternalFilesDir(context, "/", "/" + fileName);
        // The APK MIME type is also used for the view intent after completion.
        request.setMimeType("application/vnd.android.package-archive");
        // enqueue returns the id that the receiver matches against completion broadcasts.
        long downloadId = downManager.enqueue(request);
        DownloadReceiver receiver = new DownloadReceiver(downloadId);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // The receiver is registered on the application context, so it outlives the calling
        // activity. It is unregistered only after its own completion broadcast, so it stays
        // registered until then.
        context.getApplicationContext().registerReceiver(receiver, intentFilter);
    }

    /**
     * 下载完成自动安装
     */
    private static class DownloadReceiver extends BroadcastReceiver {

        /**
         * Id of the single download this receiver waits for.
         */
        private long mDownloadId;

        public DownloadReceiver(long downloadId) {
            this.mDownloadId = downloadId;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                // Completion broadcasts for other downloads are ignored because their ids differ.
                if (downloadId == mDownloadId) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(mDownloadId);
                    DownloadManager downManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    Cursor cursor = downManager.query(query);
                    try {
                        // If the query finds no row, nothing is installed, but the receiver is
                        // still unregistered below.
                        if (cursor.moveToFirst()) {
                            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                            String uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            LogUtil.i(uriString);
                            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                Intent promptInstall = new Intent(Intent.ACTION_VIEW);
                                promptInstall.setDataAndType(Uri.parse(uriString), "application/vnd.android.package-archive");
                                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started
                                // from the application context, not an activity.
                                promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                PackageManager packageManager = context.getPackageManager();
                                List resolveInfo = packageManager.queryIntentActivities(promptInstall, 0);
                                // startActivity runs only when some activity resolves the intent,
                                // so it is skipped when nothing can handle it.
                                if (resolveInfo.size() > 0) {
                                    context.getApplicationContext().startActivity(promptInstall);
                                }
                            }
                        }
                    } finally {
                        cursor.close();
                    }
                    // The receiver is unregistered after any matching completion, whether or not
                    // the download succeeded.
                    context.getApplicationContext().unregisterReceiver(this);
                }
            } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {//通知栏被点击
                Intent viewDownloadIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                viewDownloadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PackageManager packageManager = context.getPackageManager();
                List resolveInfo = packageManager.queryIntentActivities(viewDownloadIntent, 0);
                if (resolveInfo.size() > 0) {
                    context.getApplicationContext().startActivity(viewDownloadIntent);
                }
            }
        }
    }
}
