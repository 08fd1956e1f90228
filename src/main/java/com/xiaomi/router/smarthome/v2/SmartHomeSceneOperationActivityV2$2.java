/*
 * Dispatches a choice from the more menu by its index, which follows the order of moreMenuItems
 * built in onCreate. Index 0 opens the rename dialog, 1 starts the edit screen with the scene id
 * as an extra, and 2 sends a delete request; any other index does nothing.
 */
package com.xiaomi.router.smarthome.v2;

import android.content.DialogInterface;
import android.content.Intent;

import com.xiaomi.router.application.XMRouterApplication;

class SmartHomeSceneOperationActivityV2$2 implements DialogInterface.OnClickListener {
	final SmartHomeSceneOperationActivityV2 activity;

	SmartHomeSceneOperationActivityV2$2(SmartHomeSceneOperationActivityV2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case 0: {
				activity.showRenameDialog();
				break;
			}
			case 1: {
				Intent intent = new Intent(activity.context, SmartHomeSceneCreateEditActivity.class);
				intent.putExtra("extra_scene_id", activity.scene.id);
				activity.startActivity(intent);
				break;
			}
			case 2: {
				XMRouterApplication.routerApi.deleteScene(activity.sceneId, new SmartHomeSceneOperationActivityV2$2$1(this));
				break;
			}
		}
	}
}
