/*
 * Login request that carries an Android Activity alongside the base listener and flags.
 */
package com.xiaomi.router.common.api.request;

import android.app.Activity;

public class PassportSystemAccountLoginRequest extends BasePassportLoginRequest {

    /**
     * A strong reference, so the Activity stays reachable as long as this request is.
     */
    private Activity activity;

    public PassportSystemAccountLoginRequest(Activity activity,
                                             BasePassportLoginRequest$Listener listener) {
        super(listener);
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
