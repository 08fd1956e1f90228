/*
 * Handles the router's poster-info reply for a downloaded file: without a poster URL the share
 * dialog opens at once, otherwise a 90x90 thumbnail is fetched and PosterLoadListener finishes,
 * reading this object's fields.
 */
package com.xiaomi.router.download.widget;

import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.download.DownloadFileInfo;
import com.xiaomi.router.common.api.model.download.DownloadGetPostInfo;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.widget.dialog.progress.ProgressDialog;

class ShareInfoCallback implements ApiRequest.ResponseCallback<DownloadGetPostInfo> {

    final DownloadedFragmentView outerView;
    final ProgressDialog loadingDialog;
    final DownloadFileInfo fileInfo;

    ShareInfoCallback(final DownloadedFragmentView outerView, final ProgressDialog dlg, final DownloadFileInfo fileInfo) {
        this.outerView = outerView;
        this.loadingDialog = dlg;
        this.fileInfo = fileInfo;
    }

    @Override
    public void onFailure(RouterError routerError) {
        // A failed request passes a null response, while the empty-URL case below passes the
        // response through.
        outerView.showShareDialog(fileInfo, null);
        loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(final DownloadGetPostInfo response) {
        if (response == null || TextUtils.isEmpty(response.posterUrl)) {
            outerView.showShareDialog(fileInfo, response);

            loadingDialog.dismiss();
            return;
        }

        String url = String.format("%s?thumb=90x90", response.posterUrl);
        // The loading dialog stays open until the listener reports the load result.
        ImageLoader.getInstance().loadImage(url, new PosterLoadListener(this, response));
    }
}
