/*
 * Sync callback that keeps the OperationResult sent back under the key "receiver".
 */
package cn.sybedor.android.service.backup.common;

import android.os.Bundle;

import cn.sybedor.android.service.aidl.ISyncOperationCallback;
import cn.sybedor.android.service.aidl.ISyncOperationCallback$Stub;

public class BaseSyncReceiver extends ISyncOperationCallback$Stub {
	private OperationResult mResult;

	@Override
	public void complete(Bundle resultData){
		// The class loader must be set before getParcelable so that the OperationResult class can
		// be found.
		resultData.setClassLoader(this.getClass().getClassLoader());
		mResult = (OperationResult)resultData.getParcelable("receiver");
	}

	public SyncErrorCode getErrorCode(){
		// When no result has arrived yet, the error code counts as SYNC_OK.
		return mResult == null ? SyncErrorCode.SYNC_OK : mResult.getErrorCode();
	}

	public Object getSyncResult(){
		return mResult == null ? null : mResult.getValue();
	}
}
