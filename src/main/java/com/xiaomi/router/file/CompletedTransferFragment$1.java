package com.xiaomi.router.file;

import com.xiaomi.router.file.transfer.core.TransferTask;

import java.util.Comparator;

/**
 * Orders transfers by completion time (getTotalBytes()) descending, the same value the adapter
 * formats as each row's date.
 */
class CompletedTransferFragment$1 implements Comparator {

    final CompletedTransferFragment fragment;

    CompletedTransferFragment$1(CompletedTransferFragment completedtransferfragment) {
        fragment = completedtransferfragment;
    }

    @Override
    public int compare(Object transfer1, Object transfer2) {
        return compareByTime((TransferTask) transfer1, (TransferTask) transfer2);
    }

    /**
     * Newer transfers come first.
     */
    public int compareByTime(TransferTask transfer1, TransferTask transfer2) {
        long l = transfer1.getTask().getTotalBytes();
        long l1 = transfer2.getTask().getTotalBytes();
        // The larger value sorts first; equal values compare as 0.
        if (l > l1) {
            return -1;
        }
        return l >= l1 ? 0 : 1;
    }
}
