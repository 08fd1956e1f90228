/*
 * Status-poll callback used while waiting for the router to come back. A failed poll retries one
 * second later with message 1. The first successful poll schedules message 2, which shows a toast
 * and finishes the screen, two seconds later.
 */
package com.xiaomi.router.activity;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.BasicStatusInfo;

class RouterRebootActivity$7 implements AsyncResponseHandler<RouterApi.BasicStatusInfo> {
    final RouterRebootActivity activity;

    RouterRebootActivity$7(RouterRebootActivity outer) {
        activity = outer;
    }

    public void onSuccess(RouterApi.BasicStatusInfo t) {
        activity.mHandler.sendEmptyMessageDelayed(2, 2000);
    }

    public void onFailure(RouterError error) {
        activity.mHandler.sendEmptyMessageDelayed(1, 1000);
    }
}
