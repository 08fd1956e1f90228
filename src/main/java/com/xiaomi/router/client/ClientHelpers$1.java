/*
 * Positive-button listener for the smart-home download prompt: it starts installing the app by
 * intent, then raises the shared ClientHelpers.downloadPrompted flag.
 */
package com.xiaomi.router.client;

import android.content.Context;
import android.content.DialogInterface;

import com.xiaomi.router.common.util.ApkDownloader;

final class ClientHelpers$1 implements DialogInterface.OnClickListener {

	final Context context;

	ClientHelpers$1(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ApkDownloader.installApkByIntent(context, "http://smarthome.example/download/");
		ClientHelpers.downloadPrompted = true;
	}

}
