/*
 * Runnable carrying the private id and router id resolved before StatLogger schedules it.
 */
package com.xiaomi.router.common.statistics;

public abstract class StatTask implements Runnable {
    public String routerPrivateId;
    public String routerId;

    public StatTask(String routerPrivateId, String routerId) {
        this.routerPrivateId = routerPrivateId;
        this.routerId = routerId;
    }
}
