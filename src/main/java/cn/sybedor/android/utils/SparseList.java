/*
 * Adds a key-presence test to SparseArray: containsKey is true when indexOfKey finds the key,
 * giving a non-negative index.
 */
package cn.sybedor.android.utils;

import android.util.SparseArray;

/** A SparseArray with containsKey. */
public class SparseList<E> extends SparseArray<E> {
    public SparseList() {
        super();
    }

    public SparseList(int capacity) {
        super(capacity);
    }

    public boolean containsKey(int key) {
        return indexOfKey(key) >= 0;
    }
}
