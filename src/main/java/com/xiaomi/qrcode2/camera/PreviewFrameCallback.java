/*
 * Forwards camera preview frames to a registered Handler as a Message whose arg1 and arg2 are the
 * camera resolution's x and y and whose obj is the frame bytes. setHandler arms it, and a
 * successful send clears the handler, so each setHandler call yields at most one delivered frame.
 * Frames that arrive with no handler or no resolution are logged and dropped.
 */
package com.xiaomi.qrcode2.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class PreviewFrameCallback implements Camera.PreviewCallback {

  private static final String TAG = "e";

  private final CameraManager cameraManager;
  private Handler previewHandler;
  private int previewMessage;

  PreviewFrameCallback(CameraManager cameraManager) {
    this.cameraManager = cameraManager;
  }

  void setHandler(Handler previewHandler, int previewMessage) {
    this.previewHandler = previewHandler;
    this.previewMessage = previewMessage;
  }

  @Override
  public void onPreviewFrame(byte[] data,
      Camera camera) {
    Point cameraResolution = this.cameraManager.getCameraResolution();
    // Read into a local so that the null check and the send use the same handler.
    Handler handler = this.previewHandler;
    if ((cameraResolution != null) && (handler != null)) {
      Message message = handler.obtainMessage(this.previewMessage, cameraResolution.x,
          cameraResolution.y, data);
      message.sendToTarget();
      // Deliver only one frame per registered handler
      this.previewHandler = null;
      return;
    }
    Log.d(TAG, "Got preview callback, but no handler or resolution available");
  }
}
