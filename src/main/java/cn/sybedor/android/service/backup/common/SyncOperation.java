/*
 * Tracks one queued sync request. It holds the Message, whose obj points back at this operation so
 * a handler can recover it, along with its creation time, progress and result type. It also holds
 * a RemoteCallbackList of AIDL callbacks that dispatchResult broadcasts a Bundle to. close kills
 * that list and clears it, after which dispatchResult returns false.
 */
package cn.sybedor.android.service.backup.common;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import cn.sybedor.android.service.aidl.ISyncOperationCallback;

import java.io.Closeable;

public class SyncOperation implements Closeable {
	RemoteCallbackList<ISyncOperationCallback> callbacks;
	long createTime;
	Object tag;
	Message message;
	SyncProgress progress;
	OperationResult.ResultType resultType;
	boolean suspended;
	
	
	public SyncOperation(Message message,
			OperationResult.ResultType resultType,
			ISyncOperationCallback callback) {
		this.callbacks = new RemoteCallbackList<ISyncOperationCallback>();
		this.createTime = System.currentTimeMillis();
		this.message = message;
		this.message.obj = this;
		this.resultType = resultType;
		this.progress = new SyncProgress();
		
		registerCallback(callback);
	}
	
	public long getCreateTime() {
		return createTime;
	}
	
	public Message getMessage() {
		return message;
	}
	
	public void setTag(Object tag) {
		this.tag = tag;
	}
	
	public Object getTag() {
		return tag;
	}
	
	public void setSuspended(boolean suspended) {
		this.suspended = suspended;
	}
	
	public SyncProgress getProgress() {
		return progress;
	}
	
	public void notifyWaiting() {
        OperationResult result = new OperationResult(); 
        // The waiting notice carries an empty value and the SYNC_WAITING error code and is stored
        // under the key receiver.
        result.setValue("", OperationResult.ResultType.RT_DEFAULT);
        result.setErrorCode(SyncErrorCode.SYNC_WAITING);

        Bundle bundle = new Bundle();
        bundle.putParcelable("receiver", result);
        dispatchResult(bundle);
	}

	/**
	 * Returns true when at least one callback was registered, and false when none were or after
	 * close. It is synchronized because RemoteCallbackList allows only one broadcast at a time.
	 */
	public synchronized boolean dispatchResult(Bundle result) {
		int len = 0;
		try {
			if (null == callbacks) {
				return false;
			}
			len = callbacks.beginBroadcast();
			if(len > 0) {
				// A RemoteException from one callback is ignored and the loop goes on; any other
				// exception stops the loop.
				for (int i = len - 1; i >= 0; --i) {
					try {
						callbacks.getBroadcastItem(i).complete(result);
					} catch (RemoteException e) {
					} catch (Exception e) {
						// stop notifying the remaining callbacks
						Log.e("SyncOperation", "dispatchResult", e);
						return true;
					}
				}
				return true;
			}
			return false;
		} catch (Exception e) {
			Log.e("SyncOperation", "dispatchResult", e);
			return false;
		} finally {	
			// finishBroadcast must pair with every beginBroadcast, including on the early returns
			// above.
			if (null != callbacks) {
				callbacks.finishBroadcast();
			}
		}		
	}

	void registerCallback(ISyncOperationCallback callback) {
		callbacks.register(callback);
	}

	@Override
	public void close() {
		if (null != callbacks) {
			callbacks.kill();
			callbacks = null;
		}
	}
	
}
