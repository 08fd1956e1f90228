/*
 * Adapts a CopyTask for the transfer list. It labels the task as a copy or a move with the
 * target's volume display path, and shows either the known total size or, when none is known, the
 * number of paths. Resume is never offered.
 */
package com.xiaomi.router.file.transfer;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.file.FileVolumeHelper;
import com.xiaomi.router.file.transfer.core.TransferTask;

/**
 * 路由器内部拷贝任务项
 */
public class CopyTaskItem extends TransferTask<CopyTask> {

    public CopyTaskItem(CopyTask task) {
        super(task);
    }

    public int getCopyType() {
        return getTask().getCopyType();
    }

    @Override
    public boolean supportsResume() {
        return false;
    }

    @Override
    public String getExtra() {
        // Any copy type other than COPY_TYPE_COPY gets the move label.
        return context.getString(getCopyType() == CopyTask.COPY_TYPE_COPY ? R.string.file_transfer_copy_label : R.string.file_transfer_move_label, FileVolumeHelper.toVolumeDisplayPath(task.getTargetPath()));
    }

    @Override
    public String getFormattedSize() {
        // With a size of 0, for example three paths give the plural string formatted with 3
        // instead of a byte size.
        if (getTask().getFileSize() > 0) {
            return super.getFormattedSize();
        } else {
            final int n = task.getPaths().size();
            return XMRouterApplication.sContext.getResources().getQuantityString(R.plurals.file_transfer_display_size_file_count, n,
                    n);
        }
    }

    @Override
    public void accept(TaskVisitor visitor) {
        visitor.visit(this);
    }
}
