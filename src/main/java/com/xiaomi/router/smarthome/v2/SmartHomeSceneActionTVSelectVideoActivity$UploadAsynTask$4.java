/*
 * Posted to the UI thread for each progress callback; it shows uploadedBytes over totalBytes as a
 * whole percent, so 512 of 2048 bytes shows 25.
 */
package com.xiaomi.router.smarthome.v2;

class SmartHomeSceneActionTVSelectVideoActivity$UploadAsynTask$4 implements Runnable {
  final SmartHomeSceneActionTVSelectVideoActivity$UploadAsynTask task;

  SmartHomeSceneActionTVSelectVideoActivity$UploadAsynTask$4(SmartHomeSceneActionTVSelectVideoActivity$UploadAsynTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    task.progressDialog.setProgressPercent((int) (100.0F * ((float) task.uploadedBytes / task.totalBytes)));
  }
}
