/*
 * Handles the result of one movie-file lookup. Each path returned is queued for download, and on
 * success or failure the executor moves on to its next pending video, so one failed lookup does
 * not stop the chain.
 */
package com.xiaomi.router.file.helper;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.MovieInformation;

import java.util.List;

class MediaSystemDownloadExecutor$1 implements AsyncResponseHandler {
    final MediaSystemDownloadExecutor executor;

    @Override
    public void onSuccess(Object o) {
        onMoviesLoaded((List) o);
    }

    public void onMoviesLoaded(List<RouterApi.MovieInformation> content) {
        // A null or empty result adds nothing but still continues the chain.
        if (content != null && content.size() > 0) {
            for (RouterApi.MovieInformation info : content) {
                executor.downloadPaths.add(info.path);
            }
        }
        executor.downloadNext();
    }

    @Override
    public void onFailure(RouterError error) {
        executor.downloadNext();
    }

    MediaSystemDownloadExecutor$1(MediaSystemDownloadExecutor executor) {
        this.executor = executor;
    }
}
