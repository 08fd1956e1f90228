package cn.sybedor.android.provider;

import android.os.HandlerThread;
import android.os.Process;

/**
 * The one background thread on which the providers run their delayed database work.
 */
public class DBThread extends HandlerThread {
    private static DBThread sInstance;

    private DBThread() {
        super("DBThread", Process.THREAD_PRIORITY_BACKGROUND);
    }

    public static synchronized DBThread getInstance() {
        if (sInstance == null) {
            sInstance = new DBThread();
            sInstance.start();
        }
        return sInstance;
    }
}
