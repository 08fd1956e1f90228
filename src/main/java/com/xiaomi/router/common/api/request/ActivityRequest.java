/*
 * Deprecated request that reports through a LoginCallback and also keeps the Activity it was made
 * for, returned by getActivity.
 */
package com.xiaomi.router.common.api.request;

import android.app.Activity;

@Deprecated
public class ActivityRequest extends CallbackRequest {
    private Activity activity;

    public ActivityRequest(Activity activity, LoginCallback callback) {
        super(callback);
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
