/*
 * Relays backup upload events to the facade's current upload-state listener on the main looper,
 * and counts the pictures and videos uploaded in each run. onCountChanged starts a run: it stores
 * the remaining file count and bytes on the facade and zeroes the counts. Each successful
 * onFileUploadResult adds to one count and may queue a thumbnail. If onUploadFinished arrives
 * before any file has reached onFileUploaded, a directory-existence query runs first. Otherwise
 * finishUpload clears the facade's backing-up state, reports the counts and, unless the run was
 * cancelled, starts pending backups.
 */
package com.xiaomi.router.module.backuppic;

import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever;
import com.xiaomi.router.module.backuppic.filelister.FilesLister;
import com.xiaomi.router.module.backuppic.helpers.BackupStatistics;
import com.xiaomi.router.module.backuppic.helpers.DirectoryExistenceQuerier;
import com.xiaomi.router.backup.helpers.L;

import java.util.List;

class BackupFacade$34 implements BackupManager$OnUploadedStateChangedListener {
    final BackupFacade facade;
    /**
     * Counts successful uploads since the last onCountChanged; finishUpload reads these counts.
     */
    private int videoCount;
    private int pictureCount;
    /**
     * Set by onFileUploaded or by the first onUploadFinished and never cleared in this class, so
     * queryDirectories runs at most once per listener instance.
     */
    private boolean triedUpload;

    BackupFacade$34(BackupFacade facade) {
        this.facade = facade;
        videoCount = 0;
        pictureCount = 0;
        triedUpload = false;
    }

    @Override
    public void onFileUploadResult(String uploadUrl, String sha1, boolean success) {
        facade.checkMainLooper();
        L.info("file {} uploaded, result {}", uploadUrl, success);
        facade.uploadStateListener.onFileUploadResult(uploadUrl, sha1, success);

        // This runs for every result, failed uploads included.
        facade.getBackupSettings().updateLastBackupTime();

        if (success) {
            // Any file that isVideo rejects counts as a picture, so 2 videos and 3 other
            // successful files leave video 2 and picture 3.
            if (MediaFileRetriever.isVideo(uploadUrl)) {
                videoCount++;
            } else {
                pictureCount++;
            }

            // The thumbnail is queued for any successful file, not only videos, whenever the
            // router info asks for video thumbnails.
            if (RouterBridge.getInstance().getRouterInfo().needUploadVideoThumb()) {
                facade.thumbUploader.addFile(uploadUrl, sha1);
            }
        }
    }

    @Override
    public void onFileUploaded(String uploadUrl, String sha1) {
        facade.checkMainLooper();
        triedUpload = true;
        facade.uploadStateListener.onFileUploaded(uploadUrl, sha1);
        // Records on the facade which file is now being backed up.
        facade.uploadUrl = uploadUrl;
        MyLog.info("set backing up file to {}", uploadUrl);
    }

    @Override
    public void onListerStarted(final FilesLister lister, boolean cancelled) {
        facade.checkMainLooper();
        L.debug("onUploadFileListerEnd");
    }

    @Override
    public void onUploadFinished(final FilesLister lister, boolean cancelled) {
        facade.checkMainLooper();
        // Queued thumbnails are uploaded on every call, before either branch below runs.
        if (RouterBridge.getInstance().getRouterInfo().needUploadVideoThumb()) {
            facade.uploadThumbnails();
        }

        L.info("onUploadFinished, has tried uploads {}", triedUpload);
        // The flag is set before the query starts, so a second onUploadFinished takes the finish
        // branch.
        if (!triedUpload) {
            triedUpload = true;
            queryDirectories(lister, cancelled);
        } else {
            facade.getBackupSettings().updateLastBackupTime();
            finishUpload(lister, cancelled);
        }
    }

    private void queryDirectories(final FilesLister lister, final boolean cancelled) {
        facade.checkMainLooper();
        String appId = facade.getAppId();
        DirectoryExistenceQuerier.queryDirectoryExistence(
                DirectoryExistenceQuerier.rootPaths, appId,
                new BackupFacade$34$1(this, lister, cancelled));
    }

    /**
     * The backing-up state is reset before the listener is told of the finish, and pending backups
     * start only after the counts have been reported.
     */
    final void finishUpload(final FilesLister lister, boolean cancelled) {
        facade.checkMainLooper();
        L.info("onUploadFinished cancelled {}", cancelled);
        facade.resetBackingUp();
        L.info("set backing up state to {} on upload finish, is default callback {}", false, facade.uploadStateListener == BackupFacade.defaultUploadStateListener);
        facade.uploadStateListener.onUploadFinished(lister, cancelled);

        L.info("uploaded newly : pic {}, video {}, instance {}",
                pictureCount, videoCount, this);

        // The counts go to reportListener only while the default upload-state listener is
        // installed.
        if (facade.uploadStateListener == BackupFacade.defaultUploadStateListener) {
            BackupFacade.reportListener.onCountChanged(pictureCount, videoCount);
        }
        // For example, pic 0 and video 1 still reports the event, while 0 and 0 reports nothing.
        if (pictureCount > 0 || videoCount > 0) {
            BackupStatistics.reportEvent("mobilebackup_backup_auto");
        }

        // A cancelled run does not restart pending backups.
        if (!cancelled) {
            L.info("Facade : start pending backup on upload finished.");
            facade.backupPending(true);
        }
    }

    @Override
    public void onCountChanged(int left, long leftSize) {
        facade.checkMainLooper();
        // The values are stored as given; left 0 leaves backingUp as it was rather than clearing
        // it.
        facade.processedCount = left;
        facade.processedBytes = leftSize;
        L.debug("onPrepareUpload total : files num {}, bytes {}", left, leftSize);
        if (left != 0) {
            facade.backingUp = true;
            L.info("set backing up state to true on upload preparation");
        }

        // Zeroing the counts here makes them cover only uploads after the latest count update.
        videoCount = 0;
        pictureCount = 0;
        facade.uploadStateListener.onCountChanged(left, leftSize);
    }

    @Override
    public void onFilesUploaded(List<String> files) {
        facade.checkMainLooper();
        facade.uploadStateListener.onFilesUploaded(files);
    }

    @Override
    public void onFilesFiltered(List<String> uploadedFiles, List<String> filteredFiles) {
        facade.checkMainLooper();
        facade.uploadStateListener.onFilesFiltered(uploadedFiles, filteredFiles);
    }
}
