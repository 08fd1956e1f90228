package cn.sybedor.android.utils;

import android.content.ContentValues;

import java.util.ArrayDeque;

/**
 * A small pool of ContentValues for loops that write many rows: obtain one, fill it, use it,
 * then release it (it is cleared and kept for the next obtain).
 */
public final class ObtainableContentValues {
    private static final int MAX_POOL = 16;
    private static final ArrayDeque<ContentValues> sPool = new ArrayDeque<ContentValues>();

    private ObtainableContentValues() {
    }

    public static ContentValues obtain() {
        synchronized (sPool) {
            ContentValues v = sPool.poll();
            return v != null ? v : new ContentValues();
        }
    }

    public static ContentValues obtainWithCapacity(int capacity) {
        synchronized (sPool) {
            ContentValues v = sPool.poll();
            return v != null ? v : new ContentValues(capacity);
        }
    }

    public static void release(ContentValues values) {
        if (values == null) {
            return;
        }
        values.clear();
        synchronized (sPool) {
            if (sPool.size() < MAX_POOL) {
                sPool.push(values);
            }
        }
    }
}
