/*
 * Status-poll callback used while waiting for the router to go down. An answer means the router is
 * still up, so the same poll runs again one second later (message 0). A failure switches to
 * recovery polling (message 1) and rewrites the dialog text once.
 */
package com.xiaomi.router.activity;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.BasicStatusInfo;

class RouterRebootActivity$6 implements AsyncResponseHandler<RouterApi.BasicStatusInfo> {
    final RouterRebootActivity activity;

    RouterRebootActivity$6(RouterRebootActivity outer) {
        activity = outer;
    }

    public void onSuccess(RouterApi.BasicStatusInfo t) {
        activity.mHandler.sendEmptyMessageDelayed(0, 1000);
    }

    public void onFailure(RouterError error) {
        activity.mHandler.sendEmptyMessageDelayed(1, 1000);
        activity.mRebootDialog.setMessage(activity.getString(2131231583));
    }
}
