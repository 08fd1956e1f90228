/*
 * Handles the reply to updateScene after changeSceneEnableStatus flipped the launch flag on the
 * scene object. Both outcomes dismiss the progress dialog that was shown for the request.
 */
package com.xiaomi.router.smarthome.v2;

import android.view.View;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;

class SmartHomeSceneOperationActivityV2$4 implements AsyncResponseHandler {
    final SmartHomeSceneOperationActivityV2 activity;
    final XQProgressDialog dialog;


    SmartHomeSceneOperationActivityV2$4(SmartHomeSceneOperationActivityV2 activity, XQProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object o) {
        onToggleSuccess((Void) o);
    }

	public void onToggleSuccess(Void var) {
        // On success, the toggle is redrawn from the already flipped flag, the processing panel is
        // hidden, and the router is asked again whether the scene is running.
        dialog.dismiss();
        activity.updateViewState();
        activity.mSceneProcessingContent.setVisibility(View.GONE);
        activity.refreshSceneStatus();
    }

    @Override
    public void onFailure(RouterError error) {
        dialog.dismiss();
        Toast.makeText(activity.context, R.string.smart_home_scene_enable_failed, Toast.LENGTH_SHORT).show();
    }
}
