/*
 * Runs a QR-code scanning screen. When the preview surface exists, the camera is opened on a pool
 * thread and sizes are chosen. Then a loop runs: autofocus, take one frame on success, decode it
 * in a background task, then either show the result dialog or autofocus again. The camera,
 * surfaceAlive and decodeTask fields are shared by the lifecycle methods and callbacks. Accepting
 * the dialog returns the text as the "result_url" extra with RESULT_OK.
 */
package com.xiaomi.router.barcodescanner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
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
import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.common.AsyncTaskUtils;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.log.MyLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {
    protected Camera camera = null;
    SurfaceView surfaceView = null;

    /**
     * Frame size of the chosen preview, set by initPreviewSize and passed to decodeBarcode as the
     * frame's width and height; -1 until a camera has opened.
     */
    protected int previewHeight = -1;
    protected int previewWidth = -1;

    /**
     * Size of the SurfaceView, set by initPreviewSize. Until then both are -1, which addView in
     * onResume takes as MATCH_PARENT, so the surface first fills its container.
     */
    protected int viewWidth = -1;
    protected int viewHeight = -1;

    protected AsyncTask<Void, Void, String> decodeTask = null;
    /**
     * Set in onPause when a decode was running. Cancelling that task means its onPostExecute never
     * runs, so nothing would call autoFocus again; onResume uses this flag to restart the loop.
     */
    private boolean resumeScanOnResume = false;

    /**
     * True between surfaceCreated and surfaceDestroyed, so a camera that opens after the surface
     * is gone is released instead of previewing.
     */
    boolean surfaceAlive = false;

    private MultiFormatReader reader = null;

    /**
     * One reader, created on first use, shared by the hints set in onCreate, the reset in onResume
     * and decodeBarcode.
     */
    protected MultiFormatReader getReader() {
        if (reader == null) {
            reader = new MultiFormatReader();
        }
        return reader;
    }

    /**
     * Only a running task is cancelled, with interruption; a pending or finished one is just
     * dropped. Either way the field is cleared, so a second call does nothing.
     */
    protected void cancelDecodeTask() {
        if (decodeTask != null) {
            AsyncTask.Status status = decodeTask.getStatus();
            if (AsyncTask.Status.RUNNING == status) {
                decodeTask.cancel(true);
            }
            decodeTask = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        // Without a camera or without autofocus, only a toast is shown and no hints are set; the
        // activity stays open. The scan loop is driven by autofocus callbacks.
        if (!this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            Toast.makeText(this, R.string.camera_not_supported, Toast.LENGTH_SHORT).show();
        } else if (!this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)) {
            Toast.makeText(this, R.string.camera_not_supported, Toast.LENGTH_SHORT).show();
        } else {
            Map<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();
            List<BarcodeFormat> decodeFormats = new ArrayList<BarcodeFormat>();
            decodeFormats.add(BarcodeFormat.QR_CODE);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
            // ISO-8859-1 maps each byte to one char, so BarCodeUtils.decodeText can get the raw
            // bytes back and read them as UTF-8 or GB2312.
            hints.put(DecodeHintType.CHARACTER_SET, "ISO-8859-1");
            getReader().setHints(hints);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyLog.d("CaptureActivity onResume ");
        // The SurfaceView is built once per activity instance and reused on later resumes. The
        // camera is opened from surfaceCreated, not here.
        if (surfaceView == null) {
            surfaceView = new SurfaceView(this);
            surfaceView.setMinimumWidth(viewWidth);
            surfaceView.setMinimumHeight(viewHeight);
            FrameLayout layout = (FrameLayout) findViewById(R.id.capture_container);
            layout.addView(surfaceView, viewWidth, viewHeight);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            surfaceView.setLayoutParams(layoutParams);

            //move bottom image to the top.
            View bottomImage = findViewById(R.id.captur_bottom_img);
            // Removing and re-adding the image puts it last among the children, so it draws above
            // the surface added just before.
            layout.removeView(bottomImage);
            layout.addView(bottomImage);
            SurfaceHolder holder = surfaceView.getHolder();
            holder.addCallback(this);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        getReader().reset();
        // With no camera yet, surfaceCreated opens one and starts autofocus itself, so only an
        // existing camera needs the restart here.
        if (resumeScanOnResume && camera != null) {
            camera.autoFocus(autoFocusCallback);
        }
        resumeScanOnResume = false;
    }

    @Override
    protected void onPause() {
        MyLog.d("CaptureActivity onPause ");
        resumeScanOnResume = decodeTask != null && AsyncTask.Status.RUNNING == decodeTask.getStatus();
        cancelDecodeTask();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        MyLog.d("CaptureActivity surfaceCreated ");
        // Set before opening so onCameraOpened, which runs later on the UI thread, sees the
        // surface as alive.
        surfaceAlive = true;
        if (camera == null) {
            openCamera(surfaceView.getHolder());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        MyLog.d("CaptureActivity surfaceDestroyed ");
        surfaceAlive = false;
        // Cancelling the decode and nulling camera stop the loop, because the autofocus callback
        // and handleResult both do nothing once camera is null.
        cancelDecodeTask();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @SuppressLint("NewApi")
    protected void setDisplayOrientation() {
        // Rotates the preview 90 degrees for portrait; this is why initPreviewSize treats the
        // preview height as the view's width.
        if (Build.VERSION.SDK_INT >= 8) {
            camera.setDisplayOrientation(90);//Camera.setDisplayOrientation() requires API level 8
        } else {
            Camera.Parameters params = camera.getParameters();
            params.set("orientation", "portrait");
            camera.setParameters(params);
        }
    }

    protected void initPreviewSize() {
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        Camera.Size defaultSize = supportedPreviewSizes.get(0);
        Camera.Size finalSize = defaultSize;
        // lastGap holds the area of the best size so far; starting at -1 lets the first size in
        // range win. The bounds are inclusive, so 320x240 qualifies; if no size is in range, the
        // first listed size is kept.
        int lastGap = -1;
        // choose the largest size within (320 * 240, 800 * 480)
        for (Camera.Size size : supportedPreviewSizes) {
            int w = size.width;
            int h = size.height;
            if (w * h >= 320 * 240 && w * h <= 800 * 480) {
                if (w * h > lastGap) {
                    finalSize = size;
                    lastGap = w * h;
                }
            }
        }
        parameters.setPreviewSize(finalSize.width, finalSize.height);
        camera.setParameters(parameters);
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        previewHeight = finalSize.height;
        previewWidth = finalSize.width;
        // Preview height over width is compared with screen width over height because the preview
        // is rotated. E.g. preview 800x480 gives 0.6 and screen 720x1280 gives 0.5625; 0.6 is not
        // smaller, so the view is 720 wide and 720 / 0.6 = 1200 tall. A narrower preview fills the
        // screen height instead.
        if ((float) previewHeight / previewWidth < (float) screenWidth / screenHeight) {
            viewWidth = (int) (screenHeight * ((float) previewHeight / previewWidth));
            viewHeight = screenHeight;
        } else {
            viewWidth = screenWidth;
            viewHeight = (int) (screenWidth / ((float) previewHeight / previewWidth));
        }
    }

    /**
     * Set as a one-shot callback after a successful focus, so it gets a single frame. Each frame
     * cancels any earlier decode and starts a new task, which captures the frame bytes through the
     * final parameter.
     */
    final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(final byte[] data, Camera camera) {
            cancelDecodeTask();
            decodeTask = new AsyncTask<Void, Void, String>() {

                @Override
                protected String doInBackground(Void... params) {
                    return decodeFrame(params);
                }

                @Override
                protected void onPostExecute(String result) {
                    handleResult(result);
                }

                protected String decodeFrame(Void... params) {
                    return decodeBarcode(data, previewWidth, previewHeight);
                }

                protected void handleResult(String result) {
                    // No text, including a failed decode, starts another autofocus while the
                    // camera is open; a text stops the loop until the dialog is dismissed.
                    if (!TextUtils.isEmpty(result)) {
                        showResultDialog(result);
                    } else if (CaptureActivity.this.camera != null) {
                        CaptureActivity.this.camera.autoFocus(autoFocusCallback);
                    }
                }
            }.execute();

        }
    };

    final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // Does nothing once the camera is released. A failed focus is retried at once, with no
            // limit, until it succeeds.
            if (CaptureActivity.this.camera != null) {
                if (success) {
                    CaptureActivity.this.camera.setOneShotPreviewCallback(previewCallback);
                } else {
                    CaptureActivity.this.camera.autoFocus(autoFocusCallback);
                }
            }
        }
    };

    protected String decodeBarcode(byte[] data, int width, int height) {
        // The whole frame is used with no crop or flip, so the source's getMatrix returns the
        // frame array itself.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        Result rawResult = null;
        // A ReaderException leaves rawResult null, which decodeText returns as null, so
        // handleResult treats it as no code found. The reader is reset after every attempt.
        try {
            rawResult = getReader().decodeWithState(bitmap);
        } catch (ReaderException re) {
        } finally {
            getReader().reset();
        }
        return BarCodeUtils.decodeText(rawResult);
    }

    private void showResultDialog(final String resultUrl) {
        MLAlertDialog.Builder builder = new MLAlertDialog.Builder(this);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("dialog_title"))) {
            builder.setTitle(getIntent().getStringExtra("dialog_title"));
        } else {
            builder.setTitle(R.string.capture_success_title);
        }
        builder.setMessage(getString(R.string.capture_success_message, resultUrl));
        // Dismissal restarts the preview and the autofocus loop if the camera is still open.
        builder.setDismissCallback(new MLAlertDialog.DismissCallback() {
            @Override
            public void onPreDismiss() {
            }

            @Override
            public void onPostDismiss() {
                if (camera != null) {
                    camera.startPreview();
                    camera.autoFocus(autoFocusCallback);
                }
            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent();
                i.putExtra("result_url", resultUrl);
                setResult(Activity.RESULT_OK, i);
                finish();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
        // The preview stops while the dialog is shown; the dismiss callback above starts it again.
        camera.stopPreview();
    }

    final void showCameraErrorDialog() {
        MLAlertDialog.Builder builder = new MLAlertDialog.Builder(this);
        builder.setTitle(R.string.capture_camera_failed_title);
        builder.setMessage(R.string.capture_camera_failed_message);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }

    private void openCamera(SurfaceHolder holder) {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        // Camera.open runs on a pool thread. The holder goes in as the execute argument and is
        // kept in the task's field so onCameraOpened can start the preview with it.
        AsyncTaskUtils.executeOnThreadPool(new AsyncTask<SurfaceHolder, Void, Camera>() {

            SurfaceHolder holder;

            @Override
            protected Camera doInBackground(SurfaceHolder... params) {
                return openCameraInBackground(params);
            }

            @Override
            protected void onPostExecute(Camera result) {
                onCameraOpened(result);
            }

            protected Camera openCameraInBackground(SurfaceHolder... params) {
                holder = params[0];
                try {
                    // The field is assigned later on the UI thread. A null return (no back
                    // camera) or an exception leads to the error dialog.
                    return Camera.open();
                } catch (Exception e) {
                    return null;
                }
            }

            protected void onCameraOpened(Camera result) {
                if (result != null) {
                    // The surface was destroyed while the camera was opening, so the camera is
                    // released and nothing more is done.
                    if (!surfaceAlive) {
                        result.release();
                        return;
                    }
                    camera = result;
                    // The order matters: initPreviewSize sets viewWidth and viewHeight, which the
                    // layout params below read, and the preview starts only after the size
                    // parameters are applied.
                    setDisplayOrientation();
                    initPreviewSize();
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                    lp.width = viewWidth;
                    lp.height = viewHeight;
                    surfaceView.setLayoutParams(lp);
                    startPreview(holder);
                } else {
                    showCameraErrorDialog();
                }
            }
        }, holder);
    }

    /**
     * Binds the preview to the surface, starts it and begins the autofocus loop. A null camera or
     * a failed setPreviewDisplay closes the activity.
     */
    protected void startPreview(SurfaceHolder holder) {
        try {
            if (camera != null) {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
                camera.autoFocus(autoFocusCallback);
            } else {
                MyLog.d("mCamera is null.");
                finish();
            }
        } catch (IOException ioe) {
            MyLog.e("Init camera failed.", ioe);
            finish();
        }
    }

}
