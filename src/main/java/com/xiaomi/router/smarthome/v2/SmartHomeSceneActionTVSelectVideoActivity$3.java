/*
 * Completion handler for uploading a picked or recorded video. It keeps the file name so that,
 * when the upload task reports true, it can build the file's path in the router upload folder and
 * return it. A false result or a request failure only shows a toast and leaves the activity open.
 */
package com.xiaomi.router.smarthome.v2;

import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

class SmartHomeSceneActionTVSelectVideoActivity$3 implements AsyncResponseHandler {
  final SmartHomeSceneActionTVSelectVideoActivity activity;
  final String fileName;

  SmartHomeSceneActionTVSelectVideoActivity$3(SmartHomeSceneActionTVSelectVideoActivity activity, String fileName) {
    this.activity = activity;
    this.fileName = fileName;
  }

  @Override
  public void onSuccess(Object result) {
    handleUploadResult((Boolean) result);
  }

  public void handleUploadResult(Boolean result) {
    if (result.booleanValue()) {
      Toast.makeText(activity.activityContext, R.string.management_upload_success, Toast.LENGTH_SHORT).show();
      // This folder must match the targetDir that uploadVideo passes to the upload task, or the
      // returned path would not point at the uploaded file.
      activity.returnSelectedPath(String.format("/userdisk/data/视频/%s", fileName));
    } else {
      Toast.makeText(activity.activityContext, R.string.management_upload_failed_retry, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onFailure(RouterError error) {
    Toast.makeText(activity.activityContext, R.string.file_request_error, Toast.LENGTH_SHORT).show();
  }
}
