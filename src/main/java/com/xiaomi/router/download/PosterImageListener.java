/*
 * Receives the poster thumbnail load result for the share chain. On success it stores a scaled
 * icon in the post info and shows the share dialog. On failure or cancel it only dismisses the
 * progress dialog, so no share dialog appears.
 */
package com.xiaomi.router.download;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.xiaomi.router.common.api.model.download.DownloadGetPostInfo;
import com.xiaomi.router.common.util.BitmapUtils;

class PosterImageListener implements ImageLoadingListener {
    final PostInfoCallback callback;
    final DownloadGetPostInfo response;

    PosterImageListener(final PostInfoCallback callback, final DownloadGetPostInfo response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        callback.shareHelper.dismissProgress(callback.shareHelper.progressDialog);
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // The bitmap is scaled by BitmapUtils with a limit of 32 * 1024 = 32768 and stored as
        // postIcon on the same response object the dialog then reads.
        response.postIcon = BitmapUtils.scaleBitmapToLimit(32 * 1024, bitmap);
        callback.shareHelper.showShareDialog(callback.batchShareInfo, response);
        // The progress dialog is dismissed after the share dialog is shown, in the same order
        // PostInfoCallback uses.
        callback.shareHelper.dismissProgress(callback.shareHelper.progressDialog);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        // Like onLoadingFailed, this only dismisses the progress without a dialog.
        callback.shareHelper.dismissProgress(callback.shareHelper.progressDialog);
    }
}
