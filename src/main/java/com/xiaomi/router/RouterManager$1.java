/*
 * Android Handler that forwards every message it receives to the owning RouterManager's
 * handleMessage.
 */
package com.xiaomi.router;

import android.os.Handler;
import android.os.Message;

class RouterManager$1 extends Handler {

    final RouterManager manager;

    RouterManager$1(RouterManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        this.manager.handleMessage(msg);
    }
}
