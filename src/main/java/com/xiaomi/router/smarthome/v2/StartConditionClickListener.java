/*
 * Back-button listener set by the view injector; a tap calls StartConditionActivity.close, which
 * finishes the activity.
 */
package com.xiaomi.router.smarthome.v2;

import android.view.View;

final class StartConditionClickListener implements View.OnClickListener {
    final StartConditionActivity activity;

    StartConditionClickListener(StartConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.close();
    }
}
