/*
 * Receiver that passes each intent to hub subject 2, the module update subject, and on to that
 * subject's observers. When getSubject returns null, it logs and drops the intent.
 */
package com.baidu.mobileguardian.common.receiverhub.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.mobileguardian.common.receiverhub.BroadcastSubject;
import com.baidu.mobileguardian.common.receiverhub.ReceiverHub;
import com.baidu.mobileguardian.common.utils.GuardianLog;

public class ModuleUpdateChangeReceiver extends BroadcastReceiver {
	private static final String TAG = "ModuleUpdateChangeReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		BroadcastSubject subject = ReceiverHub.getInstance(context).getSubject(2);
		if (subject != null ) {
			subject.dispatch(context, intent);
		} else {
			GuardianLog.logInfo(TAG, "subject is null!");
		}
	}

}
