/*
 * Orders transfer tasks first by ascending priority, then by a long key read from each task's
 * info, larger keys first. The key is the start time when the comparator is built with
 * SORT_BY_CREATE_TIME and the total byte count for any other type.
 */
package com.xiaomi.router.file.transfer;

import com.xiaomi.router.file.transfer.core.TransferTask;
import com.xiaomi.router.file.transfer.core.TransferTask2;

import java.util.Comparator;

public class TaskComparator implements Comparator {

    public static final int SORT_BY_CREATE_TIME = 1;
    public static final int SORT_BY_COMPLETE_TIME = 2;

    /**
     * Only a starting value; the constructor always overwrites it with its argument.
     */
    private int sortType = SORT_BY_CREATE_TIME;

    @Override
    public int compare(Object o, Object o2) {
        return compareTasks((TransferTask) o, (TransferTask) o2);
    }

    public TaskComparator(int type) {
        this.sortType = type;
    }

    public int compareTasks(TransferTask left, TransferTask right) {

        TransferTask2 leftInfo = left.getTask();
        TransferTask2 rightInfo = right.getTask();
        long lts;

        if (sortType == SORT_BY_CREATE_TIME) {
            lts = leftInfo.getStartTime();
        } else {
            lts = leftInfo.getTotalBytes();
        }

        long rts;

        if (sortType == SORT_BY_CREATE_TIME) {
            rts = rightInfo.getStartTime();
        } else {
            rts = rightInfo.getTotalBytes();
        }

        int lws = left.getPriority();
        int rws = right.getPriority();

        // Example: equal priorities with left start time 200 and right 100 give -1, so the newer
        // task sorts first; priorities 1 and 3 give -2, so priority 1 sorts first whatever the
        // times.
        if (lws == rws) {
            if (rts == lts) {
                return 0;
            } else {
                return rts <= lts ? -1 : 1;
            }
        } else {
            return lws - rws;
        }
    }
}
