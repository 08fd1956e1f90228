/*
 * Follows one file's upload from start to end and keeps the manager's shared lists, counters and
 * running-slot count in step. onStart moves the task from waiting to uploading, or, when Wi-Fi is
 * missing, releases its slot. onProgress records the bytes sent for this file. onResult and
 * onError update the success or failure count, and finishTask then frees the slot and starts the
 * next pending upload. Each user-facing callback runs directly, or is posted to the callback
 * Handler when one was given.
 */
package com.xiaomi.router.backup.upload;

import android.os.Handler;

import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.utils.NetworkMonitor;

import java.io.File;
import java.util.Map;

class UploadManager$6 extends UploadManager$MyUploadHandler {
	final UploadManager manager;
	final Handler callbackHandler;
	final UploadManager$OnUploadCallback callback;
	final String filePath;
	/**
	 * Counts progress updates down between reports of the overall byte total.
	 */
	private int progressTicks;

	UploadManager$6( UploadManager uploadManager, Handler handler, Handler callbackHandler2, UploadManager$OnUploadCallback onUploadCallback, String path ) {
		super( handler );
		progressTicks = 5;
		manager = uploadManager;
		callbackHandler = callbackHandler2;
		callback = onUploadCallback;
		filePath = path;
	}

	@Override
	protected void onStart() {
		// A cancelled task was already freed by stop. A missing Wi-Fi connection releases the slot
		// and starts the next pending task.
		TaggedUploadTask task = getTask();
		if ( task != null && task.isCancelled() ) {
			L.info( "task cancelled" );
		} else if ( !NetworkMonitor.isWifiConnected( GlobalData.getApp() ) ) {
			L.info( "task cancelled for not wifi network" );
			// Gives back the slot counted by postRunnable and hands it to the next pending upload,
			// if there is one.
			manager.runningCount.decrementAndGet();
			manager.waitingTasks.remove( this.task );
			UploadManager.accessPostRunnable( manager, manager.pollPendingTask() );
			if ( callbackHandler == null ) {
				callback.onFailure( "Not wifi network" );
			} else {
				callbackHandler.post( new UploadManager$6$1( this ) );
			}
		} else {
			manager.waitingTasks.remove( this.task );
			manager.uploadingTasks.add( this.task );
			// Creates this file's entry in the shared per-file progress map; onProgress overwrites
			// it and finishTask removes it.
			manager.fileProgress.put( filePath, Long.valueOf( 0 ) );
			if ( callbackHandler == null ) {
				callback.onStart();
			} else {
				callbackHandler.post( new UploadManager$6$2( this ) );
			}
		}
	}

	@Override
	protected void onProgress( long uploaded, long total, int percent, String detail ) {
		if ( callbackHandler == null ) {
			callback.onProgress( uploaded, total, percent, detail );
		} else {
			callbackHandler.post( new UploadManager$6$3( this, uploaded, total, percent, detail ) );
		}
		// Stores the latest byte count for this file; notifyProgress adds these counts to the
		// bytes of files that have finished.
		manager.fileProgress.put( filePath, Long.valueOf( uploaded ) );
		// report the overall byte count only every few progress updates
		if ( progressTicks-- <= 0 ) {
			// The post-decrement test fires only when the counter was already 0, so starting from
			// 5 the sixth update reports and the cycle then restarts.
			progressTicks = 5;
			notifyProgress();
		}
	}

	/**
	 * Reports total bytes as the sizes of finished files plus the in-progress count of each file
	 * in fileProgress; for example, 1000 finished plus entries of 200 and 300 gives 1500.
	 */
	private void notifyProgress() {
		OnUploadQuantityListener listener = manager.quantityListener;
		if ( listener != null ) {
			long uploadedBytes = manager.uploadedBytes;
			for ( Map.Entry value : manager.fileProgress.entrySet() ) {
				uploadedBytes = ( ( Long ) value.getValue() ).longValue() + uploadedBytes;
			}
			listener.onUploadBytesChanged( uploadedBytes );
		}
	}

	@Override
	protected void onResult( String result ) {
		// A cancelled task's slot was already freed by stop. Counters and the callback are skipped.
		TaggedUploadTask task = getTask();
		if ( task != null && task.isCancelled() ) {
			L.info( "task cancelled" );
			return;
		}
		// Adds the whole file size whether or not the server reported success, and drops the
		// per-file entry so those bytes are not counted twice.
		manager.uploadedBytes += new File( filePath ).length();
		manager.fileProgress.remove( filePath );
		// Success is decided by the response parser from the result string, not by whether the
		// transfer completed.
		if ( manager.isUploadSuccess( result ) ) {
			manager.successCount++;
			L.info( "uploaded success %d, file %s", Integer.valueOf( manager.successCount ), filePath );
		} else {
			manager.failCount++;
			L.warn( "uploaded failed %d, file %s", Integer.valueOf( manager.failCount ), filePath );
		}
		notifyProgress();
		finishTask();
		// onSuccess is called even when the parser judged the result a failure, so callers must
		// inspect the result themselves.
		if ( callbackHandler == null ) {
			callback.onSuccess( result );
		} else {
			callbackHandler.post( new UploadManager$6$4( this, result ) );
		}
	}

	@Override
	protected void onError( Exception error ) {
		// String.valueOf turns a null exception into the text "null" instead of throwing.
		String reason = String.valueOf( error );
		L.warn( "UploadManager : backup onFail %s", reason );
		manager.failCount++;
		finishTask();
		if ( callbackHandler == null ) {
			callback.onFailure( reason );
		} else {
			callbackHandler.post( new UploadManager$6$5( this, reason ) );
		}
	}

	/**
	 * Releases this upload's slot and starts the next pending runnable, unless the manager is
	 * cancelled. It then removes the task and its progress entry and reports the success and
	 * failure counts.
	 */
	private void finishTask() {
		manager.runningCount.decrementAndGet();
		UploadManager.accessPostRunnable( manager, manager.pollPendingTask() );
		manager.uploadingTasks.remove( getTask() );
		manager.fileProgress.remove( filePath );
		L.debug( "On upload end, suc count %d", Integer.valueOf( manager.successCount ) );
		OnUploadQuantityListener listener = manager.quantityListener;
		if ( listener != null ) {
			listener.onUploadQuantityChanged( manager.successCount, manager.failCount );
		}
	}
}
