/*
 * Caps entries at capacity through an access-ordered LinkedHashMap; every call locks the cache.
 */
package cn.sybedor.android.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/** A map that keeps at most capacity entries, dropping the least recently used. */
public class ObjectCache<K, V> {
    private final LinkedHashMap<K, V> mMap;

    public ObjectCache(final int capacity) {
        // Access order makes get refresh an entry: with capacity 2, put a, put b, get a, put c
        // evicts b.
        mMap = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > capacity;
            }
        };
    }

    public synchronized V get(K key) {
        return mMap.get(key);
    }

    public synchronized V put(K key, V value) {
        return mMap.put(key, value);
    }

    public synchronized V remove(K key) {
        return mMap.remove(key);
    }
}
