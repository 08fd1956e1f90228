/*
 * Turns system broadcasts into backup requests for KscService, and onReceive maps each action to
 * one backup kind. Contact backups run only during daytime hours, while SMS and call-log backups
 * start only after every fifth qualifying event. Any time, time zone or date change starts a
 * gallery backup. The counters are static, so they persist across receiver instances within the
 * process. The nested receivers are sync callbacks that read their result through
 * BaseSyncReceiver.
 */
package cn.sybedor.android.service.backup.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import cn.sybedor.android.service.KscService;

import java.util.Calendar;
import java.util.Date;

public class AutoBackupReceiver extends BroadcastReceiver {
	public static Integer smsCounter = 0;
	public static Integer callCounter = 0;

	/**
	 * Both ends are inclusive, so the window runs from 8:00 to 21:59 local time.
	 */
	final int startHour = 8;
	final int endHour = 21;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Actions not matched below are ignored.
		if (action.equals("contact_auto_backup")) {
			backupContacts(context);
		} else if (action.equals("android.provider.Telephony.SMS_RECEIVED")) {
			backupSms(context);
		} else if (action.equals("android.intent.action.PHONE_STATE") || action.equals("android.intent.action.NEW_OUTGOING_CALL")) {
			backupCallLog(context);
		} else if(action.equals("android.intent.action.TIME_SET") || action.equals("android.intent.action.TIMEZONE_CHANGED") || action.equals("android.intent.action.DATE_CHANGED")) {
			backupGallery(context);
		}
	}

	void backupContacts(Context context){
		Calendar cal = Calendar.getInstance();
		Date now = new Date(cal.getTimeInMillis());
		if(now.getHours() >= startHour && now.getHours() <= endHour){
			Intent intent = new Intent(context, KscService.class);
			intent.setAction("autosync.action.contact");
			context.startService(intent);
		}
	}

	void backupSms(Context context){
		// Each received SMS adds one. The fifth one starts the SMS sync and resets the counter to
		// zero, so messages one to four are only counted.
		synchronized (smsCounter) {
			smsCounter = smsCounter + 1;
			if(smsCounter >= 5) {
				Intent intent = new Intent(context, KscService.class);
				intent.setAction("autosync.action.sms");
				context.startService(intent);
				smsCounter = 0;
			}
		}
	}

	void backupCallLog(Context context){
		synchronized (callCounter) {
			TelephonyManager telMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			// Only broadcasts that arrive while the phone is idle count, so ringing and off-hook
			// states add nothing; five idle events start a call-log sync.
			switch (telMgr.getCallState()) {
			case TelephonyManager.CALL_STATE_IDLE:
				callCounter = callCounter + 1;
				if(callCounter >= 5) {
					Intent intent = new Intent(context, KscService.class);
					intent.setAction("autosync.action.calllog");
					context.startService(intent);
					callCounter = 0;
				}
				break;
			}
		}
	}

	void backupGallery(Context context){
		Intent intent = new Intent(context, KscService.class);
		intent.setAction("autosync.action.gallary");
		context.startService(intent);
	}

	public static class SMSSyncReceiver extends BaseSyncReceiver{
		@Override
		public void complete(Bundle resultData) {
			try {
				// Any exception raised while storing the result, such as one from a null bundle,
				// is caught and printed instead of reaching the caller.
				super.complete(resultData);
				SyncErrorCode errcode = this.getErrorCode();
				if(errcode == SyncErrorCode.SYNC_OK){

				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static class CalllogSyncReceiver extends BaseSyncReceiver{
		@Override
		public void complete(Bundle resultData) {
			try {
				super.complete(resultData);
				SyncErrorCode errcode = this.getErrorCode();
				if(errcode == SyncErrorCode.SYNC_OK){

				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static class TimeChangedSyncReceiver extends BaseSyncReceiver{
		@Override
		public void complete(Bundle resultData) {
			try {
				super.complete(resultData);
				SyncErrorCode errcode = this.getErrorCode();
				if(errcode == SyncErrorCode.SYNC_OK){

				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
