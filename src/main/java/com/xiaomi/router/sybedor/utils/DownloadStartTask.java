/*
 * Runs after the progress dialog is shown. In batch mode it first builds the path list. It then
 * requests a web token, whose reply WebTokenHandler turns into link requests.
 */
package com.xiaomi.router.sybedor.utils;

import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.application.XMRouterApplication;

class DownloadStartTask implements Runnable {

    final SybedorDownloadHelper helper;

    DownloadStartTask(SybedorDownloadHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        if (!this.helper.singleFile) {
            this.helper.buildFileList();
        }
        // An empty list means buildFileList found no files or rejected a name, so the attempt ends
        // here with a failure toast and no token request.
        if (this.helper.paths.size() == 0) {
            Toast.makeText(this.helper.context, this.helper.context.getString(R.string.lan_internal_failure), Toast.LENGTH_SHORT).show();
            this.helper.progressDialog.dismiss();
            return;
        }
        XMRouterApplication.routerManager.getSybedorWebToken(new WebTokenHandler(this));
    }
}
