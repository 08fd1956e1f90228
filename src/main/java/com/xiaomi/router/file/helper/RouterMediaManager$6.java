/*
 * Callback for deleteVideos. On success it looks up the cached video whose id equals videoId. If
 * the delete flag is set, it drops that entry from the cache and lowers videoOffset by one.
 * Otherwise it reduces the entry's fileCount by the number of deleted paths. In both cases the
 * caller's handler is then told of success; a failure leaves the cache as it was and forwards the
 * error.
 */
package com.xiaomi.router.file.helper;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.MediaFileItem;
import com.xiaomi.router.api.RouterApi.VideoFileItem;

import java.util.List;

class RouterMediaManager$6 implements AsyncResponseHandler {
    final RouterMediaManager manager;
    final String videoId;
    final boolean delete;
    final List paths;
    final AsyncResponseHandler handler;

    RouterMediaManager$6(final RouterMediaManager manager, final String videoId, final boolean sync2router, final List paths, final AsyncResponseHandler handler) {
        this.manager = manager;
        this.videoId = videoId;
        this.delete = sync2router;
        this.paths = paths;
        this.handler = handler;
    }

    @Override
    public void onSuccess(Object ignore) {
        handleVideoResult((Void) ignore);
    }

    public void handleVideoResult(Void ignore) {
        for (RouterApi.MediaFileItem item : manager.videoItems) {
            // The cast holds because applyResult only ever adds VideoFileItem instances to
            // videoItems.
            RouterApi.VideoFileItem videoItem = (RouterApi.VideoFileItem) item;
            if (videoItem.id.equals(videoId)) {
                if (delete) {
                    manager.videoItems.remove(videoItem);
                    manager.videoOffset -= 1;
                } else {
                    // keep at least one file counted for the item
                    videoItem.fileCount -= paths.size();
                    // Example: a fileCount of 3 with 5 deleted paths gives -2, which is raised to
                    // 1.
                    if (videoItem.fileCount < 1) {
                        videoItem.fileCount = 1;
                    }
                }
                // Leaving right after the match also matters for the removal case, because
                // continuing the for-each over an ArrayList after remove would throw
                // ConcurrentModificationException.
                break;
            }
        }

        if (handler != null) {
            handler.onSuccess(null);
        }
    }

    @Override
    public void onFailure(RouterError error) {
        if (handler != null) {
            handler.onFailure(error);
        }
    }

}
