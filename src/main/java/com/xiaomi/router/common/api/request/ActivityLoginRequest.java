/*
 * Login request that carries an Android Activity alongside the listener handed to LoginRequest.
 */
package com.xiaomi.router.common.api.request;

import android.app.Activity;

@Deprecated
public class ActivityLoginRequest extends LoginRequest {
    private Activity activity;

    /**
     * Stores the activity as given; no null check is made.
     */
    public ActivityLoginRequest(Activity activity, LoginRequest.LoginListener listener) {
        super(listener);
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
