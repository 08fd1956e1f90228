/*
 * Polling handler for a bulb. Each message 1 calls refreshState and posts another message 1 after
 * 3000 ms, so once started it repeats every three seconds.
 */
package com.xiaomi.router.client.yeelight;

import android.os.Handler;
import android.os.Message;

class SmartBulbDevice$1 extends Handler {
    final SmartBulbDevice device;

    SmartBulbDevice$1(SmartBulbDevice device) {
        this.device = device;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                device.refreshState();
                // The next poll is scheduled even when refreshState returns early because busy is
                // set.
                device.handler2.sendEmptyMessageDelayed(1, 3000);

                break;
        }
    }
}
