/*
 * Click listener for the trash detail screen's back button; it finishes the given activity, so the
 * previous screen returns.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view;

import android.view.View;

/**
 * Back button of the trash detail screen.
 */
class DetailBackClickListener implements View.OnClickListener {
    final GarbageDetailActivity activity;

    DetailBackClickListener(GarbageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
