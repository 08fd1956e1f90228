/*
 * Wraps a CopyRequest as a transfer controller so a copy or move job is labelled and dispatched
 * like other transfers, with its label and size text built from the request.
 */
package com.xiaomi.router.file.transfer;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.file.RouterFileHelper;
import com.xiaomi.router.file.transfer.core.TransferController;

public class Copy extends TransferController<CopyRequest> {
    public Copy(CopyRequest request) {
        super(request);
    }

    public int getCopyType() {
        return getRequest().getCopyType();
    }

    @Override
    public String getType() {
        // Copy type 0 picks the copy label and any other value the move label; the target path is
        // formatted for display and passed as the label's argument.
        return mContext.getString(getCopyType() == 0 ? R.string.file_transfer_type_copy : R.string.file_transfer_type_move, RouterFileHelper.toDisplayPath(mRequest.getTargetPath()));
    }

    @Override
    public String getSizeText() {
        // With no byte total (zero or less) the text counts the listed files instead, e.g. three
        // paths give a count of 3.
        return getRequest().getTotalBytes() > 0 ? super.getSizeText() : XMRouterApplication.instance.getString(R.string.total_files_with_count, ((CopyRequest) mRequest).getFilePaths().size());
    }

    @Override
    public void accept(TransferVisitor visitor) {
        visitor.visitCopy(this);
    }
}
