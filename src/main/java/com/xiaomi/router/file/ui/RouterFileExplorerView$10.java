/*
 * Reports the outcome of a download request with a toast. A true result shows the long
 * unmount-tips message with the fixed download folder filled into its format. A false result shows
 * a short download-error toast, and a failed request shows the router error's message.
 */
package com.xiaomi.router.file.ui;

import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

class RouterFileExplorerView$10 implements AsyncResponseHandler {
    final RouterFileExplorerView view;

    RouterFileExplorerView$10(RouterFileExplorerView view) {
        this.view = view;
    }

    @Override // com.xiaomi.router.api.AsyncResponseHandler
    public void onSuccess(Object object) {
        handleSuccess((Boolean) object);
    }

    public void handleSuccess(Boolean result) {
        // Unboxing a null result would throw, so the request must deliver a non-null Boolean.
        if (result.booleanValue()) {
            Toast.makeText(this.view.context, String.format(this.view.context.getString(R.string.file_operate_unmount_tips), "MIWiFi/download"), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this.view.context, R.string.download_file_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override // com.xiaomi.router.api.AsyncResponseHandler
    public void onFailure(RouterError error) {
        Toast.makeText(this.view.context, RouterError.getMessage(error), Toast.LENGTH_SHORT).show();
    }
}
