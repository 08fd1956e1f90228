/*
 * Handles push codes "304", "305" and "306" alike by asking MainActivity to open
 * DiskBackupActivity when the app is running. Otherwise it calls openLauncher and returns false.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.PushAction;

import org.json.JSONObject;

public class OpenDiskBackupAction extends PushAction {

	public static final String[] pushCodes = { "304", "305", "306" };

	public OpenDiskBackupAction(Context context) {
		super(context);
	}

	@Override
	public String[] getActionTypes() {
		return pushCodes;
	}

	@Override
	public boolean handle(JSONObject data) {
		super.handle(data);
		boolean launched = true;
		if (XMRouterApplication.isAppRunning) {
			Intent intent = new Intent(context, MainActivity.class);
			intent.putExtra("key_intent_action", 8);
			// The activity is named by string under target_activity, so a class rename must be
			// mirrored here by hand.
			intent.putExtra("target_activity", "com.xiaomi.router.module.diskbackup.DiskBackupActivity");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(intent);
		} else {
			openLauncher();
			launched = false;
		}
		return launched;
	}
}
