/*
 * Downloads a list of remote paths into the task's save directory one entry at a time, reusing
 * DownloadTask's naming, remote stream and rename steps. Resume state lives in the
 * FolderDownloadInfo: fileIndex is the current entry, offset its bytes on disk, and completedBytes
 * the sum of finished entries. doWork maps each remote parent folder under the save directory and
 * stops at the first failing file, so a later run resumes at the same index and offset.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;

import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.file.transfer.core.TaskCancelledException;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FolderDownloadExecutor extends DownloadTask {

    public FolderDownloadExecutor(Context context, FolderDownloadInfo task) {
        super(context, task);
    }

    @Override
    protected FileTask getTask() {
        return getFolderTask();
    }

    protected FolderDownloadInfo getFolderTask() {
        return (FolderDownloadInfo) super.getTask();
    }

    @Override
    protected TaskResult doWork() throws TaskCancelledException {
        FolderDownloadInfo task = (FolderDownloadInfo) this.task;
        String rootPath = task.getFolderPath();
        String[] files = task.getFiles();

        TaskResult result = new TaskResult(false, 1000, "init");

        int fileCount = files.length;
        // Starts from the stored fileIndex and writes the counter back into the task, so a failed
        // or cancelled run restarts at the same entry.
        for (; task.fileIndex < fileCount; ++task.fileIndex) {
            checkCancelled();

            String path = files[task.fileIndex];
            RouterLog.info("{}: start download {} : {}, offset : {}", "TransferManager", task.fileIndex, path, task.offset);

            // With rootPath "/pics" and save dir "/sdcard/dl", "/pics/trip/a.jpg" has parent
            // "/pics/trip/", which becomes "/sdcard/dl/trip/".
            String newParentPath = FilenameUtils.getFullPath(path).replace(rootPath, task.getSaveDir());
            // An entry whose mapped folder resolves outside the save directory, for example
            // through "..", ends the whole run with code 1100.
            if (!isInsideDir(task.getSaveDir(), newParentPath)) {
                result.success = false;
                result.code = 1100;
                result.message = "invalid path : " + path;
                return result;
            }
            if (path.endsWith("/")) { // create 'empty' folder
                new File(newParentPath).mkdirs();
                result.success = true;
                result.code = 0;
                result.message = "success";
            } else {
                // task.getFileName() holds the temporary name of a partly downloaded entry,
                // letting prepareFile reuse it; it is cleared after each finished file so the next
                // entry gets a fresh unique name.
                File file = prepareFile(newParentPath, FilenameUtils.getName(path), task.getFileName());
                checkExistingFile(file);

                // report current progress after reset file
                reportProgress();


                try {
                    output = new FileOutputStream(file, true);
                    input = openRemoteStream(path, task.offset);

                    transferData(input, output);

                    checkCancelled();
                    moveToFinal(file);
                    task.setFileName(null);
                    // Adds the finished entry's bytes before offset is cleared; swapping these
                    // lines would drop the entry from the total.
                    task.completedBytes += task.offset;
                    task.offset = 0;

                    result.success = true;
                    result.code = 0;
                    result.message = "success";
                } catch (IOException e) {
                    RouterLog.error("{} {}", "TransferManager", e.getMessage());

                    if (!TransferFileUtils.isExternalStorageMounted()) {
                        result.success = false;
                        result.code = TransferErrorCodes.ERROR_NO_STORAGE;
                        result.message = "no external";
                    } else if (DisplayUtil.getFreeStorageBytes() < task.getFileSize()) {
                        result.success = false;
                        result.code = TransferErrorCodes.ERROR_NO_SPACE;
                        result.message = "no enough space";
                    } else {
                        result.success = false;
                        result.code = 1100;
                        result.message = e.getMessage();
                    }

                } catch (StopRequest e) {
                    // After an HTTP 416 the stored offset is dropped, so the next
                    // checkExistingFile deletes the partial file and starts at byte 0.
                    if (e.code == 1007) {
                        task.offset = 0;
                    }
                    result.success = false;
                    result.code = e.code;
                    result.message = e.getMessage();
                } finally {
                    try {
                        IOUtils.closeQuietly(input);
                        IOUtils.closeQuietly(output);
                    } catch (Exception ignore) {
                    }
                }

                // a failed file stops the whole folder download
                if (!result.success) {
                    return result;
                }
            }

            checkCancelled();
            RouterLog.info("{}: success download {} : {}", "TransferManager", task.fileIndex, path);

            if (!result.success && task.fileIndex >= fileCount - 1) { // 如果已经是最后一个，就保留result并跳出
                break;
            }

            task.offset = 0;
        }

        return result;
    }

    /**
     * Canonical paths resolve ".." and symbolic links; the trailing separator keeps "/sdcard/dl2"
     * from counting as inside "/sdcard/dl". An unresolvable path gives false.
     */
    private static boolean isInsideDir(String baseDir, String targetDir) {
        try {
            String basePath = new File(baseDir).getCanonicalPath();
            String targetPath = new File(targetDir).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.equals(basePath) || targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void checkExistingFile(File file) {
        FolderDownloadInfo task = (FolderDownloadInfo) this.task;
        long len = file.length();
        if (len != 0 && len == task.offset && task.getDownloadedBytes() != 0) {
            // reuse this file
            RouterLog.debug("{} : target temp download file exist, reuse it.  length : {}", "TransferManager", len);
            task.offset = len;
        } else {
            // delete this file
            file.delete();
            task.offset = 0;
            RouterLog.debug("{} : target temp download file exist, but size not match, delete it! {}-{}" + len, "TransferManager", task.getDownloadedBytes(), len);
        }

        task.setFileName(file.getName());
    }

    /**
     * Advances the task's offset instead of bytesDone, so folder progress is completedBytes plus
     * offset.
     */
    private void transferData(InputStream input, OutputStream output) throws IOException, TaskCancelledException {

        byte buffer[] = new byte[32768];
        int len;
        FolderDownloadInfo task = (FolderDownloadInfo) this.task;
        RouterLog.debug("{} begin transfer data, init current : {}", "TransferManager", task.offset);
        while ((len = input.read(buffer)) != -1) {
            checkCancelled();

            output.write(buffer, 0, len);
            task.offset += len;

            reportProgress();
        }
    }

    /**
     * bytesTotal holds the time of the last report and lastUpdateTime the byte total at that
     * report. A report goes out only after more than 1.5 s: 3,000,000 new bytes over 2000 ms give
     * 1,500,000 bytes per second. Math.max keeps the speed at zero when the total dropped after a
     * partial file was deleted.
     */
    protected void reportProgress() {
        FolderDownloadInfo task = (FolderDownloadInfo) this.task;
        long now = System.currentTimeMillis();

        long speedDeltaTime = now - bytesTotal;
        long speedDeltaBytes = task.completedBytes + task.offset - lastUpdateTime;

        if (speedDeltaTime > 1500) {
            long currentSpeed = (speedDeltaBytes * 1000) / speedDeltaTime;
            bytesTotal = now;
            lastUpdateTime += speedDeltaBytes;

            reportProgress(task.completedBytes + task.offset, task.getFileSize(), Math.max(0, currentSpeed));
        }
    }
}
