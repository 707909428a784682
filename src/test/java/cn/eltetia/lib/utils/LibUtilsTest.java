/*
 * Checks the lib utility classes under Robolectric, moving time forward by idling the paused main
 * looper rather than by sleeping. Where work happens on the wall clock or on other threads, the
 * tests poll with waitFor. The calls list is the shared log: countdown and async-task callbacks
 * append to it, and the assertions compare its exact contents and order. installer() is public
 * static, so other test classes can use it to register an activity that resolves APK VIEW intents.
 */
package cn.eltetia.lib.utils;

import static cn.eltetia.app.client.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import cn.eltetia.lib.cache.FileCache;
import cn.eltetia.lib.task.ElteTiaAsyncTask;
import cn.eltetia.lib.widget.IncreaseCounterTextView;

@RunWith(RobolectricTestRunner.class)
public class LibUtilsTest {
    private final List<String> calls = new ArrayList<>();

    /**
     * idleFor advances the main looper's clock and runs every task scheduled within that many
     * milliseconds.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The device's package installer, which opens APK files. */
    public static void installer(Application app) throws Exception {
        // Registering an activity with a VIEW filter for the APK MIME type gives the package
        // manager a target that the install intent can resolve to.
        ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallStart");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataType("application/vnd.android.package-archive");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, filter);
    }

    /**
     * Logs each tick as the name plus the time left, e.g. "a1", and the finish as "a done", so
     * finishes can be counted per timer.
     */
    private CountDownTimerUtil.OnCountDownTimeTickListener recorder(final String name) {
        return new CountDownTimerUtil.OnCountDownTimeTickListener() {
            @Override
            public void onTick(long leftTime) {
                calls.add(name + leftTime);
            }

            @Override
            public void onCountDownFinish() {
                calls.add(name + " done");
            }
        };
    }

    /** J34: named countdowns (on the wall clock) tick, then finish once each, also when two end together or one ended while paused; with an interval of 2 every second tick calls back. */
    @Test
    public void countDown() {
        CountDownTimerUtil timers = CountDownTimerUtil.getInstance();
        long now = System.currentTimeMillis();
        // Each timer is 1 long and starts now; adding it reports the remaining 1 at once, so calls
        // already holds a1 then b1 before any idling.
        timers.addCountDownTimer("a", 1, now, recorder("a"), CountDownTimerUtil.INTERVAL_TIME_DEFAULT);
        timers.addCountDownTimer("b", 1, now, recorder("b"), CountDownTimerUtil.INTERVAL_TIME_DEFAULT);
        assertEquals(Arrays.asList("a1", "b1"), calls);
        // The countdowns follow the wall clock, so idling alone is not enough: each poll advances
        // 1 s of looper time until both have finished.
        waitFor(() -> {
            idle(1000);
            return calls.contains("a done") && calls.contains("b done");
        });
        // A further 3 s must not produce a second finish for either timer.
        idle(3000);
        assertEquals(1, Collections.frequency(calls, "a done"));
        assertEquals(1, Collections.frequency(calls, "b done"));

        // c reuses the earlier start time, so it has already expired when added; stopping and
        // restarting it must still finish it exactly once.
        timers.addCountDownTimer("c", 1, now, recorder("c"), CountDownTimerUtil.INTERVAL_TIME_DEFAULT);
        timers.stopCountDownTimer("c");
        timers.startCountDownTimer("c");
        idle(3000);
        assertEquals(1, Collections.frequency(calls, "c done"));

        timers.addCountDownTimer("i", 60, System.currentTimeMillis(), recorder("i"), 2);
        idle(1000);
        timers.removeCountDownTimer("i");
        assertEquals("i-1", calls.get(calls.size() - 1));
    }

