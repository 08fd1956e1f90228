package com.baidu.bair.impl.svc.bpc.stats;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Counts the steps of the request channel by stage (100 enqueue/send, 200 transport, 300 stored,
 * 400 flushed) and outcome; flushShort logs the counts and starts again.
 */
public class LatencyStats {
    private static final String TAG = "BpcStats";
    private static final LatencyStats instance = new LatencyStats();
    private final Map<Integer, Integer> counts = new TreeMap<>();

    public static LatencyStats getInstance() {
        return instance;
    }

    public synchronized void recordShort(int stage, int outcome) {
        int key = stage + outcome;
        Integer count = counts.get(key);
        counts.put(key, count == null ? 1 : count + 1);
    }

    public synchronized void flushShort() {
        if (!counts.isEmpty()) {
            Log.d(TAG, counts.toString());
            counts.clear();
        }
    }
}
