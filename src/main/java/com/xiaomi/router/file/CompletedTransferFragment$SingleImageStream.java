/*
 * Image-viewer provider over a fixed list of transfers. It reports the list size as its count,
 * starts at the position given at construction, and builds each image entry from the single stored
 * path plus that transfer's time and size. Deleting, paging and reloading do nothing, so the set
 * never changes while it is shown.
 */
package com.xiaomi.router.file;

import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.request.BaseRequestListener;
import com.xiaomi.router.file.explorer.ImageExplorerActivity;
import com.xiaomi.router.file.transfer.core.TransferTask;

import java.util.List;

class CompletedTransferFragment$SingleImageStream
    implements ImageExplorerProvider
{

    final List<TransferTask> items;
    final int position;
    final String path;

    @Override
    public void deleteImage(int i, BaseRequestListener<BaseResponse> baserequestlistener)
    {
    }

    @Override
    public ImageExplorerActivity.ImageData getImageData(int i)
    {
        // An index outside 0..getCount()-1 throws IndexOutOfBoundsException, and a null list
        // throws here even though getCount treats null as empty.
        TransferTask transfer = items.get(i);
        // Every index reports the same path; only the completion time and the size come from the
        // transfer.
        return new ImageExplorerActivity.ImageData(null, null, null, -1L, path, transfer.getTask().getTotalBytes(), transfer.getTask().getFileSize());
    }

    @Override
    public int getCount()
    {
        int i;
        // A null list counts as zero items, so isEmpty reports true.
        if(items == null)
            i = 0;
        else
            i = items.size();
        return i;
    }

    @Override
    public boolean isEmpty()
    {
        boolean flag;
        if(getCount() == 0)
            flag = true;
        else
            flag = false;
        return flag;
    }

    @Override
    public int getInitialPosition()
    {
        return position;
    }

    @Override
    public void loadMore(PagedInfoProivder.PageLoadCallback pageCallback)
    {
    }

    @Override
    public void reload()
    {
    }

    public CompletedTransferFragment$SingleImageStream(List<TransferTask> list, int i, String s)
    {
        items = list;
        position = i;
        path = s;
    }
}
