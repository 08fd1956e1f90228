package com.xiaomi.router.file;

import com.xiaomi.router.file.transfer.Transfer;

import java.util.Comparator;

/**
 * Orders transfers by getSpeed() descending, the same value the adapter formats as each row's
 * date.
 */
class CompletedTransferFragment$1 implements Comparator {

    final CompletedTransferFragment fragment;

    CompletedTransferFragment$1(CompletedTransferFragment completedtransferfragment) {
        fragment = completedtransferfragment;
    }

    @Override
    public int compare(Object transfer1, Object transfer2) {
        return compareByTime((Transfer) transfer1, (Transfer) transfer2);
    }

    /**
     * Newer transfers come first.
     */
    public int compareByTime(Transfer transfer1, Transfer transfer2) {
        long l = transfer1.getSpeed();
        long l1 = transfer2.getSpeed();
        // The larger value sorts first; equal values compare as 0.
        if (l > l1) {
            return -1;
        }
        return l >= l1 ? 0 : 1;
    }
}
