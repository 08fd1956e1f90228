/*
 * Exposes a CopyTask as a transfer entry labelled as a copy or a move to the target volume, and
 * shows a file count when the byte total is unknown.
 */
package com.xiaomi.router.file.transfer;

import android.content.res.Resources;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.file.RouterFileHelper;
import com.xiaomi.router.file.transfer.core.TransferController;

public class CopyTransfer extends TransferController<CopyTask> {

    public CopyTransfer(CopyTask copyTask) {
        super(copyTask);
    }

    /**
     * Returns the request's copy type; getDescription treats 0 as a copy and any other value as a
     * move.
     */
    public int getMoveFlag() {
        return getRequest().getCopyType();
    }

    @Override
    public void accept(TaskVisitor visitor) {
        visitor.visit(this);
    }


    @Override
    public String getTotalSizeText() {
        // A positive byte total uses the base size text; otherwise the file count is shown, so
        // three paths with zero bytes give the plural string formatted with 3.
        if (getRequest().getTotalBytes() > 0) {
            return super.getTotalSizeText();
        }
        int fileCount = request.getFilePaths().size();
        Resources resources = XMRouterApplication.appContext.getResources();
        return resources.getQuantityString(R.plurals.file_transfer_display_size_file_count,
                fileCount,
                fileCount);
    }

    @Override
    public String getDescription() {
        return context.getString(getMoveFlag() == 0
                ? R.string.file_transfer_copy_label
                : R.string.file_transfer_move_label,
                RouterFileHelper.applyVolumeLabel(request.getTargetPath()));
    }

    @Override
    public boolean canStart() {
        return false;
    }
}
