/*
 * Builds JPEG thumbnails of DCIM media files and uploads only those whose content hash the backup
 * server lacks. generateThumbs filters the input and, if any hash is missing, computes hashes on
 * the "Work" handler. queryAndUpload asks BackupApi which hashes exist. uploadMissing then, again
 * on the Work handler, makes one thumbnail per missing distinct hash, uploads it with hash and
 * backupType form fields, and deletes the cached JPEG once the upload reports a result or an
 * error.
 */
package com.xiaomi.router.module.backuppic.thumb;

import android.graphics.Bitmap;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BackupDefinitions;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.BackupApi;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.network.upload.UploadResultHandler;
import com.xiaomi.router.common.network.upload.UploadTask;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.common.util.HandlerManager;
import com.xiaomi.router.file.mediafilepicker.FileUtils;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever;
import com.xiaomi.router.module.backuppic.BackupFacade;
import com.xiaomi.router.module.backuppic.hash.FileHasher;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;
import com.xiaomi.router.module.backuppic.listing.DcimPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Uploads thumbnails of media files, skipping those whose hashes already exist.
 */
public class ThumbUploader {
    /**
     * Cache subdirectory in which thumbPath and deleteThumb both name files as the hash plus
     * ".jpg".
     */
    public static final String THUMB_DIR = "tempThumbs";
    /**
     * When empty, generateThumbs returns without work. The field is read when each UploadTask is
     * built on the Work handler, so setUploadUrl also affects work queued but not yet run.
     */
    private String uploadUrl;

    public ThumbUploader(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    /**
     * A null or unsupported path is dropped here; generateThumbs checks support again.
     */
    public void addFile(String file, String hash) {
        if (file == null) {
            return;
        }
        if (!isSupported(file)) {
            return;
        }
        BackupLogger.logDebug("thumb, single file {}, {}", file, hash);
        ThumbFile thumbFile = new ThumbFile();
        thumbFile.path = file;
        thumbFile.hash = hash;
        generateThumbs(Collections.singletonList(thumbFile));
    }

    /**
     * Thumbnails for the files with their known hashes (same order); see generateThumbs.
     */
    public void uploadThumbs(List<String> files, List<String> hashes) {
        List<ThumbFile> thumbFiles = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            ThumbFile thumbFile = new ThumbFile();
            thumbFile.path = files.get(i);
            // Hashes pair with files by index; a null or shorter list leaves the hash null. With
            // three files and two hashes, the third gets null, which makes generateThumbs compute
            // hashes.
            thumbFile.hash = hashes != null && i < hashes.size() ? hashes.get(i) : null;
            thumbFiles.add(thumbFile);
        }
        generateThumbs(thumbFiles);
    }

    public void generateThumbs(final List<ThumbFile> files) {
        if (CollectionUtils.isEmpty(uploadUrl)) {
            BackupLogger.logDebug("upload url is empty.");
            return;
        }
        if (CollectionUtils.isNullOrEmpty(files)) {
            BackupLogger.logDebug("empty files for thumb");
            return;
        }
        List<ThumbFile> videosToThumb = new ArrayList<>();
        boolean preCalcHash = false;
        for (ThumbFile file : files) {
            if (CollectionUtils.isEmpty(file.path)) {
                continue;
            }
            if (!isSupported(file.path)) {
                continue;
            }
            videosToThumb.add(file);
            // One empty hash sends the whole batch through hashing; files that already have hashes
            // keep them.
            if (!preCalcHash && CollectionUtils.isEmpty(file.hash)) {
                preCalcHash = true;
            }
        }
        BackupLogger.logDebug("thumb : need calculate hash or not: {}, {}", preCalcHash, CollectionUtils.size(videosToThumb));
        if (CollectionUtils.isNullOrEmpty(videosToThumb)) {
            return;
        }
        // With every hash known, the query starts straight away on the calling thread.
        if (!preCalcHash) {
            queryAndUpload(videosToThumb);
        } else {
            computeHashesAndUpload(videosToThumb);
        }
    }

    private void queryAndUpload(List<ThumbFile> files) {
        // The set removes duplicate hashes, so files with identical content are queried and
        // uploaded once.
        final HashSet<String> thumbHashes = new HashSet<>(files.size());
        for (ThumbFile file : files) {
            thumbHashes.add(file.hash);
        }
        BackupLogger.logDebug("query and upload thumbs for video : {} files", CollectionUtils.size(files));
        queryExistingThumbs(files, thumbHashes);
    }

    private void computeHashesAndUpload(final List<ThumbFile> files) {
        postWork(new Runnable() {
            @Override
            public void run() {
                // Only empty hashes are computed, and each result is written back into the
                // caller's ThumbFile object; hashFile gives null when it fails.
                for (ThumbFile file : files) {
                    if (CollectionUtils.isEmpty(file.hash)) {
                        file.hash = FileHasher.hashFile(file.path);
                    }
                }
                queryAndUpload(files);
            }
        });
    }

