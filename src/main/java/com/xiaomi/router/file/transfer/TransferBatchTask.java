/*
 * Adapts a CopyTask for the transfer list as one batch entry. The copy type picks a copy or move
 * title. The summary is a size when the file length is known, and a file count when it is not.
 */
package com.xiaomi.router.file.transfer;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.file.FileUtils;
import com.xiaomi.router.file.transfer.core.TransferTask;

public class TransferBatchTask extends TransferTask<CopyTask> {

    public TransferBatchTask(CopyTask task) {
        super(task);
    }

    public int getOperation() {
        return getTask().getCopyType();
    }

    @Override
    public String getTitle() {
        // A copy type of 0 selects the copy label; any other value selects the move label. The
        // target path is shown as a volume label path.
        return context.getString(
                getOperation() == 0 ?
                        R.string.file_transfer_copy_label : R.string.file_transfer_move_label,
                FileUtils.toVolumeLabelPath(task.getTargetPath()));
    }

    @Override
    public String getSummary() {
        String summary;
        if (getTask().getFileLength() > 0) {
            summary = super.getSummary();
        } else {
            int count = task.getFilePaths().size();
            summary = XMRouterApplication.appContext.getResources().getQuantityString(R.plurals.file_transfer_display_size_file_count, count, count);
        }

        return summary;
    }

    @Override
    public void accept(TransferVisitor visitor) {
        // Double dispatch: this calls visit(TransferBatchTask), which does nothing unless the
        // visitor overrides it.
        visitor.visit(this);
    }
}
