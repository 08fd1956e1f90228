package cn.sybedor.android.service.backup.image;

import android.content.Context;
import android.text.TextUtils;

import cn.sybedor.android.service.aidl.ISyncOperationCallback;
import cn.sybedor.android.service.backup.common.OperationResult;
import cn.sybedor.android.service.backup.common.StatusCache;
import cn.sybedor.android.service.backup.common.SyncEnvironment;
import cn.sybedor.android.service.backup.common.SyncErrorCode;
import cn.sybedor.android.service.backup.common.SyncOperator;
import cn.sybedor.android.service.backup.common.SyncProgress;
import cn.sybedor.android.service.backup.common.SyncStatus;

import java.util.ArrayList;

/**
 * Runs the photo backup of the current account (KscSyncImageService): scans the gallery and
 * queues the new images for upload, keeps the folders taken and left out, and reports the backup
 * status (images in the gallery, new ones, backed up, queued, failed) to the callbacks.
 */
public class ImageSyncOperator extends SyncOperator {
	private final SyncStatus status = new SyncStatus();

	public ImageSyncOperator(ImageSyncInstance instance, Context context) {
		this.backupInstance = instance;
		this.context = context;
	}

	private ImageSyncProvider provider() {
		return (ImageSyncProvider) backupInstance.getDataProvider();
	}

	/** Auto backup is on ("gallary_auto"). */
	public boolean canSync() {
		return SyncEnvironment.isCalendarSynced();
	}

	/** Backup only on Wi-Fi ("gallary_onlywifi"). */
	public boolean isWifi() {
		return SyncEnvironment.isInitialized();
	}

	/** The time of the last image backed up. */
	public long getCacheTime() {
		return StatusCache.getLastRecord();
	}

	/** Puts the stored folder settings into the gallery scanner. */
	public void applyConfig() {
		ImageSyncProvider provider = provider();
		String[] paths = provider.getPaths();
		if (paths != null) {
			provider.filterPaths(paths);
		}
		String[] excluded = provider.getExcludedPaths();
		provider.setExcludedPaths(excluded);
	}

	public String[] getFolderList() {
		String[] excluded = provider().getExcludedPaths();
		return excluded == null ? new String[0] : excluded;
	}

	/** The folders left out of the backup, stored and applied. */
	public void setFolderList(String[] folders) {
		StringBuilder sb = new StringBuilder();
		if (folders != null) {
			for (String folder : folders) {
				if (TextUtils.isEmpty(folder)) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append(',');
				}
				sb.append(folder);
			}
		}
		provider().engine.getConfig().getStore().setExcludedPaths(sb.toString());
		provider().setExcludedPaths(folders);
		refreshStatus();
	}

	/** A folder the transport made for the backup is remembered. */
	public void addFolder(String path) {
		provider().addPath(path);
	}

	/** The image at path went up with content hash sha1: the cache records it. */
	public void updateItemPath(String path, String sha1, boolean uploaded) {
		provider().addSyncItem(path, sha1, String.valueOf(uploaded));
	}

	/** Counts done and failed uploads and tells the callbacks. */
	public void updateProgress(int done, int failed) {
		synchronized (status) {
			status.syncCount += done;
			status.remoteCount += failed;
			status.backupRunning = status.syncCount + status.remoteCount < status.totalCount;
		}
		if (currentOperation != null) {
			SyncProgress progress = currentOperation.getProgress();
			progress.current = status.syncCount;
			progress.total = status.totalCount;
			reportSuccess(progress, OperationResult.ResultType.RT_PROGRESS);
		}
		notifyStatus();
	}

	/** Scans the gallery and queues the upload of the new images. */
	public void startScan() {
		if (TextUtils.isEmpty(getAccount())) {
			broadcastError(SyncErrorCode.SYNC_NOT_CURRENT_ACCOUNT_ERROR);
			return;
		}
		SyncEnvironment.setAccountName(getAccount());
		Integer queued = provider().getCount();
		if (queued == null || queued < 0) {
			broadcastError(SyncErrorCode.SYNC_BEGIN_REQUEST_ERROR);
			return;
		}
		synchronized (status) {
			status.totalCount = queued;
			status.syncCount = 0;
			status.remoteCount = 0;
			status.backupRunning = queued > 0;
		}
		if (currentOperation != null) {
			SyncProgress progress = currentOperation.getProgress();
			progress.current = 0;
			progress.total = queued;
			reportSuccess(progress, OperationResult.ResultType.RT_PROGRESS);
		}
		refreshStatus();
	}

	/** Replies with the gallery's folders. */
	public void loadFolderList() {
		ArrayList<GallaryFolderItem> folders = (ArrayList<GallaryFolderItem>) provider().getSyncProgress();
		reportSuccess(folders, OperationResult.ResultType.RT_FOLDERLIST);
	}

	/** Counts the gallery's images and the new ones again. */
	public void refreshStatus() {
		ImageSyncProvider provider = provider();
		Object all = provider.getAllStatus();
		Object recent = provider.getRecentStatus();
		synchronized (status) {
			status.enabled = canSync();
			status.autoUpload = isWifi();
			status.localCount = all instanceof Integer ? (Integer) all : 0;
			status.localNewCount = recent instanceof Integer ? (Integer) recent : 0;
			Object cached = provider.getSyncInfo();
			status.cloudCount = cached instanceof Integer ? (Integer) cached : 0;
			status.lastTime = getCacheTime();
		}
		notifyStatus();
	}

	/** The status as it stands, to the callback. */
	public void sendStatus(ISyncOperationCallback callback) {
		replyResult(status, OperationResult.ResultType.RT_STATUS, callback);
	}

	/** The status, counted again, to the callback. */
	public void requestStatus(ISyncOperationCallback callback) {
		refreshStatus();
		sendStatus(callback);
	}

	/**
	 * The network changed while status (the network type before) held: the callbacks are told
	 * with code, and the backup running on that network stops counting as running.
	 */
	public void broadcastCount(int oldStatus, SyncErrorCode code) {
		synchronized (status) {
			status.backupRunning = false;
		}
		broadcastError(code);
	}
}
