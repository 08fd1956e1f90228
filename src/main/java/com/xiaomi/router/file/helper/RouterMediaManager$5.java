/*
 * Callback for deleteFiles. After the router confirms the delete, it removes the deleted items
 * from the matching cached list and lowers that category's offset, then tells the caller's
 * handler. A failure leaves the cache untouched and forwards the error. Unlike the load callbacks,
 * it does not check pendingRequests, so clear or cancelRequest cannot suppress it.
 */
package com.xiaomi.router.file.helper;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.MediaCategory;
import com.xiaomi.router.api.RouterApi.MediaFileItem;

import java.util.List;

class RouterMediaManager$5 implements AsyncResponseHandler {
    final RouterMediaManager manager;
    final RouterApi.MediaCategory category;
    final List items;
    final AsyncResponseHandler handler;

    RouterMediaManager$5(final RouterMediaManager manager, final RouterApi.MediaCategory deleteType, final List deletedItems, final AsyncResponseHandler handler) {
        this.manager = manager;
        this.category = deleteType;
        this.items = deletedItems;
        this.handler = handler;
    }

    @Override
    public void onSuccess(Object response) {
        handleDeleteResult((Void) response);
    }

    public void handleDeleteResult(Void response) {
        // For a category other than image or video, no cached list changes, but the handler is
        // still told of success.
        if (category == RouterApi.MediaCategory.MEDIA_CATEGORY_IMAGE) {
            int count = 0;
            for (RouterApi.MediaFileItem item : (List<RouterApi.MediaFileItem>) items) {
                if (manager.imageItems.contains(item)) {
                    manager.imageItems.remove(item);
                    count += 1;
                }
            }
            // Only items actually found in the cache count. For example, deleting 3 items of which
            // 2 are cached lowers imageOffset by 2, so the start index used by loadMoreImages
            // shrinks along with the list.
            manager.imageOffset -= count;

        } else if (category == RouterApi.MediaCategory.MEDIA_CATEGORY_VIDEO) {
            int count = 0;
            for (RouterApi.MediaFileItem item : (List<RouterApi.MediaFileItem>) items) {
                if (manager.videoItems.contains(item)) {
                    manager.videoItems.remove(item);
                    count += 1;
                }
            }
            // Same rule as for images: each cached video that is removed lowers videoOffset by
            // one.
            manager.videoOffset -= count;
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
