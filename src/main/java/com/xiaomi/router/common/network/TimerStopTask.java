/*
 * Cancels a WaitReconnectTimer when run; finishWait posts it to the main handler instead of
 * cancelling inside a tick.
 */
package com.xiaomi.router.common.network;

class TimerStopTask implements Runnable {
    final WaitReconnectTimer timer;

    TimerStopTask(WaitReconnectTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        this.timer.cancel();
    }
}
