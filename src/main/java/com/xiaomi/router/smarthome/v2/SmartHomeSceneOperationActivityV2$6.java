/*
 * Handles the reply to the isSceneProcessing request from refreshSceneStatus, whose result is read
 * as an Integer. It shows the status panel, sets processing when the value is 1, then redraws
 * through updateViewState. Any other value leaves processing as it was, and a failure only shows a
 * toast.
 */
package com.xiaomi.router.smarthome.v2;

import android.view.View;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

class SmartHomeSceneOperationActivityV2$6 implements AsyncResponseHandler {
    final SmartHomeSceneOperationActivityV2 activity;


    SmartHomeSceneOperationActivityV2$6(SmartHomeSceneOperationActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        onStatusLoaded((Integer) o);
    }

	public void onStatusLoaded(Integer var) {
        activity.mSceneStatusContent.setVisibility(View.VISIBLE);
        if (var.intValue() == 1) {
            activity.processing = true;
        }
        activity.updateViewState();
    }

    @Override
    public void onFailure(RouterError error) {
        Toast.makeText(activity.context, R.string.smart_home_scene_status_failed, Toast.LENGTH_SHORT).show();
    }
}
