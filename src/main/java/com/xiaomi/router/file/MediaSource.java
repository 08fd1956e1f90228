/*
 * Contract for a paged media list: refresh loads from a volume, loadMore fetches further results
 * while hasMore, and getItems returns them.
 */
package com.xiaomi.router.file;

import com.xiaomi.router.common.api.model.FileResponseData;

public interface MediaSource<T> {

    interface LoadCallback {
        void onSuccess();
        void onComplete(boolean refreshing);
    }

    boolean loadMore(LoadCallback callback);
    boolean hasMore();

    void refresh(FileResponseData.RouterVolumeInfo volume, LoadCallback callback, boolean justForRefresh);

    T getItems();
}
