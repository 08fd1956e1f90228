package com.xiaomi.router.common.application;

import android.app.Activity;

/**
 * The page (activity) that a tool's web view belongs to.
 */
public class PageHelper {
    private final Activity activity;

    public PageHelper(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
