/*
 * Orders Long values ascending or descending, with one shared instance per direction that is
 * created on first request.
 */
package cn.sybedor.android.utils;

import java.util.Comparator;

import org.apache.http.util.LangUtils;

public class LongComparator implements Comparator {
    final boolean descending;
    private static LongComparator descendingInstance;
    private static LongComparator ascendingInstance;
    
    public int compare(Object o1, Object o2) {
        return compareValues((Long)o1, (Long)o2);
    }
    
    public static LongComparator getInstance(boolean descending) {
        LongComparator inst;
        if (descending) {
            inst = descendingInstance;
        } else {
            inst = ascendingInstance;
        }
        if (inst == null) {
            inst = new LongComparator(descending);
            if (descending) {
                descendingInstance = inst;
            } else {
                ascendingInstance = inst;
            }
        }
        return inst;
    }
    
    private LongComparator(boolean descending) {
        this.descending = descending;
    }
    
    /**
     * Equal values, including two nulls, give 0. A single null sorts after any number in either
     * direction.
     */
    public int compareValues(Long left, Long right) {
        if(LangUtils.equals(left, right)) {
            return 0;
        } else if(left == null) {
            return 1;
        } else if(right == null) {
            return -1;
        }
        long delta;
        // Descending swaps the operands, so 5 against 3 gives a delta of -2 and returns -1, which
        // places 5 first.
        if (descending) {
            delta = right - left;
        } else {
            delta = left - right;
        }
        // Only the sign of delta is returned, reduced to -1, 0 or 1.
        if (delta == 0) {
            return 0;
        } else {
            return delta > 0 ? 1 : -1;
        }
    }

}
