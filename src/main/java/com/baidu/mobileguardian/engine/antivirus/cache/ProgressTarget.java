package com.baidu.mobileguardian.engine.antivirus.cache;

/**
 * A scan whose shown progress a ProgressController drives.
 */
public interface ProgressTarget {
    /** How far (out of 1000) the progress may go now. */
    int getTotal();

    /** How fast the progress should move; 1.0 is the normal pace. */
    double getSpeed();

    /** The progress shown, out of 1000. */
    void setProgress(int progress);
}
