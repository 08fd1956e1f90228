/*
 * Handles the reply to a delete request started from the more menu. On success it shows a toast,
 * removes the scene object from the ScenceManager list and finishes the activity. On failure it
 * shows a toast, and the screen stays open with the scene unchanged.
 */
package com.xiaomi.router.smarthome.v2;

import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.ScenceManager;

class SmartHomeSceneOperationActivityV2$2$1 implements AsyncResponseHandler {
    final SmartHomeSceneOperationActivityV2$2 listener;

    
    SmartHomeSceneOperationActivityV2$2$1(SmartHomeSceneOperationActivityV2$2 listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object o) {
        onDeleteSuccess((Void) o);
    }

	public void onDeleteSuccess(Void var) {
        Toast.makeText(listener.activity.context, R.string.smart_home_scene_delete_success, Toast.LENGTH_SHORT).show();
        ScenceManager.getInstance().removeScene(listener.activity.scene);
        listener.activity.finish();
    }

    @Override
    public void onFailure(RouterError error) {
        Toast.makeText(listener.activity.context, R.string.smart_home_scene_delete_failed, Toast.LENGTH_SHORT).show();
    }
}
