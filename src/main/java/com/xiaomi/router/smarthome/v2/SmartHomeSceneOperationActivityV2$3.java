/*
 * Handles the reply to the start request sent by clickAction, which disabled the run control
 * beforehand. On success it estimates how long the scene runs. On failure it shows a toast and
 * re-enables the control at once.
 */
package com.xiaomi.router.smarthome.v2;

import android.view.View;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

class SmartHomeSceneOperationActivityV2$3 implements AsyncResponseHandler {
    final SmartHomeSceneOperationActivityV2 activity;

    SmartHomeSceneOperationActivityV2$3(SmartHomeSceneOperationActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        onClickActionSuccess((Void) o);
    }

	public void onClickActionSuccess(Void var) {
        long processingTime = activity.estimateProcessingTime();
        // Runs of 500 ms or less skip the processing panel, but the delayed runnable is still
        // posted to re-enable the control and show the toast.
        if (processingTime > 500) {
            activity.mSceneProcessingContent.setVisibility(View.VISIBLE);
            activity.processing = true;
        }
        activity.handler.postDelayed(new SmartHomeSceneOperationActivityV2$3$1(this), processingTime);
    }

    @Override
    public void onFailure(RouterError error) {
        Toast.makeText(activity.context, R.string.smart_home_run_failed, Toast.LENGTH_SHORT).show();
        activity.mClickAction.setEnabled(true);
    }
}
