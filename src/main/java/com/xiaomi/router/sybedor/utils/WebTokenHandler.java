/*
 * Receives the web-token reply requested by DownloadStartTask. On success the token is stored in
 * the helper, then runServiceAction(1000) starts the link requests that read it. On failure a
 * single-file or batch failure toast is shown and the progress dialog is dismissed, ending the
 * attempt.
 */
package com.xiaomi.router.sybedor.utils;

import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.SybedorWebToken;

class WebTokenHandler implements AsyncResponseHandler {

    final DownloadStartTask task;

    WebTokenHandler(DownloadStartTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(final Object response) {
        handleToken((RouterApi.SybedorWebToken) response);
    }

    public void handleToken(RouterApi.SybedorWebToken response) {
        // Must come before runServiceAction, since requestDownloadUrls sends userToken with each
        // request.
        this.task.helper.userToken = response.token;
        this.task.helper.runServiceAction(1000);
    }

    @Override
    public void onFailure(RouterError error) {
        if (this.task.helper.singleFile) {
            Toast.makeText(this.task.helper.context, this.task.helper.context.getString(R.string.lan_download_fail), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.task.helper.context, this.task.helper.context.getString(R.string.batch_download_fail), Toast.LENGTH_SHORT).show();
        }
        this.task.helper.progressDialog.dismiss();
    }
}
