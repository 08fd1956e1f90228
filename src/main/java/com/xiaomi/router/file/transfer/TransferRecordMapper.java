/*
 * Converts transfer tasks to and from database rows: writeTransfer fills ContentValues from a
 * TransferInfo, choosing extra columns by the task's runtime class, and the read methods rebuild
 * the matching subclass from a Cursor. readTask dispatches on the type column, sending 3 to
 * readCopyTask, 1 and 4 to readFileTask, and 2 and 5 to readMoveTask. Each reader fills the shared
 * columns through readTransferBase before or after its own. Path lists are stored as one
 * comma-joined string and split back on read, with null columns treated as empty.
 */
package com.xiaomi.router.file.transfer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.xiaomi.router.common.util.StringUtils;
import com.xiaomi.router.file.transfer.core.TransferInfo;

public class TransferRecordMapper {

    /**
     * Reads the columns common to every task kind; the names must match those writeTransfer puts,
     * including the spellings statue and readed.
     */
    private static void readTransferBase(TransferInfo transferRequest, Cursor cursor){
        long taskId = cursor.getLong(cursor.getColumnIndex("_id"));
        long progress = cursor.getLong(cursor.getColumnIndex("current"));
        long totalBytes = cursor.getLong(cursor.getColumnIndex("total"));
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        int status = cursor.getInt(cursor.getColumnIndex("statue"));
        long createTime = cursor.getLong(cursor.getColumnIndex("create_time"));
        long completeTime = cursor.getLong(cursor.getColumnIndex("complete_time"));
        String group = cursor.getString(cursor.getColumnIndex("group_name"));
        String fileIds = cursor.getString(cursor.getColumnIndex("url"));
        int reasonCode = cursor.getInt(cursor.getColumnIndex("fail_code"));
        String message = cursor.getString(cursor.getColumnIndex("message"));
        int statRead = cursor.getInt(cursor.getColumnIndex("readed"));

        transferRequest.setTaskId(taskId);
        transferRequest.setStatus(status);
        transferRequest.setType(type);
        // The current column holds a byte count and is stored through setLastProgressTime,
        // mirroring writeTransfer.
        transferRequest.setLastProgressTime(progress);
        transferRequest.setTotalBytes(totalBytes);
        transferRequest.setCreateTime(createTime);
        transferRequest.setCompleteTime(completeTime);
        transferRequest.setUrl(fileIds);
        transferRequest.setGroup(group);
        transferRequest.setMessage(message);
        transferRequest.setReasonCode(reasonCode);
        // Network type is set to 0 on every read even though writeTransfer saves it.
        transferRequest.setNetworkType(0);
        // readed holds 1 for read and 0 otherwise, matching writeTransfer.
        transferRequest.setRead(statRead == 1);
    }


    /**
     * Subclasses are tested inside their parent's branch, so DownloadRequest2 columns are added
     * after DownloadRequest's and FolderUploadRequest columns after TransferRequest's; a class
     * matching none of the branches gets only the shared columns.
     */
    public static void writeTransfer(ContentValues values, TransferInfo task) {
        values.put("create_time", task.getCreateTime());
        values.put("complete_time", task.getCompleteTime());
        values.put("current", task.getLastProgressTime());
        values.put("total", task.getTotalBytes());
        values.put("statue", task.getStatus());
        values.put("type", task.getType());

        values.put("readed", task.isRead() ? 1 : 0);
        values.put("fail_code", task.getReasonCode());
        values.put("network_type", task.getNetworkType());

        putNullableString(values, "message", task.getMessage());
        putNullableString(values, "group_name", task.getGroup());
        putNullableString(values, "url", task.getUrl());
        if (task instanceof DownloadRequest) {
            DownloadRequest downloadRequest = (DownloadRequest) task;
            putNullableString(values, "file_name", downloadRequest.getTargetName());
            putNullableString(values, "save_dir", downloadRequest.getSaveDir());
            putNullableString(values, "save_name", downloadRequest.getSaveName());
            if (task instanceof DownloadRequest2) {
                DownloadRequest2 request = (DownloadRequest2) task;
                putNullableString(values, "base_dir", request.getBaseDirectory());
                putNullableString(values, "file_paths", StringUtils.joinArray(request.getFilePaths(), ","));
                values.put("current_index", request.getCurrentIndex());
                values.put("file_current", request.getCurrentFileBytes());
                // Overwrites the current value put above with getCompletedFileBytes; the partial
                // bytes go to file_current instead.
                values.put("current", request.getCompletedFileBytes());
            }
        } else if (task instanceof TransferRequest) {
            TransferRequest request = (TransferRequest) task;
            putNullableString(values, "file_name", request.getFileName());
            putNullableString(values, "file_path", request.getFilePath());
            putNullableString(values, "target_path", request.getTargetPath());
            putNullableString(values, "transfer_path", request.getTransferPath());
            putNullableString(values, "save_name", request.getSaveName());
            if (task instanceof FolderUploadRequest) {
                FolderUploadRequest request2 = (FolderUploadRequest) task;
                putNullableString(values, "base_dir", request2.getBaseDirectory());
                putNullableString(values, "file_paths", StringUtils.joinArray(request2.getFilePaths(), ","));
                values.put("current_index", request2.getIndex());
            }
        } else if (task instanceof CopyTask) {
            CopyTask request = (CopyTask) task;
            // taskId2 is the id the server returned for the copy, -1 when none is pending, and
            // lets a restored copy reattach to it.
            values.put("task_id", request.getTaskId2());
            values.put("copy_type", request.getCopyType());
            // The batch index shares the current_index column, which readCopyTask reads back as
            // the batch index.
            values.put("current_index", request.getBatchIndex());
            // CopyTask keeps its paths in a List, so it is joined with joinList, while the
            // array-based requests use joinArray; all use a comma.
            putNullableString(values, "file_paths", StringUtils.joinList(request.getFilePaths(), ","));
            putNullableString(values, "target_path", request.getTargetPath());
        }
    }

