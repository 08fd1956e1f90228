/*
 * Generates JPEG thumbnails for media files that pass isSupportedFile and uploads the ones the
 * router does not already have, keyed by the hash from BackupFileHashUtil. Callers hand paths,
 * with or without hashes, to uploadFile or uploadFiles, which drop unsupported entries and either
 * query at once or first fill in missing hashes inside a Runnable given to
 * XMRouterApplication.execute2. The router's checkThumbsExist reply decides which hashes still
 * need a thumbnail. Each missing thumbnail is written to the tempThumbs cache and queued as an
 * UploadTask, and the cached file is deleted when the upload reports a result or an error.
 */
package com.xiaomi.router.backup.thumb;

import android.graphics.Bitmap;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.backup.BackupFacade;
import com.xiaomi.router.backup.filelister.BackupMediaTypeFilter;
import com.xiaomi.router.backup.hash.BackupFileHashUtil;
import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.network.upload.UploadResultHandler;
import com.xiaomi.router.common.network.upload.UploadTask;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.utils.FileUtil;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ThumbUploader {
    /**
     * When empty, uploadFiles returns at once. The field is read when each UploadTask is built
     * inside the execute2 runnable, not when uploadFiles is called.
     */
    private String uploadUrl;

    public ThumbUploader(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    /**
     * A null or empty hash is allowed here; it makes uploadFiles compute the hash before querying.
     */
    public void uploadFile(final String filePath, final String fileHash) {
        if (filePath == null || !isSupportedFile(filePath)) return;
        L.debug("thumb, single file %s, %s", filePath, fileHash);
        MediaFileInfo fileInfo = new MediaFileInfo();
        fileInfo.filePath = filePath;
        fileInfo.fileHash = fileHash;
        uploadFiles(Collections.singletonList(fileInfo));
    }

    /**
     * Keeps only entries with a non-empty path that pass isSupportedFile, then picks a route. If
     * every kept entry has a hash, the query is sent from the calling thread; otherwise hashing
     * and querying move into an execute2 runnable. Example: with three entries, one outside DCIM
     * and one without a hash, two are kept and computeHashesThenUpload is chosen.
     */
    public void uploadFiles(List<MediaFileInfo> mediaFiles) {
        if (ContainerUtil.isTextEmpty(uploadUrl)) {
            L.debug("upload url is empty.");
            return;
        }
        if (ContainerUtil.isListEmpty(mediaFiles)) {
            L.debug("empty files for thumb");
            return;
        }
        List<MediaFileInfo> filteredFiles = new ArrayList<>();
        boolean needCalculateHash = false;
        for (MediaFileInfo fileInfo : mediaFiles) {
            if (ContainerUtil.isTextEmpty(fileInfo.filePath)) continue;
            if (isSupportedFile(fileInfo.filePath)) {
                filteredFiles.add(fileInfo);
                // One missing hash is enough to set the flag, which is never cleared. Entries that
                // already have a hash keep it.
                if (!needCalculateHash && ContainerUtil.isTextEmpty(fileInfo.fileHash)) {
                    needCalculateHash = true;
                }
            }
        }

        L.debug("thumb : need calculate hash or not: %s, %d", needCalculateHash, ContainerUtil.sizeOf(filteredFiles));
        if (ContainerUtil.isListEmpty(filteredFiles)) return;

        if (!needCalculateHash) {
            queryAndUploadThumbs(filteredFiles);
        } else {
            computeHashesThenUpload(filteredFiles);
        }
    }

    /**
     * A set holds each hash once, so files with identical hashes are queried and uploaded only
     * once.
     */
    private void queryAndUploadThumbs(final List<MediaFileInfo> mediaFiles) {
        HashSet<String> hashSet = new HashSet<>(mediaFiles.size());
        for (MediaFileInfo fileInfo : mediaFiles) {
            hashSet.add(fileInfo.fileHash);
        }

        L.debug("query and upload thumbs for video : %d files", ContainerUtil.sizeOf(mediaFiles));
        queryExistingThumbs(mediaFiles, hashSet);
    }

    /**
     * Fills in missing hashes in place on the shared MediaFileInfo objects, then continues with
     * the query from inside the same runnable.
     */
    private void computeHashesThenUpload(final List<MediaFileInfo> mediaFiles) {
        XMRouterApplication.execute2(new Runnable() {
            @Override
            public void run() {
                for (MediaFileInfo fileInfo : mediaFiles) {
                    if (ContainerUtil.isTextEmpty(fileInfo.fileHash)) {
                        fileInfo.fileHash = BackupFileHashUtil.hashFile(fileInfo.filePath);
                    }
                }

                queryAndUploadThumbs(mediaFiles);
            }
        });
    }

    /**
     * Sends the de-duplicated hashes to checkThumbsExist and treats the reply as the hashes the
     * router already holds. On failure nothing is uploaded and only an error is logged.
     */
    private void queryExistingThumbs(final List<MediaFileInfo> mediaFiles, final HashSet<String> hashSet) {
        L.debug("thumb hash size %d, files size %d", ContainerUtil.sizeOf(hashSet), ContainerUtil.sizeOf(mediaFiles));
        XMRouterApplication.routerManager.checkThumbsExist(new ArrayList<>(hashSet), new AsyncResponseHandler<List<String>>() {
            @Override
            public void onSuccess(List<String> response) {
                onThumbsQueried(response);
            }

            private void onThumbsQueried(List<String> result) {
                // Compares the reply's length with the number of media files. Example: four files
                // and four returned hashes stop here, while four files and one returned hash go on
                // to uploadMissingThumbs.
                if (ContainerUtil.sizeOf(result) == ContainerUtil.sizeOf(mediaFiles)) {
                    L.debug("all thumbs are already uploaded");
                    return;
                }

                L.debug("thumb : dup size %d", ContainerUtil.sizeOf(result));
                uploadMissingThumbs(result, hashSet, mediaFiles);
            }

            @Override
            public void onFailure(RouterError error) {
                L.error("failed to query if thumbs existed : %s", error);
            }
        });
    }

    /**
     * For every hash in the set that is absent from duplicatedHashes, finds a matching file,
     * rechecks isSupportedFile and calls generateAndUploadThumb. The hashes are handled one after
     * another inside a single execute2 runnable.
     */
    final void uploadMissingThumbs(final List<String> duplicatedHashes, final HashSet<String> hashSet, final List<MediaFileInfo> allMediaFiles) {
        XMRouterApplication.execute2(new Runnable() {
            @Override
            public void run() {
                for (String hash : hashSet) {
                    if (!duplicatedHashes.contains(hash)) {
                        String filePath = findFilePathByHash(allMediaFiles, hash);
                        if (filePath == null) continue;
                        if (isSupportedFile(filePath)) {
                            generateAndUploadThumb(filePath, hash);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns the path of the first entry whose hash equals the given one, or null if none does.
     * The hash is the receiver of equals, so it must not be null.
     */
    private String findFilePathByHash(List<MediaFileInfo> mediaFiles, String hash) {
        for (MediaFileInfo mediaFileInfo : mediaFiles) {
            if (hash.equals(mediaFileInfo.fileHash)) {
                return mediaFileInfo.filePath;
            }
        }

        return null;
    }

    /**
     * Writes the thumbnail first, then checks the router connection, then queues the upload. The
     * hash and backupType=thumbnail are sent as parameters, and both callbacks delete the cached
     * JPEG.
     */
    final void generateAndUploadThumb(final String filePath, final String hash) {
        final String thumbPath = createThumbFile(filePath, hash);
        if (!FileUtil.fileExists(thumbPath)) {
            MyLog.e("failed to get thumb file for %s", filePath);
            return;
        }

        if (!BackupFacade.isRouterConnected()) {
            L.warn("Not wifi connected, thumb uploading skipped");
            return;
        }

        L.debug("upload thumb for file %s, bitmap path %s, hash %s", filePath, thumbPath, hash);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("hash", hash));
        params.add(new BasicNameValuePair("backupType", "thumbnail"));

        // The null fills the fileFields slot, in the same parameter order TaggedUploadTask passes
        // to this constructor.
        UploadTask task = new UploadTask(thumbPath, uploadUrl, null, params, new UploadResultHandler() {
            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            protected void onResult(String result) {
                L.debug("upload thumb %s result is %s, hash is %s", thumbPath, result, hash);
                deleteThumbFile(hash);
            }

            @Override
            protected void onError(Exception error) {
                String result = String.valueOf(error);
                L.warn("failed to upload thumb %s , error %s", thumbPath, result);
                deleteThumbFile(hash);
            }
        }, true);

        XMRouterApplication.startUpload(task);
    }

    /**
     * The test is repeated in uploadMissingThumbs just before each upload.
     */
    public boolean isSupportedFile(String filePath) {
        return BackupMediaTypeFilter.isInDcim(filePath);
    }

    /**
     * Returns the path of the written JPEG. It returns null if no bitmap is obtained, the file
     * cannot be opened, or compress fails. Files with the same hash share one cache file.
     */
    private String createThumbFile(String filePath, String hash) {
        String thumbFilePath = null;

        Bitmap bitmap = MediaFileRetriever.getThumbnail(filePath, true);
        if (bitmap == null) {
            L.warn("failed to create thumb for %s", filePath);
            return null;
        }

        String tempThumbPath = getThumbFilePath(hash);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(new File(tempThumbPath));
            // Quality 100 is the maximum JPEG quality. thumbFilePath stays null unless compress
            // reports success.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                thumbFilePath = tempThumbPath;
            }
        } catch (FileNotFoundException e) {
            MyLog.e("failed to create thumb for file %s for %s", filePath, e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    MyLog.e("failed to close thumb file for %s for %s", filePath, e);
                }
            }
        }

        return thumbFilePath;
    }

    /**
     * The file is named hash + ".jpg" in tempThumbs; deleteThumbFile builds the same name, so the
     * two must change together.
     */
    private String getThumbFilePath(String hash) {
        return FileUtil.getCacheFilePath("tempThumbs", hash + ".jpg");
    }

    final void deleteThumbFile(final String hash) {
        FileUtil.deleteCacheFile("tempThumbs", hash + ".jpg");
    }

    /**
     * fileHash may be null or empty on input; computeHashesThenUpload fills it in from
     * BackupFileHashUtil.hashFile.
     */
    public static class MediaFileInfo {
        public String filePath;
        public String fileHash;
    }
}
