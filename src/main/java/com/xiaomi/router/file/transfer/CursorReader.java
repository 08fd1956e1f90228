/*
 * Converts transfer requests to and from database rows. createRequest reads the "type" column,
 * which holds the request's sequence, to choose a copy, download or upload factory. Each factory
 * builds the matching subclass, calls fillRequest for the columns every kind shares, then reads
 * its own columns. toContentValues goes the other way, writing the shared columns and then those
 * of the concrete subclass, so column names in the readers and the writer must match.
 */
package com.xiaomi.router.file.transfer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.xiaomi.router.common.util.StringUtils;
import com.xiaomi.router.file.transfer.core.TransferRequest;

public class CursorReader {

    /**
     * Several fields are stored under unrelated column names: "url" feeds the name, "group_name"
     * the host, "message" the path, "fail_code" the priority and "readed" the completed flag, and
     * toContentValues writes them back under the same names. Flags are set to 0 on every restore;
     * the "network_type" value saved by toContentValues is not read here.
     */
    private static void fillRequest(TransferRequest req, Cursor c) {
        final long id = c.getLong(c.getColumnIndex("_id"));
        final long completedBytes = c.getLong(c.getColumnIndex("current"));
        final long totalBytes = c.getLong(c.getColumnIndex("total"));
        final int mSequence = c.getInt(c.getColumnIndex("type"));
        final int status = c.getInt(c.getColumnIndex("statue"));
        final long created = c.getLong(c.getColumnIndex("create_time"));
        final long completeTime = c.getLong(c.getColumnIndex("complete_time"));
        final String groupName = c.getString(c.getColumnIndex("group_name"));
        final String url = c.getString(c.getColumnIndex("url"));
        final int failCode = c.getInt(c.getColumnIndex("fail_code"));
        final String message = c.getString(c.getColumnIndex("message"));
        final int readed = c.getInt(c.getColumnIndex("readed"));
        req.setRequestId(id);
        req.setStatus(status);
        req.setSequence(mSequence);
        req.setTransferredBytes(completedBytes);
        req.setTotalBytes(totalBytes);
        req.setCreateTime(created);
        req.setCompleteTime(completeTime);
        req.setName(url);
        req.setHost(groupName);
        req.setPath(message);
        req.setPriority(failCode);
        req.setFlags(0);
        // Only a stored 1 gives true; 0 or any other value gives false.
        req.setCompleted(readed == 1);
    }

    /**
     * Types 1 and 4 give downloads, 2 and 5 uploads, 3 a copy; any other type returns null, so
     * callers must handle null.
     */
    public static TransferRequest createRequest(Context context, Cursor c) {
        final int sequence = c.getInt(c.getColumnIndex("type"));
        if (sequence == 3) {
            return createCopyRequest(context, c);
        } else if (sequence == 1 || sequence == 4) {
            return createDownloadRequest(context, c);
        } else if (sequence == 2 || sequence == 5) {
            return createUploadRequest(context, c);
        }
        return null;
    }

    /**
     * Returns null for a null cursor. Type 4 builds a FolderDownloadRequest and any other type a
     * plain DownloadRequest.
     */
    public static DownloadRequest createDownloadRequest(Context context, Cursor c) {
        DownloadRequest req = null;
        if (c != null) {
            final int sequence = c.getInt(c.getColumnIndex("type"));
            final String fileName = c.getString(c.getColumnIndex("file_name"));
            final String saveDir = c.getString(c.getColumnIndex("save_dir"));
            final String saveName = c.getString(c.getColumnIndex("save_name"));

            // For folders the comma list is split with String.split, which drops trailing empty
            // strings, so "a,b" and "a,b," both give two entries. The "current" column feeds
            // setCompletedBytes here and setTransferredBytes again in fillRequest.
            if (sequence == 4) {
                req = new FolderDownloadRequest(context);
                String baseDir = c.getString(c.getColumnIndex("base_dir"));
                String files = c.getString(c.getColumnIndex("file_paths"));
                int fileIndx = c.getInt(c.getColumnIndex("current_index"));
                long fileCurrent = c.getLong(c.getColumnIndex("file_current"));
                // A null list becomes "", which gives no entries.
                if (files == null) files = "";
                ((FolderDownloadRequest) req).setFileIndex(fileIndx);
                ((FolderDownloadRequest) req).setCompletedBytes(c.getLong(c.getColumnIndex("current")));
                ((FolderDownloadRequest) req).setOffset(fileCurrent);
                ((FolderDownloadRequest) req).setFiles(files.isEmpty() ? new String[0] : files.split(","));
                ((FolderDownloadRequest) req).setLocalPath(baseDir);
            } else {
                req = new DownloadRequest(context);
            }
            // fillRequest runs on the final subclass object, so the stored type overrides the
            // sequence the constructor set, e.g. a folder row keeps 4 rather than 1.
            fillRequest(req, c);
            req.setFileName(fileName);
            req.setSaveDir(saveDir);
            req.setSaveName(saveName);
        }
        return req;
    }

