/*
 * Callback for a next-page image load. On success it appends to the cached image list through
 * applyResult with refresh false, skipping items already cached, and then calls the caller's
 * handler with null. On failure it forwards the error. Both paths act only while the request id is
 * still in pendingRequests, and they remove it afterwards, so a cancelled or cleared request is
 * dropped without notice.
 */
package com.xiaomi.router.file.helper;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.MediaCategory;
import com.xiaomi.router.api.RouterApi.MediaFileInformation;

class RouterMediaManager$2 implements AsyncResponseHandler {
    final RouterMediaManager manager;
    final long requestId;
    final AsyncResponseHandler handler;

    RouterMediaManager$2(final RouterMediaManager manager, final long requestId, final AsyncResponseHandler handler) {
        this.manager = manager;
        this.requestId = requestId;
        this.handler = handler;
    }

    @Override
    public void onSuccess(Object information) {
        // The cast assumes the API delivers a MediaFileInformation here; any other object throws
        // ClassCastException.
        handleInformation((RouterApi.MediaFileInformation) information);
    }

    public void handleInformation(RouterApi.MediaFileInformation information) {
        if (manager.pendingRequests.contains(requestId)) {
            manager.applyResult(information, false, RouterApi.MediaCategory.MEDIA_CATEGORY_IMAGE);

            if (handler != null) {
                handler.onSuccess(null);
            }

            manager.pendingRequests.remove(requestId);
        }
    }

    @Override
    public void onFailure(RouterError error) {
        if (manager.pendingRequests.contains(requestId)) {
            if (handler != null) {
                handler.onFailure(error);
            }

            manager.pendingRequests.remove(requestId);
        }
    }

}
