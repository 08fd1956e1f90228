/*
 * Completion handler for a file delete started from the confirmation dialog. Both outcomes first
 * close the progress dialog if it is still up. Success then reloads the current directory and
 * toasts a confirmation. Failure only toasts the router error and leaves the shown list as it was.
 */
package com.xiaomi.router.file.ui;

import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

class RouterFileExplorerView$11$1 implements AsyncResponseHandler {
    final RouterFileExplorerView$11 listener;

    RouterFileExplorerView$11$1(RouterFileExplorerView$11 listener) {
        this.listener = listener;
    }

    @Override // com.xiaomi.router.api.AsyncResponseHandler
    public void onSuccess(Object object) {
        handleSuccess((Void) object);
    }

    public void handleSuccess(Void result) {
        // The dialog was shown non-cancelable, so the user cannot close it; these handlers are
        // where it gets dismissed.
        if (this.listener.view.progressDialog.isShowing()) {
            this.listener.view.progressDialog.dismiss();
        }
        this.listener.view.refresh();
        Toast.makeText(this.listener.view.context, R.string.delete_file_ok, Toast.LENGTH_SHORT).show();
    }

    @Override // com.xiaomi.router.api.AsyncResponseHandler
    public void onFailure(RouterError error) {
        if (this.listener.view.progressDialog.isShowing()) {
            this.listener.view.progressDialog.dismiss();
        }
        Toast.makeText(this.listener.view.context, RouterError.getMessage(error), Toast.LENGTH_SHORT).show();
    }
}
