/*
 * Refreshes the cached SMS SyncStatus and broadcasts it on the "sync.status.action" intent with
 * status type 3. It follows the same stages as the call log refresh, but reads local counts from
 * id 215 and remote counts from id 214. The cache entry is marked valid under the same rules.
 */
package cn.sybedor.android.service.backup.comm;

import android.content.Intent;
import android.os.Bundle;

import cn.sybedor.android.service.backup.common.OperationType;
import cn.sybedor.android.service.backup.common.SyncStatus;

class CommSyncOperator$SmsStatusRunnable implements Runnable {

	SyncStatus status;
	
	final CommSyncOperator operator;

	public CommSyncOperator$SmsStatusRunnable( CommSyncOperator operator, SyncStatus status) {
		this.operator = operator;
		this.status = status;
	}

	@Override
	public void run() {
		// A missing cache entry is replaced by the new status, so getSmsStatus and later refreshes
		// share this object.
		if (status == null) {
			status = new SyncStatus();
			operator.dataCacheManager.remove(OperationType.OP_SYNC_GET_SMS_STATUS.ordinal());
			operator.dataCacheManager.put(OperationType.OP_SYNC_GET_SMS_STATUS
					.ordinal(), status);
		}
		status.lastTime = operator.getSmsLastTime();
		status.enabled = operator.isSmsEnabled();
		status.autoUpload = operator.isSmsAutoUpload();
		Bundle data = new Bundle();
		data.putInt("status_type", 3);
		data.putParcelable("status_data", status);
		Intent intent = new Intent("sync.status.action");
		intent.putExtra("status_key", data);
		// the status is broadcast again after each stage fills in more of it
		operator.context.sendBroadcast(intent);
		boolean needSet = false;
		SyncStatus _status = (SyncStatus) operator.backupInstance
				.invoke(215);
		if (_status != null) {
			status.localCount = _status.localCount;
			status.localTime = _status.localTime;
			needSet = true;
		}
		operator.context.sendBroadcast(intent);
		Object accountid = operator.backupInstance
				.invoke(201
						, 1);
		if (accountid != null) {
			_status = (SyncStatus) operator.backupInstance
					.invoke(214
							, accountid.toString());
			// Example: local counts present and an account id present but remote counts null gives
			// needSet false; with no account id it stays true.
			if (_status != null) {
				status.remoteCount = _status.remoteCount;
				status.remoteTime = _status.remoteTime;
			} else
				needSet = false;
		}
		operator.dataCacheManager.setValid(OperationType.OP_SYNC_GET_SMS_STATUS
				.ordinal(), needSet);
		operator.context.sendBroadcast(intent);
		// Resets the operator's running counter under the lock it shares with the operator.
		synchronized (operator.runningLock) {
			operator.runningCount = 0;
		}
	}

}
