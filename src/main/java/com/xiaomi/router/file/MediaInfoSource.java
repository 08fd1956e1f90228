/*
 * Contract for a paged media source: load fetches a volume's first page, loadMore fetches the next
 * one, and AlbumLoadCallback reports each outcome.
 */
package com.xiaomi.router.file;

import com.xiaomi.router.common.api.model.FileResponseData;

public interface MediaInfoSource<T> {
    T getItems();

    void load(FileResponseData.RouterVolumeInfo volume, MediaInfoSource.AlbumLoadCallback callback, boolean refresh);

    boolean loadMore(MediaInfoSource.AlbumLoadCallback callback);

    boolean onDialogCancel();

    public interface AlbumLoadCallback {
        void onLoaded();

        void onLoadFailed(boolean firstPage);
    }
}
