/*
 * Robolectric tests for the app's update check. The first test adds version 0.02.00 to the test
 * server and removes it in a finally block, so other tests see no newer version. It registers the
 * downloads provider package and clears the first_launch preference, then builds StartActivity and
 * waits for the update dialog, which back does not dismiss. Accepting the dialog queues a
 * DownloadManager request for the versioned APK. The test marks that request successful and sends
 * the completion broadcast, which must produce an install intent for the downloaded file. The
 * second test checks that the about screen reports the latest version when nothing newer is on
 * file.
 */
package cn.eltetia.app.client.utils;

import static cn.eltetia.app.client.AppTest.server;
import static cn.eltetia.app.client.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.ui.guide.StartActivity;
import cn.eltetia.app.client.ui.home.AboutActivity;
import cn.eltetia.lib.utils.LibUtilsTest;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /** A newer version on file: the start screen shows its change log until a button answers it; "update" downloads it, and the finished download is installed. */
    @Test
    public void startOffersUpdateAndInstallsIt() throws Exception {
        server().addVersion("0.02.00", "新增寄件历史", false);
        try {
            Application app = RuntimeEnvironment.getApplication();
            PackageInfo downloads = new PackageInfo();
            downloads.packageName = "com.android.providers.downloads";
            // The package manager now reports the downloads provider as installed.
            shadowOf(app.getPackageManager()).installPackage(downloads);
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("first_launch", false).commit();
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app.getString(R.string.title_dialog_update), shadowOf(dialog).getTitle());
            assertEquals("新增寄件历史", shadowOf(dialog).getMessage());
            // Back is ignored, so the dialog stays until one of its buttons answers it.
            dialog.onBackPressed();
            assertTrue(dialog.isShowing());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Runs the work the click posted, so the toast and the finish of the start screen can
            // be observed.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(app.getString(R.string.downloading), ((TextView) ShadowToast.getLatestToast().getView()).getText());
            assertTrue(start.isFinishing());

            ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
            // The shadow numbers its requests from zero, so count minus one is the id of the
            // newest request, the one the update just queued.
            long id = dm.getRequestCount() - 1;
            DownloadManager.Request request = dm.getRequest(id);
            assertEquals(server().base() + "/download/eltetia-0.02.00.apk", shadowOf(request).getUri().toString());
            shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            LibUtilsTest.installer(app);
            // The broadcast carries the download id, so the receiver can match it to its own
            // request.
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            shadowOf(Looper.getMainLooper()).idle();
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The install intent opens the download's destination as an APK.
            assertEquals(shadowOf(request).getDestination(), install.getData());
        } finally {
            server().removeVersion("0.02.00");
        }
    }

    /** Nothing newer: the about screen's version row says this is the latest version. */
    @Test
    public void aboutSaysLatest() {
        // The result is unused; the call comes before the about screen is built.
        server();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.account_version_layout).performClick();
        // The version check answers asynchronously, so the test waits for the toast.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(about.getString(R.string.account_version_latest),
                ((TextView) ShadowToast.getLatestToast().getView()).getText());
    }
}
