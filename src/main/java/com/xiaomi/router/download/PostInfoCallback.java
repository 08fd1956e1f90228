/*
 * Handles the path-info reply in the share chain: it either shows the share dialog at once, or
 * first loads a 90x90 poster thumbnail through PosterImageListener when a poster URL is present.
 */
package com.xiaomi.router.download;

import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.download.DownloadGetPostInfo;
import com.xiaomi.router.common.api.request.ApiRequest;

class PostInfoCallback implements ApiRequest.ResponseCallback<DownloadGetPostInfo> {
    final BatchShareHelper shareHelper;
    final DownloadShareHelper.BatchDownloadInfo batchShareInfo;

    PostInfoCallback(final BatchShareHelper shareHelper, final DownloadShareHelper.BatchDownloadInfo batchShareInfo) {
        this.shareHelper = shareHelper;
        this.batchShareInfo = batchShareInfo;
    }

    @Override
    public void onFailure(RouterError error) {
        // A failed lookup still shows the dialog, only without post info.
        shareHelper.showShareDialog(batchShareInfo, null);
        shareHelper.dismissProgress(shareHelper.progressDialog);
    }

    @Override
    public void onSuccess(final DownloadGetPostInfo getPostInfoResult) {
        // A null reply or an empty posterUrl skips the image load, and the dialog gets the reply
        // as it is, possibly null.
        if (getPostInfoResult != null && !TextUtils.isEmpty(getPostInfoResult.posterUrl)) {
            // The thumbnail URL is posterUrl with "?thumb=90x90" appended.
            ImageLoader.getInstance().loadImage(String.format("%s?thumb=90x90", getPostInfoResult.posterUrl), new PosterImageListener(this, getPostInfoResult));
        } else {
            shareHelper.showShareDialog(batchShareInfo, getPostInfoResult);
            shareHelper.dismissProgress(shareHelper.progressDialog);
        }
    }
}
