/*
 * Cancel button handler for the rename dialog, which showRenameDialog builds with auto dismiss
 * off; a tap switches auto dismiss back on for that dialog and does nothing else.
 */
package com.xiaomi.router.smarthome.v2;

import android.content.DialogInterface;

import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

class SmartHomeSceneOperationActivityV2$8 implements DialogInterface.OnClickListener {
	final SmartHomeSceneOperationActivityV2 activity;


	SmartHomeSceneOperationActivityV2$8(SmartHomeSceneOperationActivityV2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		((MLAlertDialog) dialog).setAutoDismiss(true);
	}
}
