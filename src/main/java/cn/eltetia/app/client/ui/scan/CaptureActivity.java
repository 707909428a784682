/*
 * Scans a barcode from a photo. The camera app is started with ACTION_IMAGE_CAPTURE and no output
 * file, so it returns a thumbnail bitmap in the "data" extra. decode turns that bitmap's pixels
 * into a ZXing binary bitmap and reads any supported format. On success the text goes back under
 * "PARA_BARCODE_KEY" with RESULT_OK; a failed read keeps the screen open so the user can retake
 * the photo, and a cancelled photo ends the activity.
 */
package cn.eltetia.app.client.ui.scan;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;

import cn.eltetia.app.client.R;

/**
 * 扫描条码：用系统相机拍一张照片，ZXing 从照片中读出条码，以 "PARA_BARCODE_KEY" 返回 RESULT_OK。
 * 读不出时提示，用户可以重新拍照，或按返回键放弃。
 */
public class CaptureActivity extends Activity {
    /**
     * Request code that tells this activity's camera result apart from any other result it
     * receives.
     */
    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        findViewById(R.id.restart_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capture();
            }
        });
        // The camera starts only on the first creation; after a recreation such as a rotation the
        // pending camera result is still delivered, so starting it again would open a second
        // camera.
        if (savedInstanceState == null) {
            capture();
        }
    }

    private void capture() {
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            // Reached when no app can handle the capture intent; the screen stays open with the
            // retry button.
            Toast.makeText(this, R.string.msg_camera_framework_bug, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of other requests are ignored here.
        if (requestCode != REQUEST_CAPTURE) return;
        if (resultCode != RESULT_OK) {
            // Any result other than RESULT_OK, such as the user backing out of the camera, ends
            // the scan with no result set, so the caller sees RESULT_CANCELED.
            finish();
            return;
        }
        // 没有指定输出文件时，相机应用把照片的缩略图放在 "data" 里
        Bitmap bitmap = data == null ? null : (Bitmap) data.getParcelableExtra("data");
        // A missing thumbnail and an unreadable code take the same path below.
        String code = bitmap == null ? null : decode(bitmap);
        if (code == null) {
            Toast.makeText(this, R.string.scan_barcode_incurrent, Toast.LENGTH_LONG).show();
            // Stays on this screen without setting a result, so the user can press the retry
            // button or leave with back.
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("PARA_BARCODE_KEY", code));
        finish();
    }

    /**
     * Returns the text of the barcode in the picture, or null when none can be read.
     */
    static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        // One ARGB int per pixel, read with a row stride equal to the width; a 160 by 120
        // thumbnail gives 19200 ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            // TRY_HARDER makes ZXing spend more time on the image, which helps with a small,
            // low-resolution thumbnail.
            return new MultiFormatReader().decode(binaryBitmap,
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (NotFoundException e) {
            // NotFoundException is the only failure the reader declares; it is turned into null.
            return null;
        }
    }
}
