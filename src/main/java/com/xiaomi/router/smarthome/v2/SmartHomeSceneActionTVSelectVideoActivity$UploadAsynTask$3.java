/*
 * Posted to the UI thread once the files are collected; it switches the progress dialog from
 * indeterminate mode to a percentage display that starts at zero.
 */
package com.xiaomi.router.smarthome.v2;

class SmartHomeSceneActionTVSelectVideoActivity$UploadAsynTask$3 implements Runnable {
  final SmartHomeSceneActionTVSelectVideoActivity$UploadAsynTask task;

  SmartHomeSceneActionTVSelectVideoActivity$UploadAsynTask$3(SmartHomeSceneActionTVSelectVideoActivity$UploadAsynTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    task.progressDialog.setIndeterminateMode(false);
    task.progressDialog.setProgressPercent(0);
  }
}
