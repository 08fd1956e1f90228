/*
 * Implements TransferWorker.doWork for one UploadItem. doWork resets per-run counters, picks an
 * Uploader by login state, and checks the local file and the remote upload capability before it
 * blocks in Uploader.upload. The progress listener cannot throw checked exceptions, so it stores a
 * cancellation or a disconnect in fields that doWork raises once upload returns. StopRequest and
 * IOException become a failed TaskResult with a code; a 200 response becomes a successful one and
 * sets the item's final path.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;

import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.file.FileVolumeHelper;
import com.xiaomi.router.file.transfer.core.TaskCancelledException;
import com.xiaomi.router.file.transfer.core.TransferWorker;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Runs one UploadItem through an Uploader. Failures become a TaskResult; only cancellation
 * escapes as TaskCancelledException.
 */
public class UploadExecutor extends TransferWorker<UploadItem> {

    /**
     * Set by the progress listener when checkCancelled throws; doWork rethrows it after upload
     * returns.
     */
    protected TaskCancelledException cancelError;

    /**
     * Set by the progress listener when the remote upload capability disappears during the
     * transfer.
     */
    protected StopRequest stopRequest;

    protected Uploader uploader;

    protected long sentBytes = 0;

    public UploadExecutor(Context context, UploadItem task) {
        super(context, task);
    }

    @Override
    protected TaskResult doWork() throws TaskCancelledException {
        // Clears state from an earlier run, so a repeated doWork on this executor does not see the
        // previous run's cancellation or byte counts.
        stopRequest = null;
        cancelError = null;
        sentBytes = 0;
        bytesTotal = 0;
        bytesDone = 0;
        UploadItem task = (UploadItem) this.task;
        String localPath = task.getLocalPath();
        // A new Uploader is created for each run; onCancelled cancels whichever one this field
        // holds.
        uploader = createUploader(task);
        TaskResult result = new TaskResult(false, 0, "");
        Uploader.UploadResult response;
        try {
            checkFile(localPath);
            if (FileVolumeHelper.hasRemoteUploadCapability()) {
                response = uploader.upload(new Uploader.ProgressListener() {

                    @Override
                    public void onProgress(long currentBytes, long totalBytes, long responseRate) {
                        bytesDone = currentBytes;
                        reportProgress(bytesDone, totalBytes, responseRate);
                        try {
                            checkCancelled();
                        } catch (TaskCancelledException e) {
                            e.printStackTrace();
                            cancelError = e;
                        }

                        if (!FileVolumeHelper.hasRemoteUploadCapability()) {
                            UploadItem task = (UploadItem) UploadExecutor.this.task;
                            task.setDownloadedBytes(0);
                            // Cancelling makes upload return, and the StopRequest recorded next is
                            // then thrown as code 1003.
                            uploader.cancel();
                            stopRequest = new StopRequest(1003, "router disconnected!");
                        }
                    }
                });
                // Cancellation is checked before the disconnect request, so a run that hit both
                // reports the cancellation.
                if (cancelError != null) {
                    throw cancelError;
                }
                if (stopRequest != null) {
                    throw stopRequest;
                }
                int code = response.code;
                if (code != HttpURLConnection.HTTP_OK) {
                    // Example: a tunnel time-out returns code -1, which becomes StopRequest 1100
                    // with message "wrong response code : -1 msg : time out".
                    throw new StopRequest(1100, "wrong response code : " + code + " msg : " + response.message);
                }
                MyLog.info("{} : upload response content : {}", "TransferManager", response.message);
                task.setFinalPath(response.path);
                // Only reached with code 200, so applyResult takes its success branch and sets
                // code 0.
                applyResult(response, result);
            } else {
                throw new StopRequest(1003, "router disconnected!");
            }
        } catch (StopRequest e) {
            e.printStackTrace();
            result.success = false;
            result.code = e.code;
            result.message = e.getMessage();
        } catch (IOException e) {
            e.printStackTrace();
            result.success = false;
            // IOExceptions from the uploader, such as a failed file open, all map to code 1100.
            result.code = 1100;
            result.message = e.getMessage();
        }
        return result;
    }

    @Override
    public void onCancelled() {
        final UploadItem task = (UploadItem) this.task;
        task.setDownloadedBytes(0);
        // uploader is null if cancellation arrives before any doWork has created one.
        if (uploader != null) {
            uploader.cancel();
        }
    }

    protected Uploader createUploader(UploadItem item) {
        // Logged-in sessions use UploadTask2; otherwise the file goes through TunnelUploader.
        if (RouterBridge.getInstance().isLoggedIn()) {
            return new UploadTask2(item);
        } else {
            return new TunnelUploader(item);
        }
    }

    protected void checkFile(String path) throws StopRequest {
        File file = new File(path);
        // The checks run in order, so a missing path yields 1004 before the directory check (1005)
        // and the readability check (1006).
        if (!file.exists()) {
            throw new StopRequest(1004, "file not exist : " + path);
        } else if (file.isDirectory()) {
            throw new StopRequest(1005, "cannot upload directory : " + path);
        } else if (!file.canRead()) {
            throw new StopRequest(1006, "no read permission : " + path);
        }
    }

    //check all response code
    protected void applyResult(Uploader.UploadResult response, TaskResult result) {
        int code = response.code;
        if (code != HttpURLConnection.HTTP_OK) {
            result.success = false;
            result.code = code;
            result.message = "wrong response code : " + code + " " + response.message;
            MyLog.error("{} {}", "TransferManager", result.message);
        } else {
            task.setFinalPath(response.path);
            result.success = true;
            result.code = 0;
            result.message = "response success : " + code;
        }
    }

    //check only response code is 200
    protected void checkResponse(Uploader.UploadResult response) throws StopRequest, IOException {
        // Unlike applyResult, a non-200 code throws here instead of filling a TaskResult.
        int code = response.code;
        if (code != HttpURLConnection.HTTP_OK) {
            throw new StopRequest(1100, "wrong response code : " + code + " msg : " + response.message);
        }
        MyLog.info("{} : upload response content : {}", "TransferManager", response.message);
        task.setFinalPath(response.path);
    }
}
