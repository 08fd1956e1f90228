/*
 * Cancels a WaitReconnectTimer; the timer posts this to the main handler once it has delivered its
 * result.
 */
package com.xiaomi.router.common.api.util;

class ReconnectCancelTask implements Runnable {
    final WaitReconnectTimer timer;

    ReconnectCancelTask(WaitReconnectTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        timer.cancel();
    }
}
