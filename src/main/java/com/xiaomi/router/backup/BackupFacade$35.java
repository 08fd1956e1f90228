/*
 * Relays each upload-manager callback to the facade's current uploadedStateListener and keeps
 * per-run tallies of newly uploaded pictures and videos. onUploadProgress zeroes the tallies and
 * may mark the facade as backing up. Each successful onFileUploadResult adds to one tally and
 * queues the file for thumbnails. onUploadFinished either starts a root-path existence query, when
 * no upload was tried, or goes to finishUpload, which clears the backing-up state, sends the
 * tallies as a feed and, unless cancelled, starts pending backups. Every method here first calls
 * facade.checkMainLooper.
 */
package com.xiaomi.router.backup;

import com.xiaomi.router.backup.filelister.FilesLister;
import com.xiaomi.router.backup.helpers.BackupStatistics;
import com.xiaomi.router.backup.helpers.DirectoryExistenceQuerier;
import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever;

import java.util.List;

class BackupFacade$35 implements BackupManager$OnUploadedStateChangedListener {
	final BackupFacade facade;
	private int videoCount = 0;
	private int picCount = 0;
	/**
	 * Set by onFileUploaded or by the first onUploadFinished, and nothing in this class sets it
	 * back to false. So only a finish that comes before any onFileUploaded goes through the
	 * root-path check.
	 */
	private boolean hasTriedUploads = false;

	BackupFacade$35(BackupFacade facade) {
		this.facade = facade;
	}

	@Override
	public void onFileUploadResult(String filePath, String hash, boolean result) {
		facade.checkMainLooper();

		L.debug("file %s uploaded, result %b", filePath, result);
		facade.uploadedStateListener.onFileUploadResult(filePath, hash, result);

		// update last backup time whenever file upload result has been returned
		facade.getSettingsStorage().updateLastBackupTime();

		if (result) {
			// Successes are split by MediaFileRetriever.isVideo, so every non-video path counts as
			// a picture; failed uploads are counted in neither tally.
			if (MediaFileRetriever.isVideo(filePath)) {
				videoCount++;
			} else {
				picCount++;
			}

			facade.thumbUploader.addFile(filePath, hash);
		}
	}

	@Override
	public void onFileUploaded(String filePath, String fileNewHash) {
		facade.checkMainLooper();

		hasTriedUploads = true;
		facade.uploadedStateListener.onFileUploaded(filePath, fileNewHash);
	}

	@Override
	public void onUploadFileListerEnd(FilesLister lister, boolean cancelled) {
		facade.checkMainLooper();

		L.debug("onUploadFileListerEnd");
	}

	@Override
	public void onUploadFinished(FilesLister lister, boolean cancelled) {
		facade.checkMainLooper();

		// Thumbnails are uploaded before either branch, including the one that only starts an
		// asynchronous root-path query.
		facade.uploadThumbnails();

		L.info("onUploadFinished, has tried uploads %b", hasTriedUploads);

		if (!hasTriedUploads) {
			hasTriedUploads = true;

			// no upload was tried: check whether the root paths exist before finishing
			checkRootPaths(lister, cancelled);
		} else {
			facade.getSettingsStorage().updateLastBackupTime();

			finishUpload(lister, cancelled);
		}
	}

	private void checkRootPaths(final FilesLister lister, final boolean cancelled) {
		facade.checkMainLooper();

		String appId = facade.getAppId();
		DirectoryExistenceQuerier.queryExistence(DirectoryExistenceQuerier.rootPaths,
				appId, new BackupFacade$35$1(this, lister, cancelled));
	}

	final void finishUpload(final FilesLister lister, final boolean cancelled) {
		facade.checkMainLooper();

		// The warning is logged only when the lister has not finished and the run was not
		// cancelled; in every case the steps below still run.
		if (!facade.fileLister.isFinished() && !cancelled) {
			L.warn("end not reached while onUploadFinished called");
		} else {
			L.info("onUploadFinished cancelled %B", cancelled);
		}

		facade.resetBackingUp();

		L.info("set backing up state to %b on upload finish, is default callback %b",
				false, facade.uploadedStateListener == BackupFacade.defaultUploadedStateListener);
		facade.uploadedStateListener.onUploadFinished(lister, cancelled);

		L.info("uploaded newly : pic %d, video %d", picCount, videoCount);
		// The feed is sent even when both tallies are zero; only the statistics event below needs
		// at least one upload.
		facade.sendBackupFeed(picCount, videoCount);

		if (picCount > 0 || videoCount > 0) {
			BackupStatistics.recordEvent("mobilebackup_backup_auto");
		}

		// A cancelled run stops here, so pending backups start only after an uncancelled finish.
		if (!cancelled) {
			L.info("Facade : start pending backup on upload finished.");
			facade.startPendingBackups(true);
		}
	}

	@Override
	public void onUploadProgress(int fileCount, long totalSize) {
		facade.checkMainLooper();

		facade.backedUpCount = fileCount;
		facade.backedUpSize = totalSize;

		L.debug("onPrepareUpload total : files num %d, bytes %d", fileCount, totalSize);

		// When the preparation has zero files, facade.backingUp is left unchanged, but the count
		// and size are still stored.
		if (fileCount != 0) {
			facade.backingUp = true;
			L.info("set backing up state to true on upload preparation");
		}
		// Because the tallies reset here, finishUpload reports only the files counted since the
		// most recent progress callback.
		videoCount = 0;
		picCount = 0;

		facade.uploadedStateListener.onUploadProgress(fileCount, totalSize);
	}

	@Override
	public void onFilesListed(List<String> files) {
		facade.checkMainLooper();

		facade.uploadedStateListener.onFilesListed(files);
	}

	@Override
	public void onFilesDuplicated(List<String> files) {
		facade.checkMainLooper();

		facade.uploadedStateListener.onFilesDuplicated(files);
	}
}
