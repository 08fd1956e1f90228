/*
 * Downloads movie files from the router, first expanding each video entry into its movie files.
 * The constructor queues movieList straight into downloadPaths and videos into pendingPaths.
 * downloadNext resolves the pending videos one at a time through getMovieFiles, whose handler adds
 * the results and calls downloadNext again. Once that queue is empty, downloadAll starts the
 * downloads.
 */
package com.xiaomi.router.file.helper;

import android.content.Context;

import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.application.XMRouterApplication;

import java.io.File;
import java.util.List;

public class MediaSystemDownloadExecutor extends SystemDownloadExecutor {
    private String singularName;

    public MediaSystemDownloadExecutor(Context context, String targetDir, List<String> movieList, List<String> videos,
                                       String singularName, AsyncResponseHandler<Boolean> handler) {
        String prefix = "";
        if (movieList != null && !movieList.isEmpty()) {
            // The prefix is the parent folder of the first listed movie, for example "/a/b" for
            // "/a/b/c.mkv". It stays empty when movieList is null or empty.
            prefix = new File(movieList.get(0)).getParent();
            downloadPaths.addAll(movieList);
        }
        if (videos != null && !videos.isEmpty()) {
            pendingPaths.addAll(videos);
        }

        this.singularName = singularName;
        init(context, targetDir, prefix, handler);
    }

    @Override
    protected void downloadNext() {
        // poll returns null once the queue is empty, which ends the lookups.
        String nextVideo = pendingPaths.poll();
        if (nextVideo != null) {
            XMRouterApplication.routerManager.getMovieFiles(nextVideo, singularName, new MediaSystemDownloadExecutor$1(this));
        } else {
            downloadAll();
        }
    }
}
