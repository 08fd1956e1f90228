/*
 * Defines the contract an image viewer uses to read images by position, load more pages, refresh,
 * find its starting index and delete items, with canDelete telling the viewer whether deletion is
 * offered.
 */
package com.xiaomi.router.file.explorer;

import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.request.BaseRequestListener;
import com.xiaomi.router.file.PagedInfoProivder;
import com.xiaomi.router.file.explorer.ImageExplorerActivity.ImageData;

public interface ImageExplorerProvider {

    void loadPage(PagedInfoProivder.PageLoadCallback callback);

    ImageData getImageData(int index);

    int getCount();

    void refresh();

    boolean isEmpty();

    int getCurrentIndex();

    boolean canDelete();

    void delete(int index, boolean purge, BaseRequestListener<BaseResponse> listener);
}
