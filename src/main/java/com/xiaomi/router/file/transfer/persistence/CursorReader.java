/*
 * Converts rows of the tb_transfer table into transfer task objects, and converts task objects
 * back into ContentValues for saving. Each read method picks the concrete class from the row's
 * type column (4 gives a folder download, 5 a folder upload). It then fills the shared columns
 * through fillCommonFields and the columns only that kind of task uses. fillContentValues is the
 * reverse path and branches on the object's runtime class, not its type field. The cursor must
 * already sit on a row and contain every column read, since getColumnIndex returns -1 for an
 * absent column and the getter then fails.
 */
package com.xiaomi.router.file.transfer.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.xiaomi.router.common.util.StringUtils;
import com.xiaomi.router.file.transfer.CopyInfo;
import com.xiaomi.router.file.transfer.DownloadInfo;
import com.xiaomi.router.file.transfer.FolderDownloadInfo;
import com.xiaomi.router.file.transfer.FolderUploadInfo;
import com.xiaomi.router.file.transfer.TransferInfo;
import com.xiaomi.router.file.transfer.UploadInfo;

public class CursorReader {

    /**
     * Reads the columns every task kind shares and copies them onto info, whatever its subclass.
     * Three mappings are not one to one: the value from complete_time is passed to setSpeed,
     * group_name goes to setName, and readed counts as true only when it is exactly 1, so any
     * other value gives false.
     */
    private static void fillCommonFields(TransferInfo info, Cursor cursor) {
        //从cursor读取公共数据
        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        long current = cursor.getLong(cursor.getColumnIndex("current"));
        long total = cursor.getLong(cursor.getColumnIndex("total"));
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        int status = cursor.getInt(cursor.getColumnIndex("statue"));
        long createTime = cursor.getLong(cursor.getColumnIndex("create_time"));
        long speedOrCompleteTime = cursor.getLong(cursor.getColumnIndex("complete_time"));
        String macAddress = cursor.getString(cursor.getColumnIndex("group_name"));
        String displayPath = cursor.getString(cursor.getColumnIndex("url"));
        String message = cursor.getString(cursor.getColumnIndex("message"));
        int readInt = cursor.getInt(cursor.getColumnIndex("readed"));
        boolean isReaded = readInt == 1;
        //把数据填充到info公共字段
        info.setId(id);
        info.setStatus(status);
        info.setType(type);
        info.setProgress(current);
        info.setTotalSize(total);
        info.setCreateTime(createTime);
        info.setSpeed(speedOrCompleteTime);
        info.setDisplayPath(displayPath);
        info.setName(macAddress);
        info.setMessage(message);
        info.setChecked(isReaded);
    }

    /**
     * Returns null when cursor is null. Otherwise it builds a DownloadInfo from the current row,
     * or a FolderDownloadInfo when the type column is 4. The folder fields are set before
     * fillCommonFields and the download fields after, all on the one object kept in downloadInfo,
     * so for folder rows the plain instance made first is dropped.
     */
    public static DownloadInfo readDownloadInfo(Context context, Cursor cursor) {
        DownloadInfo downloadInfo = null;
        if (cursor != null) {
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            String fileName = cursor.getString(cursor.getColumnIndex("file_name"));
            String saveDir = cursor.getString(cursor.getColumnIndex("save_dir"));
            String saveName = cursor.getString(cursor.getColumnIndex("save_name"));
            //新建info实例,默认为普通文件下载
            downloadInfo = new DownloadInfo(context);
            //如果是文件夹下载，则新建文件夹下载实例
            if (type == 4) {
                downloadInfo = new FolderDownloadInfo(context);
                String baseFolderPath = cursor.getString(cursor.getColumnIndex("base_dir"));
                String filesString = cursor.getString(cursor.getColumnIndex("file_paths"));
                // A null list becomes "", which gives no entries, while "a,b" gives ["a", "b"].
                if (null == filesString) {
                    filesString = "";
                }
                // current_index and file_current are written only for folder downloads by
                // fillContentValues and are read back here unchanged.
                int pos = cursor.getInt(cursor.getColumnIndex("current_index"));
                long current = cursor.getLong(cursor.getColumnIndex("file_current"));
                //设置文件夹下载任务的数据
                ((FolderDownloadInfo) downloadInfo).setCurrentIndex(pos);
                ((FolderDownloadInfo) downloadInfo).setFileCurrent(current);
                ((FolderDownloadInfo) downloadInfo).setFiles(filesString.isEmpty() ? new String[0] : filesString.split(","));
                ((FolderDownloadInfo) downloadInfo).setFolderPath(baseFolderPath);
            }
            //读取公共数据，并添充到info
            fillCommonFields(downloadInfo, cursor);
            //读取和填充下载数据特有的字段
            downloadInfo.setSourcePath(fileName);
            downloadInfo.setDirectory(saveDir);
            downloadInfo.setFileName(saveName);
        }
        return downloadInfo;
    }

