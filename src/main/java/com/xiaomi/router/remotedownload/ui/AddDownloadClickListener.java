/*
 * Handles a tap on the add-task button: asks the router manager to check for a version upgrade,
 * then shows a two-item menu whose choice AddDownloadMenuListener acts on.
 */
package com.xiaomi.router.remotedownload.ui;

import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

class AddDownloadClickListener implements View.OnClickListener {
    final RemoteDownloadFragment fragment;

    AddDownloadClickListener(RemoteDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        XMRouterApplication.routerManager.checkVersionUpgrade();

        // Item order matters, because index 0 (scan) and index 1 (manual input) are the which
        // values that AddDownloadMenuListener switches on.
        MLAlertDialog menuDialog = new MLAlertDialog.Builder(fragment.activity).
                setItems(new String[]{fragment.getString(R.string.scan_title), fragment.getString(R.string.remote_download_manual_input_title)},
                        new AddDownloadMenuListener(this)).show();
    }
}
