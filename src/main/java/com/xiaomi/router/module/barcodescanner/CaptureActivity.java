/*
 * Scans a QR code with the camera and returns its text to the caller. onCreate checks for camera
 * and autofocus support, limits the reader to QR codes and asks for camera permission. Granting it
 * adds a SurfaceView, whose creation opens the camera on a background task, sets orientation and
 * preview size, and starts preview. From there a loop runs: a successful autofocus requests one
 * preview frame, an AsyncTask decodes it, and an empty result triggers another autofocus. A
 * decoded text opens a dialog whose OK returns it, while cancel restarts the loop.
 */
package com.xiaomi.router.module.barcodescanner;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.xiaomi.router.R;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.AsyncTaskExecutor;
import com.xiaomi.router.common.util.StatusBarUtil;
import com.xiaomi.router.common.util.dialog.PermissionCallback;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.download.widget.CreateDownloadInputView;
import com.xiaomi.router.file.mediafilepicker.ToastUtil;
import com.xiaomi.router.main.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Extra holding the decoded text in the RESULT_OK intent.
     */
    public static final String EXTRA_RESULT_URL = "result_url";
    /**
     * Optional caller extra; when non-empty it replaces the default dialog message.
     */
    public static final String EXTRA_DIALOG_TITLE = "dialog_title";

    /**
     * Null whenever no camera is open; every callback in the scan loop checks it before touching
     * the camera.
     */
    protected Camera camera = null;
    SurfaceView surfaceView = null;

    /**
     * These stay -1 until configurePreviewSize runs after the camera opens; decodeFrame reads the
     * preview pair as the frame's dimensions.
     */
    protected int previewHeight = -1;
    protected int previewWidth = -1;
    protected int surfaceWidth = -1;
    protected int surfaceHeight = -1;

    protected AsyncTask<Void, Void, String> decodeTask = null;
    /**
     * Set in onPause when a decode was cut short, so onResume can restart the focus loop that the
     * cancelled task would have continued.
     */
    private boolean resumeScanOnResume = false;
    private MultiFormatReader reader = null;

    /**
     * Preview area bounds in pixels, 76800 and 384000, both inclusive.
     */
    private static final int MIN_PREVIEW_PIXELS = 320 * 240;
    private static final int MAX_PREVIEW_PIXELS = 800 * 480;
    /**
     * Starting best area, so the first in-range size always beats it.
     */
    private static final int INITIAL_BIGGEST_SIZE = 0x00000000;

    final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(final byte[] data, final Camera camera) {
            // Any earlier decode task is dropped so only the newest frame's result can reach the
            // dialog.
            cancelDecodeTask();
            decodeTask = new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    return decodeInBackground(params);
                }

                @Override
                protected void onPostExecute(String result) {
                    onDecoded(result);
                }

                protected String decodeInBackground(Void... params) {
                    return decodeFrame(data, previewWidth, previewHeight);
                }

                protected void onDecoded(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        showResultDialog(result);
                    } else {
                        // No code in this frame: focus again, which on success asks for the next
                        // frame.
                        if (CaptureActivity.this.camera != null) {
                            CaptureActivity.this.camera.autoFocus(autoFocusCallback);
                        }
                    }
                }
            }.execute();
        }
    };

    final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // The loop ends only when camera becomes null or a frame decodes.
            if (CaptureActivity.this.camera != null) {
                if (success) {
                    // request preview frame if focus success
                    CaptureActivity.this.camera.setOneShotPreviewCallback(previewCallback);
                } else {
                    // retry focus if previous focus failed
                    CaptureActivity.this.camera.autoFocus(autoFocusCallback);
                }
            }
        }
    };

    /**
     * Lazily created single reader, reset in onResume and after every frame decode.
     */
    protected MultiFormatReader getReader() {
        if (reader == null) {
            reader = new MultiFormatReader();
        }
        return reader;
    }

    protected void cancelDecodeTask() {
        if (decodeTask != null) {
            AsyncTask.Status status = decodeTask.getStatus();
            // Only a running task is cancelled with interruption; a cancelled AsyncTask skips
            // onPostExecute, so its result never reaches onDecoded. The field is cleared either
            // way.
            if (AsyncTask.Status.RUNNING == status) {
                decodeTask.cancel(true);
            }
            decodeTask = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.barcodescanner_capture);

        // Without a camera the activity shows a toast and returns early, staying open with no
        // surface and no permission request.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            Toast.makeText(this, R.string.barcodescanner_gif_not_support_camera_msg, Toast.LENGTH_SHORT).show();
            return;
        }

        // Autofocus is required because every frame request is driven from the autofocus callback.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)) {
            Toast.makeText(this, R.string.barcodescanner_gif_not_support_camera_msg, Toast.LENGTH_SHORT).show();
            return;
        }

        StatusBarUtil.applyStatusBarPadding(this, findViewById(R.id.barcodescanner_title_bar));

        Map<DecodeHintType, Object> hints = new HashMap<>();
        List<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.QR_CODE);
        // Restricting formats to QR keeps MultiFormatReader from trying other barcode readers.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);

        hints.put(DecodeHintType.CHARACTER_SET, "ISO-8859-1");
        getReader().setHints(hints);

        // The surface, and so the camera, is set up only once permission is granted; a refusal
        // leaves just a toast.
        requestPermissions(this, R.string.permission_camera__scan_qrcode, new PermissionCallback() {
            @Override
            public void onContinue() {
                addSurfaceView();
            }

            @Override
            public void onCancel() {
                ToastUtil.showToastRes(R.string.toast_no_permission_camera);
            }
        }, new String[]{Manifest.permission.CAMERA});
    }

    @Override
    protected void onResume() {
        super.onResume();
        RouterLog.trace3("CaptureActivity onResume ");

        // Clears reader state left from before the pause.
        getReader().reset();
        if (resumeScanOnResume && camera != null) {
            camera.autoFocus(autoFocusCallback);
        }
        // Cleared so a later resume does not restart focus from a stale flag.
        resumeScanOnResume = false;
    }

    private void addSurfaceView() {
        if (surfaceView == null) {
            surfaceView = new SurfaceView(this);
            surfaceView.setMinimumWidth(surfaceWidth);
            surfaceView.setMinimumHeight(surfaceHeight);

            FrameLayout root = (FrameLayout) findViewById(R.id.root);
            // Runs before configurePreviewSize, so surfaceWidth and surfaceHeight are still -1
            // here, the value ViewGroup sizes treat as MATCH_PARENT.
            root.addView(surfaceView, surfaceWidth, surfaceHeight);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
            params.gravity = Gravity.CENTER;
            surfaceView.setLayoutParams(params);

            // keep the viewfinder above the camera surface
            View viewfinder = findViewById(R.id.barcodescanner_viewfinder);
            // Re-adding puts it last in the child list, which FrameLayout draws last.
            root.removeView(viewfinder);
            root.addView(viewfinder);

            SurfaceHolder holder = surfaceView.getHolder();
            // surfaceCreated on this activity is what opens the camera.
            holder.addCallback(this);
            // Push buffers are required for camera preview on older platform versions and ignored
            // on newer ones.
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    protected void onPause() {
        RouterLog.trace3("CaptureActivity onPause ");

        // Read before cancelDecodeTask, which nulls decodeTask.
        resumeScanOnResume = decodeTask != null && AsyncTask.Status.RUNNING == decodeTask.getStatus();
        cancelDecodeTask();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the camera if surfaceDestroyed has not already done so.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        RouterLog.trace3("CaptureActivity surfaceCreated ");

        // surfaceDestroyed releases the camera, so each new surface opens it again.
        if (camera == null) {
            openCamera(surfaceView.getHolder());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        RouterLog.trace3("CaptureActivity surfaceDestroyed ");

        // The task is cancelled before the camera is released and nulled, which stops the focus
        // and frame callbacks that check the field.
        cancelDecodeTask();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @SuppressLint("NewApi")
    protected void setCameraOrientation() {
        // API 8 and later rotate the preview by 90 degrees for portrait; older versions use the
        // orientation parameter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            camera.setDisplayOrientation(90);
        } else {
            Camera.Parameters params = camera.getParameters();
            params.set("orientation", "portrait");
            camera.setParameters(params);
        }
    }

    protected void configurePreviewSize() {
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        // Kept when no supported size falls in range, e.g. a list holding only 1920x1080.
        Camera.Size biggest = sizes.get(0);
        int biggestSize = INITIAL_BIGGEST_SIZE;
        for (Camera.Size size : sizes) {
            // Picks the largest area within the bounds. Among 1280x720, 800x480 and 640x480, the
            // first exceeds 384000, 800x480 equals it and wins, and 640x480 is smaller.
            if (size.width * size.height >= MIN_PREVIEW_PIXELS
                    && size.width * size.height <= MAX_PREVIEW_PIXELS
                    && size.width * size.height > biggestSize) {
                biggest = size;
                biggestSize = biggest.width * biggest.height;
            }
        }
        parameters.setPreviewSize(biggest.width, biggest.height);
        camera.setParameters(parameters);

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        previewHeight = biggest.height;
        previewWidth = biggest.width;
        // Height over width, since the preview is shown rotated into portrait. A 640x480 preview
        // gives 0.75; on a 1080x1920 display windowRatio is 0.5625, so the else branch sets width
        // 1080 and height 1080 / 0.75 = 1440.
        float cameraPreviewRatio = (float) previewHeight / previewWidth;
        float windowRatio = (float) width / height;
        if (cameraPreviewRatio < windowRatio) {
            surfaceHeight = height;
            surfaceWidth = (int) (surfaceHeight * cameraPreviewRatio);
        } else {
            surfaceWidth = width;
            surfaceHeight = (int) (surfaceWidth / cameraPreviewRatio);
        }
    }

    @Override
    public boolean shouldCheckRouter() {
        return true;
    }

    protected String decodeFrame(byte[] data, int width, int height) {
        // The crop covers the whole frame at offset 0,0.
        CroppedLuminanceSource planarYUVLuminanceSource = new CroppedLuminanceSource(data, width, height, 0, 0, width, height, false);
        BinaryBitmap source = new BinaryBitmap(new HybridBinarizer(planarYUVLuminanceSource));
        Result result = null;
        try {
            // A ReaderException means no code was found and leaves result null; the finally reset
            // clears reader state so each frame starts fresh.
            result = getReader().decodeWithState(source);
        } catch (ReaderException e) {
            // nothing found in this frame
        } finally {
            getReader().reset();
        }
        return ResultStringDecoder.decodeResult(result);
    }

    private void copyToClipboard(String request) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboardManager.setText(request);
    }

    private void showResultDialog(final String result) {
        MLAlertDialog.MLAlertBuilder builder = new MLAlertDialog.MLAlertBuilder(this);

        // The dialog_title extra, or the default resource, goes into the message, while the title
        // holds the decoded text followed by a second string.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_DIALOG_TITLE))) {
            builder.setMessage(getIntent().getStringExtra(EXTRA_DIALOG_TITLE));
        } else {
            builder.setMessageRes(R.string.barcodescanner_open_url_dialog_title);
        }

        builder.setTitle(getString(R.string.barcodescanner_open_url_dialog_content, result) + "\n\n" + getString(R.string.download_thunder_support));

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_RESULT_URL, result);
                // OK returns the decoded text under EXTRA_RESULT_URL and closes the scanner.
                CaptureActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        };

        // Dialog cancellation and the negative button both restart preview and the focus loop.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (camera != null) {
                    camera.startPreview();
                    camera.autoFocus(autoFocusCallback);
                }
            }
        });

        builder.setPositiveButton(R.string.common_ok_button, listener);
        builder.setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (camera != null) {
                    camera.startPreview();
                    camera.autoFocus(autoFocusCallback);
                }
            }
        });
        builder.show();
        // Stopping preview freezes the camera while the dialog is up; only the cancel paths
        // restart it.
        camera.stopPreview();

        // An invalid URL only adds a warning toast; the dialog still offers to return it.
        if (!CreateDownloadInputView.isValidUrl(result)) {
            Toast.makeText(this, R.string.barcodescanner_not_valid_url, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shown when the camera could not be opened; OK closes the activity.
     */
    private void showCameraErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.barcodescanner_open_camera_exception_dialog_title);
        builder.setMessage(R.string.barcodescanner_open_camera_exception_dialog_content);
        builder.setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CaptureActivity.this.finish();
            }
        });
        builder.show();
    }

    /**
     * Any open camera is released first; Camera.open then runs on a background task, and the
     * result is handled on the main thread.
     */
    private void openCamera(SurfaceHolder holder) {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        AsyncTaskExecutor.execute(new AsyncTask<SurfaceHolder, Void, Camera>() {
            SurfaceHolder surfaceHolder;

            @Override
            protected Camera doInBackground(SurfaceHolder... params) {
                return openCameraAsync(params);
            }

            @Override
            protected void onPostExecute(Camera result) {
                onCameraOpened(result);
            }

            protected Camera openCameraAsync(SurfaceHolder... params) {
                surfaceHolder = params[0];
                try {
                    // Assigned on the background thread. Camera.open returns null when the device
                    // has no back-facing camera, which leads to the error dialog, as does any
                    // exception.
                    camera = Camera.open();
                } catch (Exception e) {
                    return null;
                }
                return camera;
            }

            protected void onCameraOpened(Camera result) {
                // If the activity was destroyed while the camera opened, it is released at once so
                // it is not held.
                if (CaptureActivity.this.isActivityDestroyed()) {
                    if (result != null) {
                        result.release();
                        camera = null;
                    }
                    return;
                }
                if (result != null) {
                    // Order matters: orientation and preview size are set before preview starts,
                    // and configurePreviewSize supplies the dimensions decodeFrame uses.
                    setCameraOrientation();
                    configurePreviewSize();
                    startPreview(surfaceHolder);
                } else {
                    showCameraErrorDialog();
                }
            }
        }, new SurfaceHolder[]{holder});
    }

    /**
     * Attaches the surface, starts preview and begins the focus loop; a null camera or any
     * exception closes the activity.
     */
    protected void startPreview(SurfaceHolder holder) {
        try {
            if (camera != null) {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
                camera.autoFocus(autoFocusCallback);
            } else {
                RouterLog.trace3("mCamera is null.");
                finish();
            }
        } catch (Exception e) {
            RouterLog.error4("Init camera failed.", e);
            finish();
        }
    }
}
