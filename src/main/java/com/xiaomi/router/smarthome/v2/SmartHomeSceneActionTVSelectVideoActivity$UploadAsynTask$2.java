/*
 * Cancel listener for the upload progress dialog: cancelling the dialog calls cancel(true) on the
 * task, and the background work checks isCancelled between its steps and before each file.
 */
package com.xiaomi.router.smarthome.v2;

import android.content.DialogInterface;

class SmartHomeSceneActionTVSelectVideoActivity$UploadAsynTask$2 implements DialogInterface.OnCancelListener {
  final SmartHomeSceneActionTVSelectVideoActivity$UploadAsynTask task;

  SmartHomeSceneActionTVSelectVideoActivity$UploadAsynTask$2(SmartHomeSceneActionTVSelectVideoActivity$UploadAsynTask task) {
    this.task = task;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    task.cancel(true);
  }
}
