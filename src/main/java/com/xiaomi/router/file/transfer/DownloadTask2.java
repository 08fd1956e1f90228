/*
 * Copies each path of a DownloadRequest2, in order, into the local save directory, mapping the
 * remote base directory onto it. Paths ending in "/" only create local folders. Other paths are
 * streamed from the stored offset into a temp file through prepareTempFile, copyStream and
 * finishDownload. The request's currentIndex, currentFileBytes and completedFileBytes are the
 * shared state: copyStream advances the byte counter, and each finished file folds it into the
 * completed total and moves the index on. The loop stops at the first failure and returns a coded
 * result, leaving the index on the failed file.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.file.transfer.core.TaskCancelledException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

public class DownloadTask2 extends DownloadWorker {

    public DownloadTask2(Context context, DownloadRequest2 info) {
        super(context, info);
    }

    @Override
    protected TaskResult execute() throws TaskCancelledException {
        final DownloadRequest2 downloadRequest = (DownloadRequest2) info;
        final String baseDir = downloadRequest.getBaseDirectory();
        final String targetDir = downloadRequest.getSaveDir();
        final String[] sourceFilePaths = downloadRequest.getFilePaths();

        // If there are no paths this result is returned unchanged, with success false and code
        // 1000.
        TaskResult result = new TaskResult(false, 1000, "init");
        final int length = sourceFilePaths.length;
        INFO:
        while (downloadRequest.currentIndex < length) {
            // Cancellation is checked before each entry, during the copy and after it, and leaves
            // execute as TaskCancelledException.
            checkCancelled();
            final String sourceFilePath = sourceFilePaths[downloadRequest.currentIndex];
            MyLog.info("{}: start download {} : {}, offset : {}", "TransferManager", downloadRequest.currentIndex, sourceFilePath, downloadRequest.currentFileBytes);

            // Example: base "/a/b", target "/sd/d", source "/a/b/c/f.txt" gives full path
            // "/a/b/c/", which becomes "/sd/d/c/".
            final String saveDir = FilenameUtils.getFullPath(sourceFilePath).replace(baseDir, targetDir);
            // Folder entries are created locally and count as success without touching the byte
            // counters.
            if (sourceFilePath.endsWith("/")) {
                File targetDirFile = new File(saveDir);
                if (!targetDirFile.exists()) {
                    targetDirFile.mkdirs();
                }
                result.success = true;
                result.code = 0;
                result.message = "success";
            } else {
                String fileName = FilenameUtils.getName(sourceFilePath);
                File tempDownloadFile = resolveTempFile(saveDir, fileName, downloadRequest.getSaveName());
                // Must run before openInputStream, because it decides whether the partial temp
                // file is kept and sets the offset used below.
                prepareTempFile(tempDownloadFile);
                updateProgress();
                try {
                    // Opens in append mode so the bytes of a reused partial file stay and new data
                    // follows them.
                    outputStream = new FileOutputStream(tempDownloadFile, true);
                    inputStream = openInputStream(sourceFilePath, downloadRequest.currentFileBytes);

                    copyStream(inputStream, outputStream);
                    checkCancelled();

                    // file downloaded
                    finishDownload(tempDownloadFile);
                    // Clears the temp file name that prepareTempFile recorded.
                    downloadRequest.setFileName(null);
                    long currentFileBytes = downloadRequest.currentFileBytes;
                    downloadRequest.completedFileBytes += currentFileBytes;
                    downloadRequest.currentFileBytes = 0;
                    result.success = true;
                    result.code = 0;
                    result.message = "success";
                } catch (IOException e) {
                    MyLog.error("{} {}", "TransferManager", e.getMessage());
                    // Sorts the failure by cause: no mounted storage gives 1001, free space below
                    // the request total gives 1002, and anything else gives 1100 with the
                    // exception message.
                    if (!TransferUtils.isExternalStorageMounted()) {
                        result.success = false;
                        result.code = 1001;
                        result.message = "no external";
                    } else if (DisplayUtil.getAvailableExternalStorage() < info.getTotalBytes()) {
                        result.success = false;
                        result.code = 1002;
                        result.message = "no enough space";
                    } else {
                        result.success = false;
                        result.code = 1100;
                        result.message = e.getMessage();
                    }
                } catch (StopRequest request) {
                    // Only code 1007 drops the offset, so the next attempt starts that file over;
                    // other stop codes keep the offset for resuming.
                    if (request.code == 1007) {
                        // reset
                        downloadRequest.currentFileBytes = 0;
                    }
                    result.success = false;
                    result.code = request.code;
                    result.message = request.getMessage();
                } finally {
                    try {
                        IOUtils.closeQuietly(inputStream);
                        IOUtils.closeQuietly(outputStream);
                    } catch (Exception ignored) {

                    }
                }
                // Breaking here skips the index increment, so currentIndex still points at the
                // failed file.
                if (!result.success) {
                    break INFO;
                }
            }
            checkCancelled();
            MyLog.info("{}: success download {} : {}", "TransferManager", downloadRequest.currentIndex, sourceFilePath);
            if (result.success || downloadRequest.currentIndex < length - 1) {
                // Clearing the offset makes the next file start at byte 0.
                downloadRequest.currentIndex++;
                downloadRequest.currentFileBytes = 0;
            } else {
                break INFO;
            }
        }

        return result;
    }

    @Override
    protected void prepareTempFile(File tempDownloadFile) {
        DownloadRequest2 downloadRequest = ((DownloadRequest2) info);
        long fileLength = tempDownloadFile.length();
        if (fileLength == 0 || fileLength != downloadRequest.currentFileBytes || downloadRequest.getLastProgressTime() == 0) {
            // no download yet or last progress unknown
            tempDownloadFile.delete();
            downloadRequest.currentFileBytes = 0;
            MyLog.debug("{} : target temp download file exist, but size not match, delete it! {}-{}" + fileLength, "TransferManager", info.getLastProgressTime(), fileLength);
        } else {
            MyLog.debug("{} : target temp download file exist, reuse it.  length : {}", "TransferManager", fileLength);
            downloadRequest.currentFileBytes = fileLength;
        }

        ((DownloadRequest2) info).setFileName(tempDownloadFile.getName());
    }

    @Override
    protected DownloadRequest2 getInfo() {
        return (DownloadRequest2) super.getInfo();
    }

    /**
     * Here bytesTotal holds the time of the last notification and bytesLast the byte count at that
     * time. Calls less than 1500 ms after the last notification do nothing. Example: 300000 new
     * bytes over 2000 ms gives 1000 * 300000 / 2000 = 150000 bytes per second. A negative speed,
     * seen when the offset has dropped back to 0, is reported as 0.
     */
    protected void updateProgress() {
        final DownloadRequest2 downloadRequest = getInfo();
        long now = System.currentTimeMillis();
        long delta = now - bytesTotal;
        long currentBytes = downloadRequest.completedFileBytes + downloadRequest.currentFileBytes;
        final long increment = currentBytes - bytesLast;
        if (delta > 1500) {
            long speed = 1000 * increment / delta;
            bytesTotal = now;
            bytesLast = currentBytes;
            notifyProgress(downloadRequest.completedFileBytes + downloadRequest.currentFileBytes,
                    downloadRequest.getTotalBytes(),
                    Math.max(0, speed));
        }
    }

    private void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException, TaskCancelledException {
        byte[] buffer = new byte[32768];
        int num;
        final DownloadRequest2 downloadRequest = (DownloadRequest2) info;
        MyLog.debug("{} begin transfer data, init current : {}", "TransferManager", downloadRequest.currentFileBytes);
        while ((num = inputStream.read(buffer)) != -1) {
            checkCancelled();
            outputStream.write(buffer, 0, num);
            // The counter grows right after each write, so it matches the temp file length that
            // prepareTempFile checks on resume.
            downloadRequest.currentFileBytes += num;
            updateProgress();
        }
    }

}
