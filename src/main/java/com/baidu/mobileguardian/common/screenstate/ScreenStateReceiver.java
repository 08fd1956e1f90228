/*
 * Mirrors screen broadcasts into its ScreenStateMonitor: screen on and off set the monitor's
 * screenOn flag and then notify its listeners, while user present only notifies them.
 */
package com.baidu.mobileguardian.common.screenstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes screen on/off and user-present broadcasts to the ScreenStateMonitor.
 */
class ScreenStateReceiver extends BroadcastReceiver {
    final ScreenStateMonitor monitor;

    ScreenStateReceiver(ScreenStateMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent gives a null action, which matches none of the branches, so it is ignored.
        String action = intent == null ? null : intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            // The flag is set before dispatch, so listeners that read screenOn see the new state.
            monitor.screenOn = true;
            monitor.dispatchScreenChanged(true);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            monitor.screenOn = false;
            monitor.dispatchScreenChanged(false);
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            monitor.dispatchUserPresent();
        }
    }
}
