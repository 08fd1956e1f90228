/*
 * Uploads a list of local files one by one, each through a new Uploader that uses HTTP when logged
 * in to the router and the tunnel otherwise. The task's fileIndex is the cursor: it advances after
 * a success or a 1004 result. The loop stops at the first other failure or once the worker is
 * terminal, so a later run resumes at the failed file.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;

import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;

import org.apache.commons.io.FilenameUtils;

import java.io.IOException;

public class FolderUploadExecutor extends UploadExecutor {
    public FolderUploadExecutor(Context context, FolderUploadInfo task) {
        super(context, task);
    }

    @Override
    protected TaskResult doWork() {
        stopRequest = null;
        sentBytes = 0;
        bytesTotal = 0;
        FolderUploadInfo task = (FolderUploadInfo) this.task;
        String[] files = task.getFiles();
        String fileName = task.getFileName();
        String sourceUrl = task.getSourceUrl();
        String folderName = task.getFolderName();
        // An empty file list skips the loop and returns this failure with code 0.
        TaskResult result = new TaskResult(false, 0, "");
        int fileCount = task.getFiles().length;

        while (!isTerminal() && task.getFileIndex() < fileCount) {
            try {
                String path = files[task.getFileIndex()];
                // With folder name "/sdcard/Photos" and source URL "/dl/Photos",
                // "/sdcard/Photos/a/b.jpg" gives parent "/dl/Photos/a/".
                String parentPath = FilenameUtils.getFullPath(path.replace(folderName, sourceUrl));
                RouterLog.info("{} : start upload {} : {}", "TransferManager", task.getFileIndex(), path);

                checkFile(path);
                uploader = createUploader(path, fileName, parentPath);
                applyResult(uploader.upload(new Uploader.ProgressListener() {
                    // A new listener per file starts lastSent at 0, so cumulative reports of 100
                    // then 250 bytes add 100 and 150 to the task total.
                    long lastSent;

                    @Override
                    public void onProgress(long current, long total, long avgSpeed) {
                        task.setDownloadedBytes(task.getDownloadedBytes() + (current - lastSent));
                        lastSent = current;

                        reportProgress(task.getDownloadedBytes(), task.getFileSize(), 0);
                    }
                }), result);
            } catch (IOException e) {
                e.printStackTrace();
                result.success = false;
                result.code = 0;
                result.message = "IOException";
            } catch (StopRequest e) {
                result.success = false;
                result.code = e.code;
                result.message = e.getMessage();
            } finally {
                // a failed file ends the upload unless it was marked as skippable (1004)
                if (result.success || result.code == 1004) {
                    // Rewriting the flag keeps a skipped 1004 file from making the returned result
                    // a failure.
                    result.success = true;
                    task.setFileIndex(task.getFileIndex() + 1);
                } else {
                    break;
                }
            }


        }

        return result;
    }

    @Override
    public void onCancelled() {
        // Only the current file's uploader is cancelled; it is null before the first file starts.
        if (uploader != null) {
            uploader.cancel();
        }
    }

    protected Uploader createUploader(String path, String destName, String destFolder) {
        Uploader uploader;
        if (RouterBridge.getInstance().isLoggedIn()) {
            uploader = new UploadTask2(path, destName, destFolder);
        } else {
            uploader = new TunnelUploader(path, destName, destFolder);
        }
        return uploader;
    }
}
