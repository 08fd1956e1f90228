/*
 * Click listener for a volume row's delete button. It holds the volume and its row, and shows a
 * non-cancelable, indeterminate progress dialog with the remove-disk message. It then asks the
 * router manager to unmount the volume by its path. The response handler later closes the dialog
 * and removes the row.
 */
package com.xiaomi.router.file.ui;

import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.RouterVolumeInfo;
import com.xiaomi.router.application.XMRouterApplication;

class RouterFileExplorerView$3 implements View.OnClickListener {
    final RouterFileExplorerView view;
    final RouterApi.RouterVolumeInfo info;
    final View itemView;

    RouterFileExplorerView$3(RouterFileExplorerView view, RouterApi.RouterVolumeInfo routerVolumeInfo, View itemView) {
        this.view = view;
        this.info = routerVolumeInfo;
        this.itemView = itemView;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.view.progressDialog.setIndeterminate(true);
        this.view.progressDialog.setCancelable(false);
        this.view.progressDialog.setMessage(this.view.getResources().getString(R.string.remove_disk_progress_msg));
        this.view.progressDialog.show();
        XMRouterApplication.routerManager.unmountVolume(this.info.path, new RouterFileExplorerView$3$1(this));
    }
}
