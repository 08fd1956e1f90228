/*
 * Adapts an UploadItem to the TransferTask API: a fixed priority of 2, the item's content hash as
 * extra, and a full remote path made by joining sourceUrl and finalPath. accept dispatches to
 * visit(UploadTask).
 */
package com.xiaomi.router.file.transfer;

import java.io.File;

import com.xiaomi.router.file.transfer.core.TransferTask;

public class UploadTask extends TransferTask<UploadItem> {

    public UploadTask(UploadItem task) {
        super(task);
    }

    @Override
    public int getPriority() {
        return 2;
    }

    public String getFilePath() {
        return new File(task.getSourceUrl(), task.getFinalPath()).getAbsolutePath();
    }

    @Override
    public String getExtra() {
        return task.getContentHash();
    }


    @Override
    public void accept(TaskVisitor visitor) {
        visitor.visit(this);
    }
}