    /**
     * Skips an empty column name; a null value is written as an empty string, which the readers
     * turn into an empty path list.
     */
    private static void putNullableString(ContentValues values, String column, String str){
        if(!TextUtils.isEmpty(column)){
            //use empty String instead of null
            values.put(column, str != null ? str : "");
        }
    }

    /**
     * Returns null for a null cursor; otherwise reads the current row without moving the cursor.
     */
    public static CopyTask readCopyTask(Context context, Cursor cursor){
        if (cursor != null) {
            CopyTask transfer = new CopyTask(context);
            readTransferBase(transfer, cursor);

            int taskId = cursor.getInt(cursor.getColumnIndex("task_id"));
            int copyType = cursor.getInt(cursor.getColumnIndex("copy_type"));
            int currentIndex = cursor.getInt(cursor.getColumnIndex("current_index"));
            String paths = cursor.getString(cursor.getColumnIndex("file_paths"));
            // A null file_paths column becomes an empty string before splitting.
            if (paths == null)paths = "";
            String targetPath = cursor.getString(cursor.getColumnIndex("target_path"));

            transfer.setTaskId2(taskId);
            transfer.setCopyType(copyType);
            transfer.setTargetPath(targetPath);
            transfer.setBatchIndex(currentIndex);
            transfer.setFilePaths(StringUtils.splitToList(paths,","));

            return transfer;
        }
        return null;
    }

    /**
     * Type 4 builds a DownloadRequest2 with its folder progress fields, and every other type gets
     * a plain DownloadRequest; the name columns are read before the subclass is chosen.
     */
    public static DownloadRequest readFileTask(Context context, Cursor cursor){
        if (cursor != null) {
            DownloadRequest downloadRequest;
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            final String fileName = cursor.getString(cursor.getColumnIndex("file_name"));
            final String saveDir = cursor.getString(cursor.getColumnIndex("save_dir"));
            final String saveName = cursor.getString(cursor.getColumnIndex("save_name"));
            if (type == 4) {
                DownloadRequest2 request2 = new DownloadRequest2(context);
                downloadRequest = request2;
                String baseDir = cursor.getString(cursor.getColumnIndex("base_dir"));
                String paths = cursor.getString(cursor.getColumnIndex("file_paths"));
                int currentIndex = cursor.getInt(cursor.getColumnIndex("current_index"));
                long fileProgress = cursor.getLong(cursor.getColumnIndex("file_current"));
                if (paths == null)paths = "";
                request2.setCurrentIndex(currentIndex);
                // Completed-file bytes come from the current column, which writeTransfer filled
                // with getCompletedFileBytes for this class.
                request2.setCompletedFileBytes(cursor.getLong(cursor.getColumnIndex("current")));
                request2.setCurrentFileBytes(fileProgress);
                // An empty column gives no entries.
                request2.setFilePaths(paths.isEmpty() ? new String[0] : paths.split(","));
                request2.setBaseDirectory(baseDir);
            } else {
                downloadRequest = new DownloadRequest(context);
            }
            // Base fields are applied after the subclass fields, and the name fields after them.
            readTransferBase(downloadRequest, cursor);
            downloadRequest.setTargetName(fileName);
            downloadRequest.setSaveDir(saveDir);
            downloadRequest.setSaveName(saveName);
            return downloadRequest;
        }
        return null;
    }

    /**
     * Requires a non-null cursor on a row; returns null for any type other than 1 to 5.
     */
    public static TransferInfo readTask(Context context, Cursor cursor){
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        if (type == 3) {
            return readCopyTask(context, cursor);
        } else if (type == 1 || type == 4) {
            return readFileTask(context, cursor);
        }else if (type == 2 || type == 5) {
            return readMoveTask(context, cursor);
        }
        return null;
    }

    /**
     * Type 5 builds a FolderUploadRequest with its base directory, path array and index; other
     * types get a plain TransferRequest.
     */
    public static TransferRequest readMoveTask(Context context, Cursor cursor){
        if (cursor != null) {
            TransferRequest uploadRequest;
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            final String fileName = cursor.getString(cursor.getColumnIndex("file_name"));
            final String filePath = cursor.getString(cursor.getColumnIndex("file_path"));
            final String targetPath = cursor.getString(cursor.getColumnIndex("target_path"));
            final String transferPath = cursor.getString(cursor.getColumnIndex("transfer_path"));
            final String saveName = cursor.getString(cursor.getColumnIndex("save_name"));
            if (type == 5) {
                FolderUploadRequest request2 = new FolderUploadRequest(context);
                uploadRequest = request2;
                String baseDir = cursor.getString(cursor.getColumnIndex("base_dir"));
                String paths = cursor.getString(cursor.getColumnIndex("file_paths"));
                int currentIndex = cursor.getInt(cursor.getColumnIndex("current_index"));
                if (paths == null)paths = "";
                request2.setIndex(currentIndex);
                // An empty column gives an empty array rather than one empty path, since splitting
                // an empty string on a comma yields a single empty entry.
                request2.setFilePaths(paths.isEmpty() ? new String[0] : paths.split(","));
                request2.setBaseDirectory(baseDir);
            } else {
                uploadRequest = new TransferRequest(context);
            }
            readTransferBase(uploadRequest, cursor);
            uploadRequest.setFileName(fileName);
            uploadRequest.setFilePath(filePath);
            uploadRequest.setTargetPath(targetPath);
            uploadRequest.setTransferPath(transferPath);
            uploadRequest.setSaveName(saveName);
            return uploadRequest;
        }
        return null;
    }


}
