/*
 * Orders TransferControllers first by priority, then by request creation time or request offset,
 * depending on sortMode.
 */
package com.xiaomi.router.file.transfer;

import com.xiaomi.router.file.transfer.core.TransferController;
import com.xiaomi.router.file.transfer.core.TransferRequest;

import java.util.Comparator;

public class TransferComparator implements Comparator {
    // 1 按创建时间排序，其他值按偏移量排序
    private int sortMode = 1;

    @Override
    public int compare(Object o1, Object o2) {
        return compareControllers((TransferController) o1, (TransferController) o2);
    }

    public TransferComparator(int sortMode) {
        this.sortMode = sortMode;
    }

    public int compareControllers(TransferController first, TransferController second) {
        TransferRequest r1 = first.getRequest();
        TransferRequest r2 = second.getRequest();

        long i1 = (sortMode == 1) ? r1.getCreateTime() : r1.getOffset();
        long i2 = (sortMode == 1) ? r2.getCreateTime() : r2.getOffset();

        final int p1 = first.getPriority();
        final int p2 = second.getPriority();

        // Lower priority values sort first. On equal priority the larger key sorts first, so with
        // create times 100 and 200 the 200 request comes before the 100 one. Equal keys compare as
        // 0.
        return (p1 == p2) ? ((i2 == i1) ? 0 : (i2 > i1 ? 1 : -1)) : (p1 - p2);
    }
}
