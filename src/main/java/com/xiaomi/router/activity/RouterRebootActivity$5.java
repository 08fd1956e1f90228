/*
 * Handles the reply to the restart request. If the restart is accepted, it marks the router not
 * ready and starts polling at once with message 0. If it fails, it closes the screen two seconds
 * later with message 3.
 */
package com.xiaomi.router.activity;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.application.GlobalData;

class RouterRebootActivity$5 implements AsyncResponseHandler<Void> {
    final RouterRebootActivity activity;

    RouterRebootActivity$5(RouterRebootActivity outer) {
        activity = outer;
    }

    public void onSuccess(Void t) {
        GlobalData.routerReady = false;
        activity.mHandler.sendEmptyMessage(0);
    }

    public void onFailure(RouterError error) {
        activity.mHandler.sendEmptyMessageDelayed(3, 2000);
    }
}
