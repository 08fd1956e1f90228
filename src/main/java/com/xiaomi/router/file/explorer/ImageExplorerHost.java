/*
 * Declares what a host of the image explorer offers: image data and count by position, info
 * loading with a force flag and callback, sort order, bar toggling, current index, refresh and
 * loading state.
 */
package com.xiaomi.router.file.explorer;

import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.file.MediaInfoSource;

public interface ImageExplorerHost {
    ImageExplorerActivity.ImageData getImageDataAt(int position);

    void loadImageInfo(final int position, boolean force, TypedCallback<BaseResponse> callback);

    void setSortOrder(MediaInfoSource.AlbumLoadCallback listener);

    boolean toggleBars();

    int getCurrentIndex();

    boolean isRemoteSource();

    int getCount();

    void refresh();

    boolean isLoading();
}
