/*
 * A Runnable that PushAction.switchRouter queues on the main activity's UI thread. When it runs,
 * it asks the activity to switch to the given router id, passing an empty string as the first
 * argument.
 */
package com.xiaomi.router.push.action;

import com.xiaomi.router.RouterMainActivity;

final class SwitchRouterTask implements Runnable {

    final PushAction action;
    final RouterMainActivity activity;
    final String routerId;

    SwitchRouterTask(PushAction action, RouterMainActivity activity, String routerId) {
        this.action = action;
        this.activity = activity;
        this.routerId = routerId;
    }

    @Override
    public void run() {
        activity.switchRouter("", routerId);
    }
}
