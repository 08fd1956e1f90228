/*
 * Response handler for loading a volume's root listing. On success, it makes that volume current,
 * tells the activity the volume changed, shows the filtered list and updates menus, then forwards
 * success with a null value to the optional caller handler. On failure, it hides the spinner,
 * forwards the error and toasts it. The volume becomes current only after its listing arrives, so
 * a failed load keeps whatever volume was current before.
 */
package com.xiaomi.router.file.ui;

import android.widget.Toast;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.RouterVolumeInfo;
import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;

import java.util.List;

class RouterFileExplorerView$4 implements AsyncResponseHandler {
    final RouterFileExplorerView view;
    final RouterApi.RouterVolumeInfo info;
    final AsyncResponseHandler handler;

    RouterFileExplorerView$4(RouterFileExplorerView view, RouterApi.RouterVolumeInfo routerVolumeInfo, AsyncResponseHandler asyncResponseHandler) {
        this.view = view;
        this.info = routerVolumeInfo;
        this.handler = asyncResponseHandler;
    }

    @Override // com.xiaomi.router.api.AsyncResponseHandler
    public void onSuccess(Object object) {
        handleSuccess((List) object);
    }

    public void handleSuccess(List<FileInfo> fileInfos) {
        // Set before updateFileList, which maps the path for the gallery through currentVolume and
        // would throw if it were still null.
        this.view.currentVolume = this.info;
        this.view.activity.onVolumeChanged();
        this.view.updateFileList(fileInfos);
        this.view.updateMenuState(true, true);
        if (this.handler != null) {
            this.handler.onSuccess(null);
        }
    }

    @Override // com.xiaomi.router.api.AsyncResponseHandler
    public void onFailure(RouterError error) {
        this.view.setLoading(false);
        if (this.handler != null) {
            this.handler.onFailure(error);
        }
        Toast.makeText(this.view.context, RouterError.getMessage(error), Toast.LENGTH_SHORT).show();
    }
}