    private void queryExistingThumbs(final List<ThumbFile> files, final HashSet<String> thumbHashes) {
        BackupLogger.logDebug("thumb hash size {}, files size {}", CollectionUtils.size(thumbHashes), CollectionUtils.size(files));
        BackupApi.getExistedHashes(new ArrayList<String>(thumbHashes), new TypedCallback<BackupDefinitions.ExistedHashes>() {

            @Override
            public void onSuccess(BackupDefinitions.ExistedHashes result) {
                handleExisting(result.hashes);
            }

            public void handleExisting(List<String> existedHashes) {
                int existedLen = CollectionUtils.size(existedHashes);
                // Compares the server's count with the number of files, not with the number of
                // distinct hashes; when they match, nothing is uploaded.
                if (existedLen == CollectionUtils.size(files)) {
                    BackupLogger.logDebug("all thumbs are already uploaded");
                    return;
                }
                BackupLogger.logDebug("thumb : dup size {}", CollectionUtils.size(existedHashes));
                uploadMissing(existedHashes, thumbHashes, files);
            }

            @Override
            public void onFailure(RouterError error) {
                // A failed query is only logged; nothing is retried.
                BackupLogger.logError("failed to query if thumbs existed : {}", error);
            }
        });
    }

    private void uploadMissing(
            final List<String> existedHashes,
            final HashSet<String> thumbHashes,
            final List<ThumbFile> files
    ) {
        // Thumbnail creation and upload are moved off the callback's thread onto the Work handler.
        postWork(new Runnable() {
            @Override
            public void run() {
                for (String hash : thumbHashes) {
                    // existedHashes is a list, so each check scans it linearly.
                    if (existedHashes.contains(hash)) {
                        continue;
                    }
                    String file = findPathByHash(files, hash);
                    if (file != null && isSupported(file)) {
                        uploadThumb(file, hash);
                    }
                }
            }
        });
    }

    private void postWork(Runnable runnable) {
        HandlerManager.getHandler("Work").post(runnable);
    }

    private String findPathByHash(List<ThumbFile> files, String hash) {
        for (ThumbFile file : files) {
            // The first file with a matching hash wins; a null hash never matches.
            if (hash != null && hash.equals(file.hash)) {
                return file.path;
            }
        }

        return null;
    }

    private void uploadThumb(String file, final String hash) {
        final String thumbFile = createThumb(file, hash);
        // A null path from createThumb or an empty file stops the upload before any reachability
        // check.
        if (!FileUtils.isNonEmptyFile(thumbFile)) {
            RouterLog.error("failed to get thumb file for %s", file);
            return;
        }
        // Reachability is checked only after the thumbnail has been written.
        if (!BackupFacade.isRouterReachable()) {
            BackupLogger.logWarn("Not wifi connected, thumb uploading skipped");
            return;
        }
        BackupLogger.logDebug("upload thumb for file {}, bitmap path {}, hash {}", file, thumbFile, hash);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("hash", hash));
        params.add(new BasicNameValuePair("backupType", "thumbnail"));
        // Headers are null; the server gets the content hash and a fixed backupType of "thumbnail"
        // as form fields.
        UploadTask task = new UploadTask(thumbFile, uploadUrl, null, params, new UploadResultHandler() {
            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            protected void onResult(String result) {
                BackupLogger.logDebug("upload thumb {} result is {}, hash is {}", thumbFile, result, hash);
                // Deleting on result, and on error below, clears the hash's cached JPEG after each
                // finished attempt.
                deleteThumb(hash);
            }

            @Override
            protected void onError(Exception e) {
                BackupLogger.logWarn("failed to upload thumb {} , e {}", thumbFile, e);
                deleteThumb(hash);
            }
        }, true);
        // The task is queued as a Runnable on the same Work handler, so it runs after work already
        // posted there.
        postWork(task);
    }

    public boolean isSupported(String file) {
        // This check gates addFile, generateThumbs and uploadMissing alike.
        return DcimPaths.isDcimMedia(file);
    }

    private String createThumb(String file, String hash) {
        // Returns null when no frame can be extracted, which ends the upload for this file.
        Bitmap bitmap = MediaFileRetriever.createVideoThumbnail(file, true);
        if (bitmap == null) {
            BackupLogger.logWarn("failed to create thumb for {}", file);
            return null;
        } else {
            // Named by hash, so files sharing a hash map to the same path.
            String thumbPath = thumbPath(hash);
            boolean saved;
            try (FileOutputStream out = new FileOutputStream(new File(thumbPath))) {
                // JPEG at quality 100. Returns null when the output file cannot be opened or
                // written, or compress reports failure.
                saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                RouterLog.error("failed to create thumb for file %s for %s", file, e);
                return null;
            }
            // A false result from compress gives null, and uploadThumb then stops.
            if (!saved) {
                return null;
            }
            return thumbPath;
        }
    }

    private String thumbPath(String hash) {
        // Must build the same name that deleteThumb removes.
        return FileUtils.getCacheFilePath(THUMB_DIR, hash + ".jpg");
    }

    private void deleteThumb(String hash) {
        FileUtils.deleteCacheFile(THUMB_DIR, hash + ".jpg");
    }

    /**
     * Mutable pair whose hash may be filled in later by computeHashesAndUpload.
     */
    public static class ThumbFile {
        public String path;
        public String hash;
    }
}
