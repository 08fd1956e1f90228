/*
 * Holds one open camera and its preview state under the object's lock, so the open, preview and
 * close calls may come from different threads. Callers open the driver, start the preview, then
 * ask for frames one at a time; closeDriver stops the preview before it releases the camera. The
 * preview size read when the camera opens serves as the camera resolution.
 */
package com.xiaomi.qrcode2.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

import com.xiaomi.qrcode2.camera.open.CameraFacing;
import com.xiaomi.qrcode2.camera.open.OpenCamera;

import java.io.IOException;

/**
 * Opens the back camera (or the first one), runs its preview and hands single preview frames to
 * a handler for decoding.
 */
public final class CameraManager {

  private final PreviewFrameCallback previewCallback;
  private OpenCamera camera;
  private Point cameraResolution;
  /**
   * True between startPreview and stopPreview; it stops the preview from being started or stopped
   * twice.
   */
  private boolean previewing;

  public CameraManager() {
    this.previewCallback = new PreviewFrameCallback(this);
  }

  /** Opens the camera if it is not open yet; the preview size becomes the camera resolution. */
  public synchronized void openDriver() throws IOException {
    // A second open does nothing and keeps the first camera.
    if (camera != null) {
      return;
    }
    int count = Camera.getNumberOfCameras();
    if (count == 0) {
      throw new IOException("no camera");
    }
    int index = 0;
    Camera.CameraInfo info = new Camera.CameraInfo();
    // The first back-facing camera wins; with none, index stays 0.
    for (int i = 0; i < count; i++) {
      Camera.getCameraInfo(i, info);
      if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
        index = i;
        break;
      }
    }
    // Read again because, when no back camera exists, the loop leaves info holding the last camera
    // it checked.
    Camera.getCameraInfo(index, info);
    Camera opened = Camera.open(index);
    if (opened == null) {
      throw new IOException("camera " + index + " could not be opened");
    }
    CameraFacing facing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? CameraFacing.FRONT : CameraFacing.BACK;
    camera = new OpenCamera(index, opened, facing, info.orientation);
    Camera.Size size = opened.getParameters().getPreviewSize();
    // Null when the camera reports no preview size.
    cameraResolution = size == null ? null : new Point(size.width, size.height);
  }

  public synchronized boolean isOpen() {
    return camera != null;
  }

  public synchronized void closeDriver() {
    if (camera != null) {
      // Stops the preview first, which also clears the frame handler, before the camera is
      // released.
      stopPreview();
      camera.getCamera().release();
      camera = null;
      cameraResolution = null;
    }
  }

  public synchronized void startPreview() {
    if (camera != null && !previewing) {
      camera.getCamera().startPreview();
      previewing = true;
    }
  }

  public synchronized void stopPreview() {
    if (camera != null && previewing) {
      camera.getCamera().stopPreview();
      // Clears the handler given by requestPreviewFrame.
      previewCallback.setHandler(null, 0);
      previewing = false;
    }
  }

  /** Sends the next preview frame to handler as message what (width, height, bytes). */
  public synchronized void requestPreviewFrame(Handler handler, int message) {
    if (camera != null && previewing) {
      previewCallback.setHandler(handler, message);
      // One-shot: each request delivers at most one frame, so the caller asks again for the next
      // one.
      camera.getCamera().setOneShotPreviewCallback(previewCallback);
    }
  }

  public synchronized Point getCameraResolution() {
    return cameraResolution;
  }
}