    /**
     * Follows the same pattern as readDownloadInfo for uploads: a null cursor gives null, and type
     * 5 switches to FolderUploadInfo. The file_name column is loaded into setFileId. Folder
     * uploads restore only current_index; there is no file_current read for them.
     */
    public static UploadInfo readUploadInfo(Context context, Cursor cursor) {
        UploadInfo uploadInfo = null;
        if (cursor != null) {
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            String fileId = cursor.getString(cursor.getColumnIndex("file_name"));
            String filePath = cursor.getString(cursor.getColumnIndex("file_path"));
            String directory = cursor.getString(cursor.getColumnIndex("target_path"));
            String fileName = cursor.getString(cursor.getColumnIndex("save_name"));
            //初始化任务为普通文件上传
            uploadInfo = new UploadInfo(context);
            //文件夹上传
            if (type == 5) {
                uploadInfo = new FolderUploadInfo(context);
                String baseFolderPath = cursor.getString(cursor.getColumnIndex("base_dir"));
                String filesString = cursor.getString(cursor.getColumnIndex("file_paths"));
                if (null == filesString) {
                    filesString = "";
                }
                int currentIndex = cursor.getInt(cursor.getColumnIndex("current_index"));
                ((FolderUploadInfo) uploadInfo).setCurrentIndex(currentIndex);
                ((FolderUploadInfo) uploadInfo).setFiles(filesString.isEmpty() ? new String[0] : filesString.split(","));
                ((FolderUploadInfo) uploadInfo).setFolderPath(baseFolderPath);
            }
            fillCommonFields(uploadInfo, cursor);
            uploadInfo.setFileId(fileId);
            uploadInfo.setFilePath(filePath);
            uploadInfo.setDirectory(directory);
            uploadInfo.setFileName(fileName);
        }
        return uploadInfo;
    }

    /**
     * Copy rows have no subclass choice. The common fields are filled first; then task_id becomes
     * the index, copy_type the mode and current_index the completed count. A null file_paths is
     * turned into an empty string before StringUtils.split, so that call never receives null.
     */
    public static CopyInfo readCopyInfo(Context context, Cursor cursor) {
        CopyInfo copyInfo = null;
        if (cursor != null) {
            //读取公共数据
            copyInfo = new CopyInfo(context);
            fillCommonFields(copyInfo, cursor);
            //读取复制的特有字段
            int copyIndex = cursor.getInt(cursor.getColumnIndex("task_id"));
            int copyMode = cursor.getInt(cursor.getColumnIndex("copy_type"));
            int position = cursor.getInt(cursor.getColumnIndex("current_index"));
            String files = cursor.getString(cursor.getColumnIndex("file_paths"));
            if (null == files) {
                files = "";
            }
            String targetPath = cursor.getString(cursor.getColumnIndex("target_path"));
            //给copyInfo特有字段赋值
            copyInfo.setIndex(copyIndex);
            copyInfo.setMode(copyMode);
            copyInfo.setPath(targetPath);
            copyInfo.setCompletedCount(position);
            copyInfo.setFiles(StringUtils.split(files,","));
        }
        return copyInfo;
    }

