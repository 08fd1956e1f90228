package cn.sybedor.android.http;

import android.os.SystemClock;
import android.util.SparseArray;

import java.util.HashMap;

/**
 * Keeps, per key, the bytes moved in each second of the last few seconds, and gives the mean
 * speed over a span of them.
 */
public class KscSpeedManager {

    private final int mKeepSeconds;
    private final HashMap<String, SparseArray<Float>> mRecords =
            new HashMap<String, SparseArray<Float>>();

    /**
     * @param keepSeconds how many seconds of history are kept per key
     */
    public KscSpeedManager(int keepSeconds) {
        mKeepSeconds = keepSeconds;
    }

    public KscSpeedMonitor getMonitor(String key) {
        return new KscSpeedMonitor(this, key);
    }

    static int currentSecond() {
        return (int) (SystemClock.elapsedRealtime() / 1000);
    }

    synchronized void record(String key, long bytes) {
        int now = currentSecond();
        SparseArray<Float> seconds = mRecords.get(key);
        if (seconds == null) {
            seconds = new SparseArray<Float>();
            mRecords.put(key, seconds);
        }
        Float old = seconds.get(now);
        seconds.put(now, (old == null ? 0f : old) + bytes);
        // Seconds that fell out of the kept span are dropped.
        for (int i = seconds.size() - 1; i >= 0; i--) {
            if (seconds.keyAt(i) <= now - mKeepSeconds) {
                seconds.removeAt(i);
            }
        }
    }

    /**
     * The mean bytes per second of the key over the last {@code duration} seconds (the current
     * one included); 0 for a key with no records.
     */
    public synchronized long getSpeed(String key, int duration) {
        SparseArray<Float> seconds = mRecords.get(key);
        if (seconds == null || duration <= 0) {
            return 0;
        }
        int now = currentSecond();
        float total = 0;
        for (int i = 0; i < seconds.size(); i++) {
            if (seconds.keyAt(i) > now - duration) {
                total += seconds.valueAt(i);
            }
        }
        return (long) (total / duration);
    }
}
