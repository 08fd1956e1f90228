/*
 * Stores values in a map of maps: key1 picks an inner map and key2 the value inside it; an inner
 * map is made on the first put for its key1 and goes only with clear.
 */
package cn.sybedor.android.utils;

import java.util.HashMap;

/** A map whose values are found by two keys together. */
public class TwoKeyHashMap<K1, K2, V> {
    private final HashMap<K1, HashMap<K2, V>> mMap = new HashMap<K1, HashMap<K2, V>>();

    public V put(K1 key1, K2 key2, V value) {
        HashMap<K2, V> inner = mMap.get(key1);
        if (inner == null) {
            inner = new HashMap<K2, V>();
            mMap.put(key1, inner);
        }
        return inner.put(key2, value);
    }

    public V get(K1 key1, K2 key2) {
        HashMap<K2, V> inner = mMap.get(key1);
        return inner == null ? null : inner.get(key2);
    }

    public boolean contains(K1 key1, K2 key2) {
        HashMap<K2, V> inner = mMap.get(key1);
        // A key2 mapped to null still counts as present here, though get returns null for it.
        return inner != null && inner.containsKey(key2);
    }

    public void clear() {
        mMap.clear();
    }
}
