/*
 * Converts transfer tasks to and from rows of one table. fromCursor picks a restore method by the
 * type column. Each method builds an empty task of the right class, fillTaskFromCursor fills the
 * shared columns, and subclass-specific columns are read after that. toContentValues writes the
 * same columns the other way. Several column names do not match the fields they hold: type holds
 * the priority, complete_time the total bytes, message the path and fail_code the progress. The
 * read and write sides must keep these pairings matched.
 */
package com.xiaomi.router.file.transfer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.xiaomi.router.common.util.StringUtils;
import com.xiaomi.router.file.transfer.core.TransferTask2;

public class TransferTaskMapper {

    /**
     * The cursor must already be on the row to restore.
     */
    private static void fillTaskFromCursor(TransferTask2 task, Cursor cursor) {
        final long taskId = cursor.getLong(cursor.getColumnIndex("_id"));
        final long current = cursor.getLong(cursor.getColumnIndex("current"));
        final long total = cursor.getLong(cursor.getColumnIndex("total"));
        final int type = cursor.getInt(cursor.getColumnIndex("type"));
        final int statue = cursor.getInt(cursor.getColumnIndex("statue"));
        final long crateTime = cursor.getLong(cursor.getColumnIndex("create_time"));
        final long completeTime = cursor.getLong(cursor.getColumnIndex("complete_time"));
        final String groupName = cursor.getString(cursor.getColumnIndex("group_name"));
        final String url = cursor.getString(cursor.getColumnIndex("url"));
        final int failCode = cursor.getInt(cursor.getColumnIndex("fail_code"));
        final String message = cursor.getString(cursor.getColumnIndex("message"));
        final int readed = cursor.getInt(cursor.getColumnIndex("readed"));

        task.setTaskId(taskId);
        task.setState(statue);
        task.setPriority(type);
        task.setDownloadedBytes(current);
        task.setFileSize(total);
        task.setStartTime(crateTime);
        task.setTotalBytes(completeTime);
        task.setUrl(url);
        task.setStatusText(groupName);
        task.setPath(message);
        task.setProgress(failCode);
        // The retry limit is reset to 0 on restore, whatever value toContentValues saved in
        // network_type.
        task.setRetryLimit(0);
        // Only a readed value of 1 hides the task; any other value shows it.
        task.setHidden(readed == 1);
    }

    public static TransferTask2 fromCursor(Context context, Cursor cursor) {
        // Any type other than 1 to 5 returns null, so callers must handle a null task.
        final int taskType = cursor.getInt(cursor.getColumnIndex("type"));
        // 3: 复制任务; 1, 4: FileTask; 2, 5: UploadItem
        if (taskType == 3) {
            return copyTaskFromCursor(context, cursor);
        } else if (taskType == 1
                || taskType == 4) {
            return fileTaskFromCursor(context, cursor);
        } else if (taskType == 2
                || taskType == 5) {
            return moveTaskFromCursor(context, cursor);
        } else {
            return null;
        }
    }


    public static FileTask fileTaskFromCursor(Context context, Cursor cursor) {
        if (cursor != null) {
            final int type = cursor.getInt(cursor.getColumnIndex("type"));
            final String fileName = cursor.getString(cursor.getColumnIndex("file_name"));
            final String dirName = cursor.getString(cursor.getColumnIndex("save_dir"));
            final String saveName = cursor.getString(cursor.getColumnIndex("save_name"));

            FileTask task;
            if (type == 4) {
                // Type 4 restores a FolderDownloadInfo with its file list, its index within that
                // list and its offset into the current file.
                task = new FolderDownloadInfo(context);
                final String baseDir = cursor.getString(cursor.getColumnIndex("base_dir"));
                String filePaths = cursor.getString(cursor.getColumnIndex("file_paths"));
                final int currentIndex = cursor.getInt(cursor.getColumnIndex("current_index"));
                final long currentFileSize = cursor.getLong(cursor.getColumnIndex("file_current"));
                // A null list becomes "", which gives no entries.
                filePaths = filePaths == null ? "" : filePaths;

                ((FolderDownloadInfo) task).setFileIndex(currentIndex);
                ((FolderDownloadInfo) task).setCompletedBytes(cursor.getLong(cursor.getColumnIndex("current")));
                ((FolderDownloadInfo) task).setOffset(currentFileSize);
                ((FolderDownloadInfo) task).setFiles(filePaths.isEmpty() ? new String[0] : filePaths.split(","));
                ((FolderDownloadInfo) task).setFolderPath(baseDir);
            } else {
                task = new FileTask(context);
            }
            // Shared columns are filled after the folder fields. They set downloaded bytes from
            // the same current column.
            fillTaskFromCursor(task, cursor);
            // file_name goes to saveName and save_name to fileName, mirroring toContentValues.
            task.setSaveName(fileName);
            task.setSaveDir(dirName);
            task.setFileName(saveName);
            return task;
        }
        return null;
    }

