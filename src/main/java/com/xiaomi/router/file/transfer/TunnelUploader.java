/*
 * Sends a local file through a TunnelJNI session and turns that session's callbacks into one
 * blocking result. upload opens the file and creates an anonymous TunnelJNI whose callbacks feed
 * it file bytes, skip to a resume offset, report progress, and record the outcome in a shared
 * UploadResult. upload then waits on this instance's monitor. finishUpload and cancel both set
 * finished and notify that monitor, while each upload call resets finished and replaces the tunnel
 * field.
 */
package com.xiaomi.router.file.transfer;

import android.util.Log;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.tunnel.TunnelFactory;
import com.xiaomi.router.tunnel.TunnelJNI;
import com.xiaomi.router.tunnel.TunnelParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Uploads one file over the tunnel. upload blocks until a callback finishes it, cancel is called,
 * or 28 s pass without activity.
 */
public class TunnelUploader implements Uploader {
    private static final String TAG = "TunnelUploader";

    private static final int SPEED_INTERVAL_MS = 1000;

    private final String filePath;
    private final String fileName;
    /**
     * Remote destination folder, taken from the item's sourceUrl and joined with fileName when the
     * tunnel parameters are built.
     */
    private final String directory;

    /**
     * lastSampleTime, lastAckOffset and speed form the speed sample; every setup callback resets
     * them, and onUploadACK advances them.
     */
    private long lastSampleTime;
    private long lastAckOffset;
    private long speed;

    /**
     * Volatile because cancel and the tunnel callbacks may write these while upload reads them in
     * its wait loop.
     */
    private volatile boolean finished;
    private volatile long lastActivityTime;

    TunnelJNI tunnel;

    private static final int MAX_ATTEMPTS = 11;

    public TunnelUploader(UploadItem task) {
        this.filePath = task.getLocalPath();
        this.directory = task.getSourceUrl();
        // fileName is the last segment of the local path, so the remote copy keeps the local
        // file's name.
        fileName = org.apache.commons.io.FilenameUtils.getName(filePath);
    }

    public TunnelUploader(String localPath, String fileName, String directory) {
        this.filePath = localPath;
        this.directory = directory;
        this.fileName = org.apache.commons.io.FilenameUtils.getName(filePath);
    }

