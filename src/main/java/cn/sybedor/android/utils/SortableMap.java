package cn.sybedor.android.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Keys with values, kept in the order they were added until {@link #sort} orders them by value.
 * Adding a key again replaces its value in place.
 */
public class SortableMap<K, V> {
    private final ArrayList<Map.Entry<K, V>> mEntries = new ArrayList<Map.Entry<K, V>>();

    public V put(K key, V value) {
        for (Map.Entry<K, V> e : mEntries) {
            if (key == null ? e.getKey() == null : key.equals(e.getKey())) {
                return e.setValue(value);
            }
        }
        mEntries.add(new java.util.AbstractMap.SimpleEntry<K, V>(key, value));
        return null;
    }

    public void add(K key, V value) {
        put(key, value);
    }

    /** Orders the keys by their values with comparator (null values last). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void sort(final Comparator comparator) {
        Collections.sort(mEntries, new Comparator<Map.Entry<K, V>>() {
            @Override
            public int compare(Map.Entry<K, V> a, Map.Entry<K, V> b) {
                if (a.getValue() == null || b.getValue() == null) {
                    return a.getValue() == null ? (b.getValue() == null ? 0 : 1) : -1;
                }
                return comparator.compare(a.getValue(), b.getValue());
            }
        });
    }

    /** Up to count keys from position from, in the current order. */
    public List<K> getKeys(int from, int count) {
        ArrayList<K> keys = new ArrayList<K>();
        for (int i = from; i < mEntries.size() && keys.size() < count; i++) {
            keys.add(mEntries.get(i).getKey());
        }
        return keys;
    }
}