    public static UploadItem moveTaskFromCursor(Context context, Cursor cursor) {
        if (cursor != null) {
            final int type = cursor.getInt(cursor.getColumnIndex("type"));
            // For uploads the file_name column holds the content hash, and target_path holds the
            // source url. FileTask and CopyTask store other values in these columns.
            final String contentHash = cursor.getString(cursor.getColumnIndex("file_name"));
            final String localPath = cursor.getString(cursor.getColumnIndex("file_path"));
            final String sourceUrl = cursor.getString(cursor.getColumnIndex("target_path"));
            final String localFileName = cursor.getString(cursor.getColumnIndex("transfer_path"));
            final String finalPath = cursor.getString(cursor.getColumnIndex("save_name"));

            UploadItem task;
            // 从数据库解析
            if (type == 5) {
                // Type 5 restores a FolderUploadInfo. Unlike folder downloads, no per-file offset
                // is stored for it.
                task = new FolderUploadInfo(context);
                final String folderName = cursor.getString(cursor.getColumnIndex("base_dir"));
                String filePaths = cursor.getString(cursor.getColumnIndex("file_paths"));
                filePaths = filePaths == null ? "" : filePaths;
                final int currentIndex = cursor.getInt(cursor.getColumnIndex("current_index"));
                ((FolderUploadInfo) task).setFileIndex(currentIndex);
                ((FolderUploadInfo) task).setFiles(filePaths.isEmpty() ? new String[0] : filePaths.split(","));
                ((FolderUploadInfo) task).setFolderName(folderName);
            } else {
                task = new UploadItem(context);
            }
            fillTaskFromCursor(task, cursor);
            // 填入其他属性
            task.setContentHash(contentHash);
            task.setLocalPath(localPath);
            task.setSourceUrl(sourceUrl);
            task.setFileName(localFileName);
            task.setFinalPath(finalPath);
            return task;
        }
        return null;
    }

    /**
     * 从数据库读取复制任务
     */
    public static CopyTask copyTaskFromCursor(Context context, Cursor cursor) {
        if (cursor != null) {
            // The restore constructor attaches the CopyWorker, and the fields are set below.
            CopyTask task = new CopyTask(context);
            fillTaskFromCursor(task, cursor);
            // 从数据库解析
            final int taskId = cursor.getInt(cursor.getColumnIndex("task_id"));
            final int copyType = cursor.getInt(cursor.getColumnIndex("copy_type"));
            final int currentIndex = cursor.getInt(cursor.getColumnIndex("current_index"));
            String filePaths = cursor.getString(cursor.getColumnIndex("file_paths"));
            filePaths = filePaths == null ? "" : filePaths;
            final String targetPath = cursor.getString(cursor.getColumnIndex("target_path"));
            // 填入其他属性
            task.setTaskId2(taskId);
            task.setCopyType(copyType);
            task.setTargetPath(targetPath);
            task.setCurrentIndex(currentIndex);
            task.setPaths(StringUtils.split(filePaths, ","));
            return task;
        }
        return null;
    }


    /**
     * FileTask is checked before UploadItem and CopyTask, and each branch also handles its folder
     * subclass, so a FolderDownloadInfo gets both the FileTask columns and its own.
     */
    public static void toContentValues(ContentValues values, TransferTask2 item) {
        values.put("create_time", item.getStartTime());
        values.put("complete_time", item.getTotalBytes());
        values.put("current", item.getDownloadedBytes());
        values.put("total", item.getFileSize());
        values.put("statue", item.getState());
        values.put("type", item.getPriority());
        values.put("readed", item.isHidden() ? 1 : 0);
        values.put("fail_code", item.getProgress());
        values.put("network_type", item.getRetryLimit());
        putIfNotEmpty(values, "message", item.getPath());
        putIfNotEmpty(values, "group_name", item.getStatusText());
        putIfNotEmpty(values, "url", item.getUrl());
        if (item instanceof FileTask) {
            final FileTask task = ((FileTask) item);
            putIfNotEmpty(values, "file_name", task.getSaveName());
            putIfNotEmpty(values, "save_dir", task.getSaveDir());
            putIfNotEmpty(values, "save_name", task.getFileName());
            if (item instanceof FolderDownloadInfo) {
                putIfNotEmpty(values, "base_dir", ((FolderDownloadInfo) item).getFolderPath());
                putIfNotEmpty(values, "file_paths", StringUtils.join(((FolderDownloadInfo) item).getFiles(), ","));
                values.put("current_index", ((FolderDownloadInfo) item).getFileIndex());
                values.put("file_current", ((FolderDownloadInfo) item).getOffset());
                // This replaces the current value written above with the completed bytes, matching
                // the setCompletedBytes read of the same column on restore.
                values.put("current", ((FolderDownloadInfo) item).getCompletedBytes());
            }
        } else if (item instanceof UploadItem) {
            final UploadItem task = (UploadItem) item;
            putIfNotEmpty(values, "file_name", task.getContentHash());
            putIfNotEmpty(values, "file_path", task.getLocalPath());
            putIfNotEmpty(values, "target_path", task.getSourceUrl());
            putIfNotEmpty(values, "transfer_path", task.getFileName());
            putIfNotEmpty(values, "save_name", task.getFinalPath());
            // 文件夹上传
            if (item instanceof FolderUploadInfo) {
                FolderUploadInfo folderTask = (FolderUploadInfo) item;
                putIfNotEmpty(values, "base_dir", folderTask.getFolderName());
                putIfNotEmpty(values, "file_paths", StringUtils.join(folderTask.getFiles(), ","));
                values.put("current_index", folderTask.getFileIndex());
            }
        } else if (item instanceof CopyTask) {
            final CopyTask task = (CopyTask) item;
            values.put("task_id", task.getTaskId2());
            values.put("copy_type", task.getCopyType());
            values.put("current_index", task.getCurrentIndex());
            putIfNotEmpty(values, "file_paths", StringUtils.join(task.getPaths(), ","));
            putIfNotEmpty(values, "target_path", task.getTargetPath());
        }
    }

    private static void putIfNotEmpty(ContentValues values, String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            // A null value is stored as an empty string, so it reads back as "" rather than null.
            values.put(key, value == null ? "" : value);
        }
    }
}
