/*
 * Counts activities that have started but not yet stopped, to tell when the app comes back to the
 * foreground. Callers pair each activityStarted with an activityStopped, and one lazily created
 * instance holds both the count and the time it last fell to zero.
 */
package com.xiaomi.router.common.util;

import android.os.SystemClock;

import com.xiaomi.router.common.log.MyLog;

import java.util.concurrent.TimeUnit;

public class ActivityStatistics {
    private int count;
    /**
     * Starts at 0, so the first start in a process counts as a return to the foreground once the
     * device has been up for more than five seconds.
     */
    private long lastStoppedTime;

    private static volatile ActivityStatistics instance;

    public static ActivityStatistics getInstance() {
        if (instance == null) {
            synchronized (ActivityStatistics.class) {
                if (instance == null) {
                    instance = new ActivityStatistics();
                }
            }
        }
        return instance;
    }

    public int getCount() {
        return count;
    }

    public boolean activityStarted() {
        count++;
        MyLog.info("ActivityStatistics count is {}", count);
        if (count == 1) {
            long now = SystemClock.elapsedRealtime();
            // Whole seconds are compared, so the gap must reach 6000 ms to count; a gap of 5999 ms
            // gives 5 and the method returns false.
            if (TimeUnit.MILLISECONDS.toSeconds(now - lastStoppedTime) > 5) {
                MyLog.info("ActivityStatistics just brought to foreground");
                return true;
            }
        }
        return false;
    }

    public void activityStopped() {
        count--;
        if (count == 0) {
            lastStoppedTime = SystemClock.elapsedRealtime();
        }
        MyLog.info("ActivityStatistics count is {}", count);
    }}
