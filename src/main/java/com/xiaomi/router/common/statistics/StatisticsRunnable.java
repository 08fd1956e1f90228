/*
 * Base Runnable holding an action name and a payload string, both set by the constructor, for a
 * subclass's run to use.
 */
package com.xiaomi.router.common.statistics;

public abstract class StatisticsRunnable implements Runnable {
    public String action;
    public String payload;

    public StatisticsRunnable(String action, String payload) {
        this.action = action;
        this.payload = payload;
    }
}
