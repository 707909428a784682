/*
 * Robolectric tests of the barcode capture screen: it starts the camera with ACTION_IMAGE_CAPTURE,
 * decodes the returned thumbnail and sends the text back under PARA_BARCODE_KEY. barcode draws a
 * real CODE_128 image with ZXing so the decode runs on actual pixels, and photo wraps a bitmap the
 * way the camera result does. The first test follows a scan from a search screen opened with the
 * scan extra all the way to the timeline; the second covers a blank picture and then a cancel.
 */
package cn.eltetia.app.client.ui.scan;

import static cn.eltetia.app.client.AppTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.eltetia.app.client.ui.express.ExpressProcessDetailActivity;
import cn.eltetia.app.client.ui.home.SearchActivity;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /** The picture the camera app hands back, as its "data" thumbnail. */
    static Intent photo(Bitmap picture) {
        // Only the data extra is set and no output Uri, so the screen has to read the bitmap from
        // the extra.
        return new Intent().putExtra("data", picture);
    }

    static Bitmap barcode(String text) throws Exception {
        // Asks for 360 by 120; the bitmap is then sized from the matrix's own width and height, so
        // it matches whatever the encoder returned.
        BitMatrix m = new MultiFormatWriter().encode(text, BarcodeFormat.CODE_128, 360, 120);
        Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                // Each set module becomes a black pixel and each unset one white, giving an opaque
                // image with no gray for the decoder to resolve.
                b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return b;
    }

    @Test
    public void barcodePictureScansIntoSearch() throws Exception {
        // the express list's scan button opens the search with scan=true
        server();
        // With scan set to true, the search screen starts the capture screen on its own as soon as
        // it is created.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("scan", true)).setup().get();
        Intent scan = shadowOf(search).getNextStartedActivity();
        CaptureActivity a = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The twelve-digit number is one the server knows, so the returned result can go on to
        // open a timeline.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, photo(barcode("123456789012")));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("123456789012", shadowOf(a).getResultIntent().getStringExtra("PARA_BARCODE_KEY"));

        // The capture result is handed to the search screen by hand, because Robolectric does not
        // pass results between activities.
        shadowOf(search).receiveResult(scan, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        // The search runs asynchronously, so the test waits until the timeline has been started.
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        assertEquals(ExpressProcessDetailActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreadablePictureSaysSoAndCancelLeaves() {
        CaptureActivity a = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        Intent camera = shadowOf(a).getNextStartedActivity();
        // A plain white bitmap with no bars, so decoding finds nothing.
        Bitmap blank = Bitmap.createBitmap(360, 120, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, photo(blank));
        assertEquals("照片中没有识别出条码，请对准条码重新拍照", ShadowToast.getTextOfLatestToast());
        // A failed decode keeps the screen open so another photo can be taken.
        assertFalse(a.isFinishing());
        // A cancelled camera result with null data finishes the screen and passes RESULT_CANCELED
        // on.
        shadowOf(a).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }
}
