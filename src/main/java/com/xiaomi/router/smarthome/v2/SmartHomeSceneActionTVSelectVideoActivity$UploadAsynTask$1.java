/*
 * Progress listener shared by every multipart entity of the upload task. onProgress adds the
 * running entity's progress to the bytes of the entities already finished and posts a dialog
 * update. onComplete folds the finished entity's length into completedBytes and advances
 * entityIndex, so entities must complete in list order.
 */
package com.xiaomi.router.smarthome.v2;

import com.xiaomi.router.common.network.upload.ProgressListener;

class SmartHomeSceneActionTVSelectVideoActivity$UploadAsynTask$1 implements ProgressListener {
  final SmartHomeSceneActionTVSelectVideoActivity$UploadAsynTask task;

  SmartHomeSceneActionTVSelectVideoActivity$UploadAsynTask$1(SmartHomeSceneActionTVSelectVideoActivity$UploadAsynTask task) {
    this.task = task;
  }

  @Override
  public void onStart() {
  }

  @Override
  public void onProgress(long progress, long total) {
    if (!isCancelled()) {
      task.uploadedBytes = task.completedBytes + progress;
      task.updateProgress();
    }
  }

  @Override
  public void onComplete() {
    task.completedBytes += task.entities.get(task.entityIndex).getContentLength();
    task.entityIndex++;
  }

  @Override
  public Boolean isCancelled() {
    return task.isCancelled();
  }
}