    @Override
    public UploadResult upload(final ProgressListener listener) throws IOException {
        String filePath = this.filePath;
        String fileName = this.fileName;
        String directory = this.directory;
        finished = false;
        final InputStream inputStream = new FileInputStream(filePath);
        final long fileLength = new File(filePath).length();

        // Starts at code -1, so an upload ended by an outside cancel, which leaves result alone,
        // returns -1 with a null message.
        final UploadResult result = new UploadResult(-1, null, null);

        tunnel = new TunnelJNI() {
            @Override
            protected void onUploadSetup(long offset, String fileId) {
                lastActivityTime = System.currentTimeMillis();
                lastSampleTime = System.currentTimeMillis();
                lastAckOffset = offset;
                speed = 0;

                // A positive offset resumes from that byte, so the stream is advanced past it
                // before the first read.
                if (offset > 0) {
                    try {
                        skipBytes(offset, inputStream);
                    } catch (IOException e) {
                        finishUpload(-1, e.getMessage(), null);
                    }
                }
            }

            @Override
            protected int onUploadRead(byte[] buffer) {
                int count = 0;
                try {
                    count = inputStream.read(buffer);
                } catch (IOException e) {
                    finishUpload(-1, e.getMessage(), null);
                }
                // End of file (-1) and a read error both come back to the tunnel as 0 bytes; the
                // error case also finishes the upload.
                return Math.max(0, count);
            }

            @Override
            protected void onUploadACK(long confirmedOffset, String fileId, boolean completed) {
                lastActivityTime = System.currentTimeMillis();

                long byteDelta = confirmedOffset - lastAckOffset;
                long timeDelta = System.currentTimeMillis() - lastSampleTime;
                // Keeps the division below from dividing by zero when an ACK lands in the same
                // millisecond as the last sample.
                if (timeDelta == 0) {
                    timeDelta = 1;
                }
                // Example: 10000 new bytes after 500 ms exceed 8192, so speed becomes 10000 * 1000
                // / 500 = 20000 bytes per second; 3000 bytes after 300 ms with a nonzero speed
                // take no new sample, and the old speed is reported.
                if (timeDelta > SPEED_INTERVAL_MS
                        || (speed == 0 && byteDelta > 2048)
                        || byteDelta > 8192) {
                    speed = byteDelta * 1000 / timeDelta;
                    lastSampleTime = System.currentTimeMillis();
                    lastAckOffset = confirmedOffset;
                }
                if (listener != null) {
                    listener.onProgress(confirmedOffset, fileLength, speed);
                }
                if (completed) {
                    finishUpload(HttpURLConnection.HTTP_OK, "success", org.apache.commons.io.FilenameUtils.getName(fileId));
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                MyLog.error("{} onError : {}", TAG, errorMsg);
                finishUpload(errorCode, errorMsg, null);
            }

            private void skipBytes(long expectPos, InputStream inputStream) throws IOException {
                long leftBytes = expectPos;
                while (leftBytes > 0) {
                    // skip may move fewer bytes than asked, so the loop repeats until the whole
                    // offset is consumed.
                    long skipPos = inputStream.skip(leftBytes);
                    if (skipPos == -1) {
                        throw new IOException("unexcept skip position");
                    }
                    leftBytes -= skipPos;
                }
            }

            private void finishUpload(int resultCode, String reason, String finalFileName) {
                // result is filled and finished is set before notifyAll, so the waiting upload
                // finds a complete result when it wakes; a later call overwrites the earlier
                // values.
                finished = true;
                MyLog.error("{} notifyEnd : {}, finalPath : {}", TAG, reason, finalFileName);
                result.code = resultCode;
                result.message = reason;
                result.path = finalFileName;

                synchronized (TunnelUploader.this) {
                    MyLog.debug("{} upload thread notifyAll()", (Object) TAG);
                    TunnelUploader.this.notifyAll();
                }

                // Any outcome other than 200 also tears down the tunnel.
                if (resultCode != HttpURLConnection.HTTP_OK) {
                    cancel();
                }
            }
        };
        TunnelParams tunnelParams = TunnelFactory.createParams(XMRouterApplication.sContext,
                new File(directory, fileName).getAbsolutePath(), "-1", "-1");
        // Without tunnel parameters nothing is sent, and the stream is closed in the else branch
        // because the finally below is not reached.
        if (tunnelParams != null) {
            tunnel.uploadFile(tunnelParams.isLocal(), tunnelParams.getHost(), tunnelParams.getPort(), tunnelParams.getDeviceMac(),
                    tunnelParams.getToken(), tunnelParams.getOwnerId(), tunnelParams.getProductId(), tunnelParams.getSecret(),
                    tunnelParams.getPrivateId(), tunnelParams.getSessionId(), tunnelParams.getFileId());
            synchronized (this) {
                try {
                    MyLog.debug("{} upload thread wait for complete", (Object) TAG);
                    while (!finished) {
                        // Reset before each wait, so the check below measures time since the later
                        // of this wait's start and the last setup or ACK. Example: an ACK 5 s into
                        // a 30 s wait leaves 25 s, under 28000 ms, so the loop waits again.
                        lastActivityTime = System.currentTimeMillis();
                        wait(30000);
                        if (System.currentTimeMillis() - lastActivityTime > 28000) {
                            Log.d(TAG, "time out");
                            cancel();
                            result.code = -1;
                            result.message = "time out";
                            break;
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Restores the interrupt flag that catching InterruptedException cleared, so
                    // callers up the stack still see it.
                    Thread.currentThread().interrupt();
                    cancel();
                    result.code = -1;
                    result.message = "interrupted";
                } finally {
                    org.apache.commons.io.IOUtils.closeQuietly(inputStream);
                }
            }
        } else {
            result.code = -1;
            result.message = "create tunnel param filed";
            org.apache.commons.io.IOUtils.closeQuietly(inputStream);
        }
        MyLog.debug("{} upload thread complete", (Object) TAG);
        return result;
    }

    @Override
    public void cancel() {
        // finished is set before notifying so the wait loop in upload exits instead of waiting
        // again.
        finished = true;
        synchronized (this) {
            notifyAll();
        }
        // Local copy, so a concurrent cancel cannot null the field between the check and the
        // call.
        TunnelJNI tunnel = this.tunnel;
        if (tunnel != null) {
            tunnel.cancel();
            // Clearing the field makes repeated cancel calls skip the native cancel.
            this.tunnel = null;
        }
    }
}