    /**
     * Writes the common columns, then the columns of the matching subtype. The folder checks sit
     * inside the DownloadInfo and UploadInfo branches because the folder classes are subclasses of
     * those, so they would never be reached as separate else-if branches. An info matching none of
     * the three branches gets only the common columns. message and _id are never written, so an
     * update leaves the stored message and row id as they were.
     */
    public static void fillContentValues(ContentValues values, TransferInfo info) {
        values.put("create_time", info.getCreateTime());
        values.put("complete_time", info.getCompleteTime());
        values.put("current", info.getProgress());
        values.put("total", info.getTotalSize());
        values.put("statue", info.getStatus());
        values.put("type", info.getType());
        values.put("readed", info.isChecked() ? 1 : 0);
        putStringIfNotEmpty(values, "group_name", info.getName());
        putStringIfNotEmpty(values, "url", info.getDisplayPath());
        //判断info类型，填充info特有的字段
        if (info instanceof DownloadInfo) {
            putStringIfNotEmpty(values, "file_name", ((DownloadInfo) info).getSourcePath());
            putStringIfNotEmpty(values, "save_dir", ((DownloadInfo) info).getDirectory());
            putStringIfNotEmpty(values, "save_name", ((DownloadInfo) info).getFileName());
            //如果是文件夹下载，则填充文件夹下载特有字段
            if (info instanceof FolderDownloadInfo) {
                putStringIfNotEmpty(values, "base_dir", ((FolderDownloadInfo) info).getFolderPath());
                putStringIfNotEmpty(values, "file_paths", StringUtils.join(((FolderDownloadInfo) info).getFiles(),","));
                values.put("current_index", ((FolderDownloadInfo) info).getCurrentIndex());
                values.put("file_current", ((FolderDownloadInfo) info).getFileCurrent());
            }
        } else if (info instanceof UploadInfo) {
            putStringIfNotEmpty(values, "file_name", ((UploadInfo) info).getFileId());
            putStringIfNotEmpty(values, "file_path", ((UploadInfo) info).getFilePath());
            putStringIfNotEmpty(values, "target_path", ((UploadInfo) info).getDirectory());
            putStringIfNotEmpty(values, "save_name", ((UploadInfo) info).getFileName());
            //如果是文件夹上传
            if (info instanceof FolderUploadInfo) {
                putStringIfNotEmpty(values, "base_dir", ((FolderUploadInfo) info).getFolderPath());
                //连接成字符串
                putStringIfNotEmpty(values, "file_paths", StringUtils.join(((FolderUploadInfo) info).getFiles(),","));
                values.put("current_index", ((FolderUploadInfo) info).getCurrentIndex());
            }
        } else if (info instanceof CopyInfo) {
            values.put("task_id", ((CopyInfo) info).getIndex());
            values.put("copy_type", ((CopyInfo) info).getMode());
            // current_index is shared by folder downloads, folder uploads and copies; for copies
            // it holds the completed count, which readCopyInfo reads back into setCompletedCount.
            values.put("current_index", ((CopyInfo) info).getCompletedCount());
            //连接成字符串
            putStringIfNotEmpty(values, "file_paths", StringUtils.join(((CopyInfo) info).getFiles(), ","));
            putStringIfNotEmpty(values, "target_path", ((CopyInfo) info).getPath());
        }
    }

    /**
     * Stores value under key with null replaced by "", so such a column holds an empty string
     * rather than SQL NULL; an empty value is still stored, since only the key is tested.
     */
    private static void putStringIfNotEmpty(ContentValues values, String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            values.put(key, value == null ? "" : value);
        }
    }
}
