/*
 * Contract between the full-screen image viewer and its data source: entries by position, paging,
 * reload, deletion and the position to open at.
 */
package com.xiaomi.router.file;

import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.request.BaseRequestListener;
import com.xiaomi.router.file.explorer.ImageExplorerActivity;

public interface ImageExplorerProvider {
    void loadMore(PagedInfoProivder.PageLoadCallback callback);

    int getInitialPosition();

    ImageExplorerActivity.ImageData getImageData(int position);

    int getCount();

    void reload();

    boolean isEmpty();

    void deleteImage(int position, BaseRequestListener<BaseResponse> response);
}
