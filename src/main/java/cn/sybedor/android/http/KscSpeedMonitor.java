package cn.sybedor.android.http;

/**
 * Records the bytes of one transfer, under its key, into the manager that made it.
 */
public class KscSpeedMonitor {

    private final KscSpeedManager mManager;
    private final String mKey;

    KscSpeedMonitor(KscSpeedManager manager, String key) {
        mManager = manager;
        mKey = key;
    }

    public String getKey() {
        return mKey;
    }

    public void record(long bytes) {
        mManager.record(mKey, bytes);
    }
}
