/*
 * Refreshes the cached call log SyncStatus and broadcasts it on the "sync.status.action" intent
 * with status type 4. Settings are filled first, then local counts from id 207, then remote counts
 * from id 205 for the account id from id 201. The cache entry is marked valid only when the needed
 * counts arrived.
 */
package cn.sybedor.android.service.backup.comm;

import android.content.Intent;
import android.os.Bundle;

import cn.sybedor.android.service.backup.common.OperationType;
import cn.sybedor.android.service.backup.common.SyncStatus;

class CommSyncOperator$CalllogStatusRunnable implements Runnable {

	SyncStatus status;

	final CommSyncOperator operator;
	
	public CommSyncOperator$CalllogStatusRunnable( CommSyncOperator operator, SyncStatus status) {
		this.operator = operator;
		this.status = status;
	}
	
	@Override
	public void run() {
		// With no cached status, a new one takes the cache slot, so the object this run fills is
		// the one the cache holds.
		if (status == null) {
			status = new SyncStatus();
			operator.dataCacheManager.remove(OperationType.OP_SYNC_GET_CALLLOG_STATUS.ordinal());
			operator.dataCacheManager.put(OperationType.OP_SYNC_GET_CALLLOG_STATUS
					.ordinal(), status);
		}
		status.lastTime = operator.getCalllogLastTime();
		status.enabled = operator.isCalllogEnabled();;
		status.autoUpload = operator.isCalllogAutoUpload();
		Bundle data = new Bundle();
		data.putInt("status_type", 4);
		data.putParcelable("status_data", status);
		Intent intent = new Intent("sync.status.action");
		intent.putExtra("status_key", data);
		// the status is broadcast again after each stage fills in more of it
		operator.context.sendBroadcast(intent);
		boolean needSet = false;
		SyncStatus _status = (SyncStatus) operator.backupInstance
				.invoke(207);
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
					.invoke(205
							, accountid.toString());
			// needSet ends true when local counts arrived and either no account id came back or
			// the remote counts arrived too. Missing local counts keep it false whatever the
			// remote side returns.
			if (_status != null) {
				status.remoteCount = _status.remoteCount;
				status.remoteTime = _status.remoteTime;
			} else
				needSet = false;
		}
		operator.dataCacheManager.setValid(OperationType.OP_SYNC_GET_CALLLOG_STATUS
				.ordinal(), needSet);
		operator.context.sendBroadcast(intent);
		// The operator's running counter is reset under its lock once the work ends.
		synchronized (operator.runningLock) {
			operator.runningCount = 0;
		}		
	}
}
