/*
 * Completion handler for unmounting a removable volume. Both outcomes dismiss the progress dialog
 * if it is showing. On success, the volume is dropped from the view's list and its row is removed
 * from the container, which keeps list and rows in step. On failure, only the router error is
 * toasted and the row stays.
 */
package com.xiaomi.router.file.ui;

import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

class RouterFileExplorerView$3$1 implements AsyncResponseHandler {
    final RouterFileExplorerView$3 listener;

    RouterFileExplorerView$3$1(RouterFileExplorerView$3 listener) {
        this.listener = listener;
    }

    @Override // com.xiaomi.router.api.AsyncResponseHandler
    public void onSuccess(Object object) {
        handleSuccess((Void) object);
    }

    public void handleSuccess(Void object) {
        if (this.listener.view.progressDialog.isShowing()) {
            this.listener.view.progressDialog.dismiss();
        }
        // Uses the volume and row captured by the delete button's listener, so exactly the tapped
        // row disappears.
        this.listener.view.volumes.remove(this.listener.info);
        this.listener.view.volumeListContainer.removeView(this.listener.itemView);
        Toast.makeText(this.listener.view.context, R.string.remove_disk_ok, Toast.LENGTH_SHORT).show();
    }

    @Override // com.xiaomi.router.api.AsyncResponseHandler
    public void onFailure(RouterError error) {
        if (this.listener.view.progressDialog.isShowing()) {
            this.listener.view.progressDialog.dismiss();
        }
        Toast.makeText(this.listener.view.context, RouterError.getMessage(error), Toast.LENGTH_SHORT).show();
    }
}
