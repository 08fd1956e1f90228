/*
 * Queues file backup uploads to a router URL and limits how many run at once. upload either posts
 * an UploadRunnable to the handler, which takes one of threadCount slots counted by runningCount,
 * or parks it in pendingQueue. Each upload that finishes, is skipped or is refused for lack of
 * Wi-Fi frees its slot and pulls the next pending runnable. innerUpload builds the request fields
 * and submits a TaggedUploadTask to the executor, which is tracked first in waitingTasks and then
 * in uploadingTasks. Static helpers query the router about the backup location, directories and
 * hashes that are already uploaded.
 */
package com.xiaomi.router.backup.upload;

import android.os.Handler;

import com.xiaomi.router.RouterManager;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.utils.HandlerManager;
import com.xiaomi.router.utils.HardwareUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UploadManager {
	/**
	 * Tasks whose upload has started; the upload handler's onStart moves them here from
	 * waitingTasks.
	 */
	ArrayList<TaggedUploadTask> uploadingTasks = new ArrayList<TaggedUploadTask>();
	/**
	 * Tasks submitted to the executor but not yet started; isTaskQueued matches both lists by file
	 * path.
	 */
	LinkedList<TaggedUploadTask> waitingTasks = new LinkedList<TaggedUploadTask>();
	/**
	 * Maximum number of concurrent uploads, at least 1; it sizes both the executor and the slot
	 * limit used in upload.
	 */
	private final int threadCount;
	private volatile String url;
	private String backupId;
	/**
	 * Handler that runs UploadRunnables and the reset, stop and resume steps; the resume step
	 * replaces it.
	 */
	Handler handler;
	private final ExecutorService executor;
	/**
	 * Runnables waiting for a free slot, taken in arrival order by pollPendingTask.
	 */
	private Queue<UploadManager$UploadRunnable> pendingQueue = new LinkedBlockingDeque<UploadManager$UploadRunnable>();
	/**
	 * Slots in use: raised in postRunnable, and lowered when an upload ends, is skipped or fails
	 * the Wi-Fi check.
	 */
	AtomicInteger runningCount = new AtomicInteger(0);
	HashMap<String, Long> fileProgress = new HashMap<String, Long>();
	/**
	 * Total size of files whose upload has completed; it is added to the fileProgress values to
	 * give overall progress.
	 */
	long uploadedBytes = 0;
	int successCount = 0;
	int failCount = 0;
	private final ResponseParser responseParser;
	/**
	 * Set by stop and cleared by the resume step; while set, upload, innerUpload, pollPendingTask
	 * and postRunnable do nothing.
	 */
	volatile boolean cancelled;
	/**
	 * The static default is initialized when the class loads, so it is ready before any instance
	 * field reads it.
	 */
	private UploadManager$OnUploadParams uploadParams = defaultParams;
	OnUploadQuantityListener quantityListener;
	private static final UploadManager$OnUploadParams defaultParams = new UploadManager$1();

	// lets the upload handler post a runnable through the private postRunnable
	static void accessPostRunnable(UploadManager manager, UploadManager$UploadRunnable task) {
		manager.postRunnable(task);
	}

	/**
	 * An invalid id or url is only logged; innerUpload later substitutes NoId for an empty id. A
	 * threadNum below 1 becomes 1.
	 */
	public UploadManager(String url, String backupId, ResponseParser parser, int threadNum) {
		this.url = url;
		this.backupId = backupId;
		if (ContainerUtil.isEmpty(backupId) || ContainerUtil.isEmpty(url)) {
			L.error("input illegal id %s, url %s.", backupId, url);
		}
		handler = HandlerManager.getThreadHandler("UploadThread");
		this.threadCount = Math.max(1, threadNum);
		executor = Executors.newFixedThreadPool(threadCount);
		responseParser = parser;
		L.info("backup upload url is %s, device name %s, id %s, threads num %d", url, HardwareUtils.getDeviceName(), backupId, threadCount);
	}

	public void setUploadParams(UploadManager$OnUploadParams params) {
		// A null argument restores the default, so uploadParams is never null.
		uploadParams = params == null ? defaultParams : params;
	}

	public void setUrl(String url) {
		this.url = url;
		L.info("update upload ulr to %s", url);
	}

	public void setQuantityListener(OnUploadQuantityListener listener) {
		this.quantityListener = listener;
	}

	public void reset() {
		handler.post(new UploadManager$2(this));
	}

	public static void queryBackupLocation(String deviceId, UploadManager$OnQueryLocationOnRouterListener listener) {
		// An empty deviceId fails at once with code 2, and no request is sent.
		if (ContainerUtil.isEmpty(deviceId)) {
			L.error("app device id is invalid");
			listener.onError(2, "Http not sent for parameter error");
		} else {
			getRouterManager().getFileToken(deviceId, new UploadManager$3(listener));
		}
	}

	public static void queryDirectoryExisted(String deviceId, String directory,
											 UploadManager$OnQueryDirectoryOnRouterExistedListener listener) {
		getRouterManager().getShareLink(deviceId, directory, new UploadManager$4(listener, directory));
	}

	/**
	 * Uses this manager's backupId as the device id.
	 */
	public void queryDuplicated(List<String> hashes, UploadManager$OnUploadedStatusListener listener, Handler handler) {
		queryDuplicatedOnRouter(backupId, hashes, listener, handler);
	}

	public static void queryDuplicatedOnRouter(String deviceId, List<String> hashes
			, UploadManager$OnUploadedStatusListener listener
			, Handler handler) {
		L.info("to query if existed on router %d", ContainerUtil.size(hashes));
		getRouterManager().queryFileNames(hashes, deviceId, new UploadManager$5(hashes, handler, listener));
	}

	private static RouterManager getRouterManager() {
		return XMRouterApplication.routerManager;
	}


	/**
	 * Returns without any callback while the manager is cancelled.
	 */
	public void upload(String filePath, boolean countBackupCount, int backupCount, UploadManager$OnUploadCallback callback2, Handler callbackHandler) {
		if (cancelled) {
			L.info("uploadFile : upload cancelled.");
			return;
		}
		UploadManager$UploadRunnable uploadRunnable = new UploadManager$UploadRunnable(this, filePath, callbackHandler, callback2
				, countBackupCount, backupCount);
		// Below the limit the runnable is posted at once; otherwise it waits in pendingQueue.
		if (runningCount.get() < threadCount) {
			L.info("post upload task");
			postRunnable(uploadRunnable);
		} else {
			L.info("queue upload task");
			pendingQueue.add(uploadRunnable);
			// Checks again after queuing in case a slot was freed between the first check and the
			// add, so the queued runnable is not left with no running upload to poll it.
			if (runningCount.get() < threadCount) {
				postRunnable(pollPendingTask());
			}
		}
	}

	final boolean isTaskQueued(String filePath) {
		for (TaggedUploadTask task : uploadingTasks) {
			if (task.getTag().equals(filePath)) {
				return true;
			}
		}

		for (TaggedUploadTask task : waitingTasks) {
			if (task.getTag().equals(filePath)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds the form fields, creates the per-file upload handler and submits the task to the
	 * executor.
	 */
	final void innerUpload(String filePath, boolean countBackups, int backupCount, UploadManager$OnUploadCallback callback2, Handler callbackHandler) {
		if (cancelled) {
			L.info("innerUpload : upload cancelled");
			return;
		}
		UploadManager$MyUploadHandler handler = new UploadManager$6(this, this.handler, callbackHandler, callback2, filePath);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		List<NameValuePair> extra = new ArrayList<NameValuePair>();
		uploadParams.fillExtra(extra);
		File f = new File(filePath);
		long lastModifyTime = f.lastModified();
		// A zero or negative timestamp, as File.lastModified returns for a missing file, is
		// replaced by the current time.
		if (lastModifyTime <= 0) {
			L.error("%s last modified time is 0, regarded as newly created.", filePath);
			lastModifyTime = System.currentTimeMillis();
		}
		// Sent in whole seconds; for example, 12345 ms becomes 12.
		params.add(new BasicNameValuePair("modifyTime", String.valueOf(TimeUnit.MILLISECONDS.toSeconds(lastModifyTime))));
		String id = backupId;
		if (ContainerUtil.isEmpty(id)) {
			id = "NoId";
		}
		params.add(new BasicNameValuePair("id", id));
		params.add(new BasicNameValuePair("backupType", "auto"));

		String deviceName = HardwareUtils.getDeviceName();
		if (ContainerUtil.isEmpty(deviceName)) {
			deviceName = "My";
		}
		params.add(new BasicNameValuePair("deviceName", deviceName));
		if (countBackups) {
			int backups = backupCount;
			// A count of 0 or less falls back to successCount; for example, 0 with 7 successes
			// sends 7.
			if (backups <= 0) {
				backups = successCount;
			}
			params.add(new BasicNameValuePair("backupCount", String.valueOf(backups)));
		}
		TaggedUploadTask task = new TaggedUploadTask(filePath, url, extra, params, handler);
		// The upload handler needs the task before submit, so its callbacks can check for
		// cancellation and finish the right task.
		handler.setTask(task);
		executor.submit(task, true);
		waitingTasks.add(task);
		L.info("submit upload task for backup %s, device id %s, name %s", filePath, id, deviceName);
	}

	/**
	 * Returns null when the manager is cancelled or nothing is pending; postRunnable ignores null.
	 */
	final UploadManager$UploadRunnable pollPendingTask() {
		UploadManager$UploadRunnable task = null;
		if (cancelled) {
			L.info("poll null for upload cancelled.");
		} else {
			task = pendingQueue.poll();
			if (task != null) {
				L.info("poll upload task");
			}
		}
		return task;
	}

	/**
	 * Takes a slot only when the runnable is actually posted.
	 */
	private void postRunnable(UploadManager$UploadRunnable task) {
		if (task != null) {
			if (cancelled) {
				L.info("do not post upload for cancelled.");
			} else {
				handler.post(task);
				runningCount.incrementAndGet();
			}
		}
	}

	/**
	 * Leaves both parsing the result code and deciding success to the ResponseParser.
	 */
	final boolean isUploadSuccess(String result) {
		return responseParser.isSuccessCode(responseParser.parseResultCode(result));
	}

	/**
	 * Sets cancelled at once so new uploads are refused before the posted cancel step runs.
	 */
	public void stop(boolean waitForUploaded, UploadManager$OnStopListener listener) {
		cancelled = true;
		handler.post(new UploadManager$7(this, listener));
	}

	/**
	 * Resets all shared state, including runningCount to 0 and the pending queue, but does not
	 * cancel any task itself.
	 */
	final void clearTasks() {
		if (!waitingTasks.isEmpty()) {
			L.info("%d waiting tasks cleared", waitingTasks.size());
		}
		waitingTasks.clear();
		uploadingTasks.clear();
		fileProgress.clear();
		uploadedBytes = 0;
		successCount = 0;
		failCount = 0;
		pendingQueue.clear();
		runningCount.set(0);
	}

	/**
	 * Posted to the current handler, which the posted step then replaces.
	 */
	public void resume() {
		handler.post(new UploadManager$8(this));
	}
}
