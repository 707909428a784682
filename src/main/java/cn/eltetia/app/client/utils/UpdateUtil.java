/*
 * Checks for and installs app updates. It builds the version-check URL, reads the server's JSON
 * reply, then either downloads the APK through the system DownloadManager or hands its URL to a
 * browser. downloadAndInstall enqueues the download and registers a DownloadReceiver on the
 * application context. The receiver keeps the download id, ignores broadcasts for other downloads,
 * launches the package installer when its own download succeeds, and unregisters itself once that
 * download completes.
 */
package cn.eltetia.app.client.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import org.json.JSONObject;

import cn.eltetia.app.client.app.Hosts;

public class UpdateUtil {
    /**
     * Built once when the class loads; the version and release channel sent are fixed text.
     */
    public static final String UPDATE_URL = Uri.parse(Hosts.resolveUpdate("/api/versions"))
            .buildUpon()
            .appendQueryParameter("app_id", "YOUR_APP_ID")
            .appendQueryParameter("platform", "android")
            .appendQueryParameter("version",
                    "0.01.69")
            .appendQueryParameter("version_level", "stable")
            .toString();

    /**
     * optInt gives 0 for a missing or non-numeric "result", which reads as no new version.
     */
    public static boolean hasNewVersion(JSONObject json) {
        return json.optInt("result") > 0;
    }

    /**
     * A missing "force_update" likewise gives 0, so the update counts as optional.
     */
    public static boolean isForced(JSONObject json) {
        return json.optInt("force_update") > 0;
    }

    /**
     * A missing key yields an empty string rather than null.
     */
    public static String getUpdateDescription(JSONObject json) {
        return json.optString("change_logs");
    }

    public static String getApkUrl(JSONObject json) {
        return json.optString("upgrade_url");
    }

    public static void downloadAndInstall(final Context cotext, String fileUrl, String description) {
        DownloadManager downloadManager = (DownloadManager) cotext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request downloadRequest = new DownloadManager.Request(Uri.parse(fileUrl));
        downloadRequest.setDestinationInExternalFilesDir(cotext, Environment.DIRECTORY_DOWNLOADS, fileUrl.substring(fileUrl.lastIndexOf('/')));
        downloadRequest.setMimeType("application/vnd.android.package-archive");
        // The returned id is the only link between this request and the completion broadcast.
        long downloadId = downloadManager.enqueue(downloadRequest);
        BroadcastReceiver dr = new DownloadReceiver(downloadId);
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registered on the application context so it can outlive the calling activity; only the
        // receiver itself unregisters it.
        cotext.getApplicationContext().registerReceiver(dr, filter);
    }

    /**
     * Browser fallback: the context must be an Activity, because it is cast and finished right
     * after the browser is launched.
     */
    public static void downloadByBrowser(Context context, String apkUrl) {
        Uri uri = Uri.parse(apkUrl);
        Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(downloadIntent);
        ((Activity) context).finish();
    }

    /**
     * Each instance serves one download, whose id it is given at construction.
     */
    public static class DownloadReceiver extends BroadcastReceiver {
        private long mDownloadId;

        public DownloadReceiver(long id) {
            mDownloadId = id;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                // Broadcasts for other downloads return early and leave the receiver registered.
                long completeId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                if (completeId != mDownloadId) {
                    return;
                }
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(mDownloadId);
                DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                // The cursor holds at most the one row for this id and is closed in finally, even
                // if a read throws.
                Cursor c = dm.query(query);
                try {
                    if (c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        int status = c.getInt(columnIndex);
                        String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            Intent install = new Intent(Intent.ACTION_VIEW);
                            install.setDataAndType(Uri.parse(uriString), "application/vnd.android.package-archive");
                            // NEW_TASK is needed because the installer is started from a
                            // non-activity context.
                            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            // Starting only when some activity handles the intent avoids an
                            // ActivityNotFoundException; a failed download opens nothing but still
                            // unregisters below.
                            if (context.getPackageManager().queryIntentActivities(install, 0).size() > 0) {
                                context.getApplicationContext().startActivity(install);
                            }
                        }
                    }
                } finally {
                    c.close();
                }
                // 下载结束后释放Broadcast
                context.getApplicationContext().unregisterReceiver(this);
            } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
                // A click on the download notification opens the system list of downloads, and the
                // receiver stays registered.
                Intent intentClickedEvent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                intentClickedEvent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (context.getPackageManager().queryIntentActivities(intentClickedEvent, 0).size() > 0) {
                    context.getApplicationContext().startActivity(intentClickedEvent);
                }
            }
        }
    }

    /**
     * Only a read-write mount counts, because a read-only mount reports MEDIA_MOUNTED_READ_ONLY
     * instead.
     */
    public static boolean ExistSDCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
