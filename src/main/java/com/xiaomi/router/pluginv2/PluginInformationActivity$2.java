/*
 * Handler on the activity's thread that starts a new install status query for each message whose
 * what is 0, the MESSAGE_UPDATE value; it ignores other codes.
 */
package com.xiaomi.router.pluginv2;

import android.os.Handler;
import android.os.Message;

class PluginInformationActivity$2 extends Handler {
    final PluginInformationActivity activity;

    PluginInformationActivity$2(PluginInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.pollInstallStatus();
                break;
        }
    }
}
