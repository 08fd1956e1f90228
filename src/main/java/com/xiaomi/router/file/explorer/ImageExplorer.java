/*
 * Defines what an image browser needs from its image source: a count, images by position, a
 * selection state with totals, a load listener and a reload.
 */
package com.xiaomi.router.file.explorer;

import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.request.ApiCallback;
import com.xiaomi.router.file.FileSelectable;

public interface ImageExplorer {
    int getCount();

    ImageExplorerActivity.ImageData getImage(int position);

    boolean isSelectionMode();

    /**
     * The selection change finishes through the callback, which is typed to receive a
     * BaseResponse.
     */
    void updateImage(int position, boolean isSelected, ApiCallback<BaseResponse> callback);

    boolean isEmpty();

    void setLoadListener(FileSelectable.DataLoadListener listener);

    boolean isAllSelected();

    int getSelectedCount();

    void reload();
}