    /** J35: the download is enqueued with its title; once it completes, the file is opened for install. */
    @Test
    public void downloadAndOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownLoadUtil.downloadAndInstall(app, "http://127.0.0.1/files/app.apk", "下载中", "app.apk");
        ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // The test takes the id as the request count minus 1, that is, the last request enqueued.
        long id = dm.getRequestCount() - 1;
        DownloadManager.Request request = dm.getRequest(id);
        assertEquals("下载中", shadowOf(request).getTitle());
        assertEquals("http://127.0.0.1/files/app.apk", shadowOf(request).getUri().toString());
        // Marks the download successful so the completion receiver sees a finished file.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        installer(app);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Runs the completion broadcast's receiver on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The install intent must open the file at the request's destination URI.
        assertEquals(shadowOf(request).getDestination(), started.getData());
    }

    /** J36: a bitmap is compressed under the size into a FileCache image file. */
    @Test
    public void compressIntoCacheFile() {
        int[] pixels = new int[200 * 200];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            // OR-ing with Color.BLACK sets alpha to 0xFF, giving opaque noise that compresses
            // poorly, so the 20 KB limit actually constrains the output.
            pixels[i] = random.nextInt() | Color.BLACK;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888);
        File file = BitmapUtil.compressoFile(bitmap, 20 * 1024, "photo.jpg");
        assertEquals(FileCache.getsInstance().getCacheImageFile("photo.jpg"), file);
        // The target is 20*1024 bytes; the check allows up to 21 KB and requires a non-empty file.
        assertTrue(file.length() + " bytes", file.length() > 0 && file.length() < 21 * 1024);
    }

    /** J37: background work hands its result, or its failure (also one without a message), back on the main thread. */
    @Test
    public void asyncTask() {
        // Three runs: a result, a failure with a message, and an exception whose message is null,
        // which shows up as "error null".
        for (final Exception failure : new Exception[]{null, new IllegalStateException("坏了"), new NullPointerException()}) {
            new ElteTiaAsyncTask<Void, Void, String>() {
                @Override
                public String doInBackground() throws Exception {
                    if (failure != null) {
                        throw failure;
                    }
                    return "好了";
                }

                @Override
                public void onError(String errStr) {
                    calls.add("error " + errStr);
                }

                @Override
                public void handleResult(String result) {
                    calls.add(result);
                }
            }.executeParallel();
            // Each task adds exactly one entry; waiting for it before the next task keeps the
            // order deterministic.
            int size = calls.size() + 1;
            waitFor(() -> calls.size() == size);
        }
        assertEquals(Arrays.asList("好了", "error 坏了", "error null"), calls);
    }

    /** J38: the transition's animators (cloned onto a child, as LayoutTransition does) leave a view that appears, or moves up, shown. */
    @Test
    public void layoutTransition() {
        LayoutTransition transition = LayoutTransitionUtil.createTransition(RuntimeEnvironment.getApplication(),
                new LayoutTransition());
        for (int type : new int[]{LayoutTransition.APPEARING, LayoutTransition.CHANGE_DISAPPEARING}) {
            View view = new View(RuntimeEnvironment.getApplication());
            // The transition's animators serve as templates, so each run clones one and aims it at
            // a fresh view.
            Animator animator = transition.getAnimator(type).clone();
            animator.setTarget(view);
            animator.start();
            idle(1000);
            // After 1 s the animation must leave scaleY at exactly 1 (delta 0), i.e. fully shown.
            assertEquals("type " + type, 1f, view.getScaleY(), 0f);
        }
    }

    /** J39: prices and distances keep two decimals. */
    @Test
    public void numberFormat() {
        // 3.456 rounds to 3.46, 1234.5 is padded to 1234.50 with no grouping separator, and a
        // distance of 0.5 becomes 0.50.
        assertEquals("3.46 1234.50 0.50", NumberFormatUtil.formatPrice(3.456) + " " + NumberFormatUtil.formatPrice(1234.5)
                + " " + NumberFormatUtil.formatDistance(0.5));
    }

    /** J40: the counter shows the start value, counts up to the new one, then on from there. */
    @Test
    public void increaseCounter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IncreaseCounterTextView counter = new IncreaseCounterTextView(activity);
        activity.setContentView(counter);
        // The text shows the start value 0 immediately and reaches 5 once the looper has run for 2
        // s.
        counter.setIncreasingText(0, 5);
        assertEquals("0", counter.getText().toString());
        idle(2000);
        assertEquals("5", counter.getText().toString());
        // The single-argument form continues from the shown 5; the text stays 5 until the looper
        // runs, then reaches 8.
        counter.setIncreasingText(8);
        assertEquals("5", counter.getText().toString());
        idle(2000);
        assertEquals("8", counter.getText().toString());
    }

    /** J41: values go to disk (read back as new objects), can be removed, and a new app version clears them. */
    @Test
    public void fileCache() {
        FileCache cache = FileCache.getsInstance();
        ArrayList<String> value = new ArrayList<>(Arrays.asList("a", "b"));
        cache.put("k", value);
        // get reads back from disk, so the result equals the stored value but is a different
        // object (assertNotSame).
        ArrayList<String> read = cache.get("k");
        assertEquals(value, read);
        assertNotSame(value, read);
        assertEquals("x", cache.get("missing", "x"));
        // remove on the existing key is expected to return 1.
        assertEquals(1, cache.remove("k"));
        assertNull(cache.get("k"));
        cache.put("k", value);
        // After a version clean the key no longer exists.
        cache.cleanCacheUpdateVersion();
        assertTrue(!cache.exists("k"));
    }
}
