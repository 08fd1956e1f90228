/*
 * Response handler for reloading the interactor's current directory, used after a delete or a
 * paste. A listing replaces the shown files. A failure hides the spinner and toasts the error,
 * leaving the previous list in place.
 */
package com.xiaomi.router.file.ui;

import android.widget.Toast;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;

import java.util.List;

class RouterFileExplorerView$6 implements AsyncResponseHandler {
    final RouterFileExplorerView view;

    RouterFileExplorerView$6(RouterFileExplorerView view) {
        this.view = view;
    }

    @Override // com.xiaomi.router.api.AsyncResponseHandler
    public void onSuccess(Object object) {
        handleSuccess((List) object);
    }

    public void handleSuccess(List<FileInfo> fileInfos) {
        // updateFileList filters, sorts and ends the loading state, so nothing more is needed
        // here.
        this.view.updateFileList(fileInfos);
    }

    @Override // com.xiaomi.router.api.AsyncResponseHandler
    public void onFailure(RouterError error) {
        this.view.setLoading(false);
        Toast.makeText(this.view.context, RouterError.getMessage(error), Toast.LENGTH_SHORT).show();
    }
}
