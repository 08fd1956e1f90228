/*
 * Drives the QR scanner screen on Robolectric's shadow camera. Each test sets the camera system
 * features through the shadow package manager before it builds the activity. With no camera, the
 * test expects a toast. With a camera, the test starts the surface by hand and waits for a preview
 * size. It then fires autofocus and one preview frame that frameWithCode draws with ZXing. After
 * that it confirms the dialog that appears and checks the activity's result. The local await
 * advances the main looper's clock, so posted and delayed work runs while decoding finishes on
 * other threads.
 */
package com.xiaomi.router.barcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.xiaomi.router.R;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The QR code scanner: Robolectric's camera stands in for the phone's, and is handed a frame that
 * holds a code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppUnderTest.SANDBOX)
public class CaptureActivityTest {

    @Before
    public void setUp() {
        AppUnderTest.prepare();
        // Clearing toasts here means getTextOfLatestToast can only return a toast from the current
        // test.
        ShadowToast.reset();
    }

    /**
     * This runs up to 300 rounds. Each round advances the looper by 100 ms of simulated time and
     * sleeps 10 ms of real time, so at most 30 s are simulated. On timeout it returns without
     * failing, and the caller's next assertion reports the problem.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private static void cameraFeatures(boolean present) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Camera and autofocus are switched together, so the screen never sees one without the
        // other.
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, present);
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS, present);
    }

    /** A preview frame (NV21: the luminance plane, then the colour) that shows the code of text. */
    private static byte[] frameWithCode(String text, int width, int height) throws Exception {
        // NV21 holds width*height luminance bytes followed by half as many chroma bytes. A 640x480
        // preview, for example, needs 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // 0xff makes every luminance byte white, and the chroma bytes get the same value.
        Arrays.fill(frame, (byte) 0xff);
        // The code is drawn 40 pixels smaller than the shorter side, leaving a quiet margin around
        // it. For a 480-pixel height, the size is 440.
        int size = Math.min(width, height) - 40;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // These offsets center the code. For 640x480 with size 440, left = 100 and top = 20.
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if (code.get(x, y)) {
                    // Only the luminance plane is written, in row-major order, and each dark
                    // module becomes black (0).
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        return frame;
    }

    @Test
    public void withoutACameraItSaysSo() {
        cameraFeatures(false);
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        assertEquals(activity.getString(R.string.camera_not_supported), ShadowToast.getTextOfLatestToast());
    }

    /** Focus, one frame, decode: a code found is offered, and taken it goes back as the result. */
    @Test
    public void aScannedCodeIsOfferedAndHandedBack() throws Exception {
        cameraFeatures(true);
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // The test calls surfaceCreated directly, because this is what opens the camera and starts
        // the preview here.
        activity.surfaceCreated(activity.surfaceView.getHolder());
        // A positive previewWidth shows the camera has been opened and sized. The frame below is
        // built with exactly these preview dimensions.
        await(() -> activity.previewWidth > 0);
        Camera camera = activity.camera;
        assertNotNull(camera);
        ShadowCamera shadowCamera = shadowOf(camera);
        assertTrue(shadowCamera.isPreviewing());

        shadowCamera.invokeAutoFocusCallback(true, camera);
        // The frame is built at the preview's own width and height, so the decoder reads its rows
        // at the right stride.
        shadowCamera.invokePreviewCallback(frameWithCode("http://example.org/join?id=7",
                activity.previewWidth, activity.previewHeight));
        // Decoding finishes off the main thread, and the offer dialog appears only after the
        // looper has run its posted work.
        await(() -> ShadowDialog.getLatestDialog() != null);

        MLAlertDialog dialog = (MLAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work that the button click posted, including finishing the activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The decoded text comes back unchanged under the result_url extra.
        assertEquals("http://example.org/join?id=7", shadowOf(activity).getResultIntent().getStringExtra("result_url"));
    }
}