    /**
     * Type 5 builds a FolderUploadRequest. Column use differs from downloads: "file_name" holds
     * the key and "save_name" the file name.
     */
    public static UploadRequest createUploadRequest(Context context, Cursor c) {
        UploadRequest req = null;
        if (c != null) {
            final int sequence = c.getInt(c.getColumnIndex("type"));
            final String fileName = c.getString(c.getColumnIndex("file_name"));
            final String localPath = c.getString(c.getColumnIndex("file_path"));
            final String remoteDir = c.getString(c.getColumnIndex("target_path"));
            final String remoteUrl = c.getString(c.getColumnIndex("transfer_path"));
            final String saveName = c.getString(c.getColumnIndex("save_name"));

            if (sequence == 5) {
                req = new FolderUploadRequest(context);
                String baseDir = c.getString(c.getColumnIndex("base_dir"));
                String files = c.getString(c.getColumnIndex("file_paths"));
                if (files == null) files = "";
                int fileIndx = c.getInt(c.getColumnIndex("current_index"));
                ((FolderUploadRequest) req).setFileIndex(fileIndx);
                ((FolderUploadRequest) req).setFiles(files.isEmpty() ? new String[0] : files.split(","));
                ((FolderUploadRequest) req).setRemotePath(baseDir);
            } else {
                req = new UploadRequest(context);
            }
            fillRequest(req, c);
            req.setKey(fileName);
            req.setLocalPath(localPath);
            req.setRemoteDir(remoteDir);
            req.setRemoteUrl(remoteUrl);
            req.setFileName(saveName);
        }
        return req;
    }

    /**
     * Returns null for a null cursor. A null "file_paths" becomes an empty string before it is
     * split on commas by StringUtils.split.
     */
    public static CopyRequest createCopyRequest(Context context, Cursor c) {
        CopyRequest req = null;
        if (c != null) {
            // This constructor attaches the CopyTask; fillRequest then sets the sequence from the
            // type column.
            req = new CopyRequest(context);
            fillRequest(req, c);
            int taskId = c.getInt(c.getColumnIndex("task_id"));
            int copyType = c.getInt(c.getColumnIndex("copy_type"));
			int idx = c.getInt(c.getColumnIndex("current_index"));
            String files = c.getString(c.getColumnIndex("file_paths"));
            if (files == null) files = "";
            String targetPath = c.getString(c.getColumnIndex("target_path"));
            req.setTaskId(taskId);
            req.setCopyType(copyType);
            req.setTargetPath(targetPath);
			req.setCurrentIndex(idx);
            req.setFilePaths(StringUtils.split(files, ","));
        }
        return req;
    }

    /**
     * Fills v from req. The DownloadRequest branch comes before UploadRequest and CopyRequest, and
     * each folder subclass adds its fields inside its parent's branch, so a folder request also
     * gets all of its parent's columns.
     */
    public static void toContentValues(ContentValues v, TransferRequest req) {
        v.put("create_time", req.getCreateTime());
        v.put("complete_time", req.getCompleteTime());
        v.put("current", req.getTransferredBytes());
        v.put("total", req.getTotalBytes());
        v.put("statue", req.getStatus());
        v.put("type", req.getSequence());
        // Written as 1 or 0 so that fillRequest's readed == 1 test restores the same flag.
        v.put("readed", req.isCompleted() ? 1 : 0);
        v.put("fail_code", req.getPriority());
        v.put("network_type", req.getFlags());

        putIfNotEmpty(v, "message", req.getPath());
        putIfNotEmpty(v, "group_name", req.getHost());
        putIfNotEmpty(v, "url", req.getName());

        if (req instanceof DownloadRequest) {
            putIfNotEmpty(v, "file_name", ((DownloadRequest) req).getFileName());
            putIfNotEmpty(v, "save_dir", ((DownloadRequest) req).getSaveDir());
            putIfNotEmpty(v, "save_name", ((DownloadRequest) req).getSaveName());
            if (req instanceof FolderDownloadRequest) {
                putIfNotEmpty(v, "base_dir", ((FolderDownloadRequest) req).getLocalPath());
                putIfNotEmpty(v, "file_paths", StringUtils.join(((FolderDownloadRequest) req).getFiles(), ","));
                v.put("current_index", ((FolderDownloadRequest) req).getFileIndex());
                v.put("file_current", ((FolderDownloadRequest) req).getOffset());
                // Replaces the "current" value put above, so for folder downloads the stored value
                // is the completed byte count, which createDownloadRequest reads back into
                // setCompletedBytes.
                v.put("current", ((FolderDownloadRequest) req).getCompletedBytes());
            }
        } else if (req instanceof UploadRequest) {
            putIfNotEmpty(v, "file_name", ((UploadRequest) req).getKey());
            putIfNotEmpty(v, "file_path", ((UploadRequest) req).getLocalPath());
            putIfNotEmpty(v, "target_path", ((UploadRequest) req).getRemoteDir());
            putIfNotEmpty(v, "transfer_path", ((UploadRequest) req).getRemoteUrl());
            putIfNotEmpty(v, "save_name", ((UploadRequest) req).getFileName());

            if (req instanceof FolderUploadRequest) {
                putIfNotEmpty(v, "base_dir", ((FolderUploadRequest) req).getRemotePath());
                putIfNotEmpty(v, "file_paths", StringUtils.join(((FolderUploadRequest) req).getFiles(), ","));
                v.put("current_index", ((FolderUploadRequest) req).getFileIndex());
            }
        } else if (req instanceof CopyRequest) {
            v.put("task_id", ((CopyRequest) req).getTaskId());
            v.put("copy_type", ((CopyRequest) req).getCopyType());
			        v.put("current_index", ((CopyRequest) req).getCurrentIndex());
            putIfNotEmpty(v, "file_paths", StringUtils.join(((CopyRequest) req).getFilePaths(), ","));
            putIfNotEmpty(v, "target_path", ((CopyRequest) req).getTargetPath());
        }
    }

    /**
     * A null value is written as an empty string, so a null field reads back as "" instead of
     * null. Null or empty keys are skipped.
     */
    private static void putIfNotEmpty(final ContentValues v, final String key, final String value) {
        if (!TextUtils.isEmpty(key)) {
            v.put(key, value != null ? value : "");
        }
    }
}
