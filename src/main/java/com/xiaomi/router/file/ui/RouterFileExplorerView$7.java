/*
 * Response handler for moving to the parent directory. A non-empty listing is shown as the new
 * current directory. A null or empty listing switches back to the volume list instead. A failure
 * hides the spinner and toasts the router error.
 */
package com.xiaomi.router.file.ui;

import android.widget.Toast;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;

import java.util.List;

class RouterFileExplorerView$7 implements AsyncResponseHandler {
    final RouterFileExplorerView view;

    RouterFileExplorerView$7(RouterFileExplorerView view) {
        this.view = view;
    }

    @Override // com.xiaomi.router.api.AsyncResponseHandler
    public void onSuccess(Object object) {
        handleSuccess((List) object);
    }

    public void handleSuccess(List<FileInfo> fileInfos) {
        // Null is tested before size() so a missing listing does not throw; both null and zero
        // entries lead to the volume list.
        if (fileInfos == null || fileInfos.size() <= 0) {
            this.view.showVolumeList(true);
        } else {
            this.view.updateFileList(fileInfos);
        }
    }

    @Override // com.xiaomi.router.api.AsyncResponseHandler
    public void onFailure(RouterError error) {
        this.view.setLoading(false);
        Toast.makeText(this.view.context, RouterError.getMessage(error), Toast.LENGTH_SHORT).show();
    }
}
