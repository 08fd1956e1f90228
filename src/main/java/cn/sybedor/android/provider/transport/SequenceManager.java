/*
 * Hands out rising _order values for transfer rows, one counter per priority 10, 20 and 30. Each
 * counter stays in its own band of one million values starting at priority × 1,000,000. The first
 * next() call seeds every counter from the largest _order already stored for that priority through
 * TransProvider, so numbering continues across restarts. getMin and getMax map an order back to
 * the bounds of its band.
 */
package cn.sybedor.android.provider.transport;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.util.SparseIntArray;

import cn.sybedor.android.provider.TransProvider;
import cn.sybedor.android.utils.MoreCloseables;

import java.util.HashSet;
import java.util.Set;

public class SequenceManager implements ITransportDatabaseDef {

    /**
     * Band width: priority 20 owns orders 20,000,000 through 20,999,999.
     */
    private static final int SEQ_INTERVAL = 1000000;

    @SuppressWarnings("serial")
    private static final Set<Integer> PRIORITY_SET = new HashSet<Integer>() {
        {
            add(10);
            add(20);
            add(30);
        }
    };

    private ContentResolver mResolver;
    private SparseIntArray mSequences;

    public SequenceManager(Context context) {
        mResolver = context.getContentResolver();
    }

    /**
     * Example on an empty table: priority 20 is seeded to 19,999,999, so the first call returns
     * 20,000,000 and the next 20,000,001. Counters live only in this instance.
     */
    public int next(int priority) {
        if (priority == 0)
            return 0; // top priority always gets order 0

        if (mSequences == null) {
            initSequence();
        }

        int seq = mSequences.get(priority, -1);
        // Any priority other than 0, 10, 20 or 30 has no counter and is rejected.
        if (seq == -1) {
            throw new IllegalArgumentException("unKnow priority:" + priority);
        }

        ++seq;
        mSequences.put(priority, seq);
        return seq;
    }

    /**
     * Returns the exclusive upper bound of the band holding order, e.g. 20,000,005 gives
     * 21,000,000; orders outside every band, including the 0 given to priority 0, give -1.
     */
    public int getMax(int order) {
        int min = 0, max = 0;
        for (int pre : PRIORITY_SET) {
            min = pre * SEQ_INTERVAL;
            max = (pre + 1) * SEQ_INTERVAL;
            if (order >= min && order < max) {
                return max;
            }
        }
        return -1;
    }

    public int getMin(int order) {
        int min = 0, max = 0;
        for (int pre : PRIORITY_SET) {
            min = pre * SEQ_INTERVAL;
            max = (pre + 1) * SEQ_INTERVAL;
            if (order >= min && order < max) {
                return min;
            }
        }
        return -1;
    }

    private void initSequence() {
        if (mSequences != null)
            return;

        mSequences = new SparseIntArray();
        for (int pre : PRIORITY_SET) {
            int seq = queryMaxOrder(pre);
            // Any non-positive result, such as -1 for an empty cursor, seeds the counter one below
            // the band start so the first next() returns exactly pre × 1,000,000.
            if (seq <= 0) {
                seq = pre * SEQ_INTERVAL - 1;
            }
            mSequences.append(pre, seq);
        }
    }

    private int queryMaxOrder(int priority) {
        final String FIELD_MAX_PRIORITY = "max_order";
        String[] projection = new String[] {
            "max(_order) as " + FIELD_MAX_PRIORITY
        };
        String selection = "priority=?";
        String[] selectionArgs = new String[] {
                String.valueOf(priority)
        };

        Cursor cursor = null;
        try {
            cursor = mResolver.query(TransProvider.getContentUri(), projection, selection, selectionArgs, null);
            if (!cursor.moveToFirst()) {
                return -1;
            }
            // The column is looked up by the alias set in the projection, not by _order.
            return cursor.getInt(cursor.getColumnIndex(FIELD_MAX_PRIORITY));
        }
        finally {
            MoreCloseables.closeQuietly(null, cursor);
        }
    }
}
