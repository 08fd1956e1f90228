/*
 * Handler that runs the reboot steps on the thread that created it. Message 0 polls whether the
 * router still answers, 1 polls whether it has recovered, 2 shows a toast and closes the screen,
 * and 3 just closes it.
 */
package com.xiaomi.router.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RouterRebootActivity$3 extends Handler {
    final RouterRebootActivity activity;

    RouterRebootActivity$3(RouterRebootActivity outer) {
        activity = outer;
    }

    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 0:
                activity.checkRebootStatus();
                break;
            case 1:
                activity.checkRouterRecovered();
                break;
            case 2:
                Toast.makeText(activity, 2131231584, Toast.LENGTH_SHORT).show();
                activity.finish();
                break;
            // Posted when restartRouter fails, so the screen closes without the toast that case 2
            // shows.
            case 3:
                activity.finish();
        }
    }
}
