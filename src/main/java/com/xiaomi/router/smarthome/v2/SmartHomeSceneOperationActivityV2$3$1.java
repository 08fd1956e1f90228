/*
 * Runs on the activity's handler once the estimated run time has passed after a successful start.
 * It clears the processing flag, re-enables the run control, and shows a success toast. It sets
 * the processing panel INVISIBLE, which unlike GONE keeps its layout space.
 */
package com.xiaomi.router.smarthome.v2;

import android.view.View;
import android.widget.Toast;

import com.xiaomi.router.R;

class SmartHomeSceneOperationActivityV2$3$1 implements Runnable {
    final SmartHomeSceneOperationActivityV2$3 responseHandler;

    SmartHomeSceneOperationActivityV2$3$1(SmartHomeSceneOperationActivityV2$3 responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void run() {
        responseHandler.activity.processing = false;
        responseHandler.activity.mClickAction.setEnabled(true);
        responseHandler.activity.mSceneProcessingContent.setVisibility(View.INVISIBLE);
        Toast.makeText(responseHandler.activity.context, R.string.smart_home_run_success, Toast.LENGTH_SHORT).show();
    }
}
