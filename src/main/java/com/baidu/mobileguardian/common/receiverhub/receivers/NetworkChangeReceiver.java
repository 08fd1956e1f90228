/*
 * Receiver that logs each intent at debug level and then dispatches it to hub subject 1, the
 * network subject, and so to every observer registered there. A null subject is only logged.
 */
package com.baidu.mobileguardian.common.receiverhub.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.mobileguardian.common.receiverhub.BroadcastSubject;
import com.baidu.mobileguardian.common.receiverhub.ReceiverHub;
import com.baidu.mobileguardian.common.utils.GuardianLog;

/**
 * 网络状态观察者描述
 * 
 * @see BroadcastSubject
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
	private static final String TAG = "NetworkChangeReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		GuardianLog.logDebug(TAG, "intent received: " + intent);
		BroadcastSubject subject = ReceiverHub.getInstance(context).getSubject(1);
		if (subject != null) {
			subject.dispatch(context, intent);
		} else {
			GuardianLog.logInfo(TAG, "subject is null!");
		}
	}

}
