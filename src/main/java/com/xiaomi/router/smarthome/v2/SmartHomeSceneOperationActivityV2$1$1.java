/*
 * Handles the router's reply to a stop request sent from the stop link. On success it re-enables
 * the run control, hides the processing panel, clears the processing flag and redraws through
 * updateViewState. On failure it only shows a toast and leaves the view as it was.
 */
package com.xiaomi.router.smarthome.v2;

import android.view.View;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

class SmartHomeSceneOperationActivityV2$1$1 implements AsyncResponseHandler {
    final SmartHomeSceneOperationActivityV2$1 span;


    SmartHomeSceneOperationActivityV2$1$1(SmartHomeSceneOperationActivityV2$1 span) {
        this.span = span;
    }

    @Override
    public void onSuccess(Object o) {
        onStopSceneSuccess((Void) o);
    }

	public void onStopSceneSuccess(Void var) {
        span.activity.mClickAction.setEnabled(true);
        span.activity.mSceneProcessingContent.setVisibility(View.GONE);
        span.activity.processing = false;
        span.activity.updateViewState();
    }

    @Override
    public void onFailure(RouterError error) {
        Toast.makeText(span.activity.context, R.string.smart_home_scene_stop_failed, Toast.LENGTH_SHORT).show();
    }
}
