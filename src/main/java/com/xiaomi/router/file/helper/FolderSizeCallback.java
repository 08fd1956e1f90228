/*
 * Handles the router's answer to a folder-size request for one path. It reports the size to the
 * counter's listener once the size is ready, schedules a retry while it is pending, and reports
 * errors. Results are dropped once the path has left the counter's countingPaths.
 */
package com.xiaomi.router.file.helper;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.request.TypedCallback;

class FolderSizeCallback extends TypedCallback<FileResponseData.FolderSizeResponse> {
    final FolderSizeCounter counter;
    final String path;
    final FileResponseData.FileInfo folder;

    FolderSizeCallback(FolderSizeCounter counter, String path, FileResponseData.FileInfo folder) {
        this.counter = counter;
        this.path = path;
        this.folder = folder;
    }

    @Override
    public void onSuccess(FileResponseData.FolderSizeResponse ret) {
        // Only the entry whose path matches, ignoring case, is used. Status 0 means the size is
        // ready, and any other status posts a retry with a delay of 1000.
        for (FileResponseData.FolderSizeInfo info : ret.infos) {
            if (path.equalsIgnoreCase(info.path)) {
                if (info.status == 0) {
                    if (counter.listener != null && counter.countingPaths.contains(path)) {
                        // The reported size is info.size times 1024, computed in long arithmetic.
                        counter.listener.onCountSucceeded(folder, info.size * 1024L);
                    }
                } else {
                    counter.handler.postDelayed(new FolderSizeRetry(this), 1000);
                }
            }
        }
    }

    @Override
    public void onError(RouterError error) {
        // An error is reported to the listener with no retry.
        if (counter.listener != null && counter.countingPaths.contains(path)) {
            counter.listener.onCountFailed(folder, error);
        }
    }
}
