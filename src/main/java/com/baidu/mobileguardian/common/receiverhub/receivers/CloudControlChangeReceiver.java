/*
 * Receiver that hands each intent it gets to hub subject 3, the cloud control subject, and so to
 * every observer registered there. If the subject is missing, it only logs.
 */
package com.baidu.mobileguardian.common.receiverhub.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.mobileguardian.common.receiverhub.BroadcastSubject;
import com.baidu.mobileguardian.common.receiverhub.ReceiverHub;
import com.baidu.mobileguardian.common.utils.GuardianLog;

public class CloudControlChangeReceiver extends BroadcastReceiver {
	private static final String TAG = "CloudControlChangeReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		BroadcastSubject subject = ReceiverHub.getInstance(context).getSubject(3);
		if (subject != null) {
			subject.dispatch(context, intent);
		} else {
			GuardianLog.logInfo(TAG, "subject is null!");
		}
	}

}
