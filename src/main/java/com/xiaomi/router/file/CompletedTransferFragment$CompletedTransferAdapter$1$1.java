package com.xiaomi.router.file;

import com.xiaomi.router.file.helper.FileOpenHelper$DefaultCaller;
import com.xiaomi.router.file.transfer.Transfer;

import java.util.ArrayList;
import java.util.List;

/**
 * Opening a completed file as an image shows a one-item stream built from this transfer and its
 * local path.
 */
class CompletedTransferFragment$CompletedTransferAdapter$1$1 extends FileOpenHelper$DefaultCaller
{

    final String path;

    final CompletedTransferFragment$CompletedTransferAdapter$1 openListener;

    CompletedTransferFragment$CompletedTransferAdapter$1$1(CompletedTransferFragment$CompletedTransferAdapter$1 listener, String s)
    {
        openListener = listener;
        path = s;
    }

    @Override
    public ImageExplorerProvider createImageProvider()
    {
        List<Transfer> list = new ArrayList<Transfer>();
        // The list has a single element, so the stream's position 0 is always valid.
        list.add(openListener.transfer);
        return new CompletedTransferFragment$SingleImageStream(list, 0, path);
    }
}
