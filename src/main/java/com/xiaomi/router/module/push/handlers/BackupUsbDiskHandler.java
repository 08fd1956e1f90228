/*
 * Turns a type 307 push into a disk-backup promotion once the app is ready, passing the message's
 * path field as the last showPromotion argument; otherwise it opens the main screen and returns
 * false.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.push.BasePushHandler;

import org.json.JSONObject;

public class BackupUsbDiskHandler extends BasePushHandler {

	public static final String[] messageTypes = new String[] { "307" };

	public BackupUsbDiskHandler(Context context) {
		super(context);
	}

	@Override
	public String[] getRouteTypes() {
		return messageTypes;
	}

	@Override
	public boolean handle(JSONObject msgData) {
		super.handle(msgData);
		if (XMRouterApplication.appReady) {
			// optString returns an empty string, not null, when path is absent.
			showPromotion("backup_usbdisk_push",
					context.getString(R.string.diskbackup_title),
					context.getString(R.string.promote_disk_backup_finish_text),
					null, msgData.optString("path"));
			return true;
		}
		else {
			openMain();
		}
		return false;
	}
}
