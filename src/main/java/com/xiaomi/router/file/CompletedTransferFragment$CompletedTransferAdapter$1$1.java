/*
 * Open callback that supplies the image viewer with a one-item data source holding the clicked
 * transfer and its path, starting at index 0.
 */
package com.xiaomi.router.file;

import com.xiaomi.router.file.explorer.ImageExplorerHost;
import com.xiaomi.router.file.helper.FileOpenHelper;
import com.xiaomi.router.file.transfermanager.TransferDeleteFragment;
import com.xiaomi.router.file.transfer.core.TransferTask;

import java.util.ArrayList;
import java.util.List;

class CompletedTransferFragment$CompletedTransferAdapter$1$1 extends FileOpenHelper.NoOpOpenCallback
{

    final String path;

    final CompletedTransferFragment$CompletedTransferAdapter$1 openListener;

    CompletedTransferFragment$CompletedTransferAdapter$1$1(CompletedTransferFragment$CompletedTransferAdapter$1 listener, String s)
    {
        openListener = listener;
        path = s;
    }

    @Override
    public ImageExplorerHost getExplorerHost()
    {
        // The transfer is read from the enclosing listener when the host is requested, and it is
        // the list's only entry, matching the initial index 0 below.
        List<TransferTask> list = new ArrayList<TransferTask>();
        list.add(openListener.transfer);
        return new TransferDeleteFragment.TransferImageDataSource(list, 0, path);
    }
}
