/*
 * Downloads one file from a URL into a save directory on a background AsyncTask, reporting
 * progress and results to a listener on the main thread. Data is written first to a unique
 * "name.ext.rtdownload" temp file. A leftover temp file shorter than the known total size is
 * resumed with an HTTP Range request, and the temp file is renamed to its final name once the
 * stream ends. The stream comes over HTTP while the router bridge is logged in and from
 * TunnelFactory otherwise. Progress notifications are throttled to one per 1.5 s, and cancel()
 * stops the copy loop and closes both streams.
 */
package com.xiaomi.router.file;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.AsyncTaskExecutor;
import com.xiaomi.router.common.util.StringUtils;
import com.xiaomi.router.file.helper.FileInfoParser;
import com.xiaomi.router.tunnel.TunnelFactory;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Each start() resets the counters, so one instance can be restarted; it holds the streams and
 * listener of only the latest run.
 */
public class DownloadTask {
    private Context context;
    private String url;
    private String savePath;
    private DownloadListener2 listener;

    /**
     * Applied only for a resumed download (startFrom above 0), asking for the rest of the file,
     * for example "bytes=4096-". The speed baseline is moved to the resume point so the first
     * progress reading does not count already-saved bytes.
     */
    public void setRangeHeader(HttpURLConnection httpConn, long startFrom) {
        if (startFrom > 0) {
            String rangeHeader = "bytes=" + startFrom + "-";
            httpConn.setRequestProperty("Range", rangeHeader);
            lastNotifyBytes = startFrom;
        }
    }

    // current downloaded bytes
    private long downloadedBytes = 0;

    // total file size in bytes.
    private long totalBytes = -1;

    // 记录上次的进度和时间；
    private long lastNotifyTime;
    /**
     * Byte count at the last progress notification, used as the baseline for the next speed check.
     */
    private long lastNotifyBytes;

    /**
     * Written by cancel() on the caller's thread and read by the copy loop on the worker thread,
     * hence volatile.
     */
    private volatile boolean cancelled;

    private AsyncTask<String, Integer, Void> downloadTask;

    private String fileName;

    private Handler mainHandler;

    /**
     * A totalSize of -1 means unknown. It is then filled from Content-Length on a fresh HTTP
     * download.
     */
    public DownloadTask(Context context, String url, String savePath, long totalSize) {
        this.url = url;
        this.savePath = savePath;
        this.totalBytes = totalSize;
        this.context = context;

        // Listener callbacks are posted here so they run on the main thread whatever thread
        // triggers them.
        mainHandler = new Handler(Looper.getMainLooper());

        // The local file name is derived from the URL and later made unique inside the save
        // directory.
        fileName = FileInfoParser.getFileName(url);
    }

    public void start(DownloadListener2 listener) {
        // State is reset before a new run; downloadedBytes may be raised again by
        // checkExistingTempFile if a partial temp file is resumed.
        cancelled = false;
        downloadedBytes = 0;
        lastNotifyBytes = 0;
        this.listener = listener;
        downloadTask = new AsyncTask<String, Integer, Void>() {
            @Override
            protected void onCancelled() {
                //取消下载也关闭inputStream的方法
                IOUtils.closeQuietly(inputStream);
                IOUtils.closeQuietly(outputStream);
            }

            protected Void downloadInBackground(String... params) {
                // No MD5 is passed, so the save file always comes from getUniqueFile.
                File dstFile = getSaveFile(savePath,
                        fileName, null);
                // Must run before the request is opened, because downloadedBytes set here becomes
                // the Range offset.
                checkExistingTempFile(dstFile);
                try {
                    // The temp file is opened in append mode so resumed bytes are written after
                    // the existing content.
                    outputStream = new FileOutputStream(dstFile, true);
                    // The first call always notifies because lastNotifyTime starts at 0, so the
                    // listener sees the starting offset at once.
                    reportProgress();

                    inputStream = openInputStream(context, url,
                            downloadedBytes);
                    boolean hasErrorOccur = copyStream(inputStream, outputStream);
                    // A fully copied stream is renamed and reported through onFinished. A
                    // cancelled copy reports onSuccess and leaves the temp file in place, so a
                    // later start can resume from it.
                    if (!hasErrorOccur) {
                        dstFile = renameToFinal(dstFile);
                        notifyFinished(dstFile);
                    } else {
                        notifySuccess();
                    }
                } catch (IOException e) {
                    // IO failures reach the listener only if the task was not cancelled; see
                    // notifyError.
                    notifyError(e);
                } finally {
                    IOUtils.closeQuietly(inputStream);
                    IOUtils.closeQuietly(outputStream);
                }
                return null;
            }

            @Override
            protected Void doInBackground(String... params) {
                return downloadInBackground(params);
            }
        };
        // The URL and save path are passed as task params, though the task reads the fields
        // directly.
        AsyncTaskExecutor.execute(downloadTask, new String[]{url, savePath});
    }

    /**
     * Strips the last extension, turning "a.mp4.rtdownload" into "a.mp4". If the rename fails, the
     * temp file is deleted and an IOException is thrown.
     */
    protected File renameToFinal(File targetFile) throws IOException {
        if (targetFile == null || !targetFile.exists()) {
            throw new IOException("download save file not existed!");
        }
        File dstFile = new File(org.apache.commons.io.FilenameUtils.removeExtension(targetFile
                .getAbsolutePath()));
        if (!targetFile.renameTo(dstFile)) {
            targetFile.delete();
            throw new IOException(
                    "rename file error after download completeds");
        }
        return dstFile;
    }

    /**
     * Creates the directory if needed. A non-empty md5 naming an existing file in it wins;
     * otherwise a fresh unique temp name is used.
     */
    protected File getSaveFile(String dir, String name, String md5) {
        File saveDir = new File(dir);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }

        if (!TextUtils.isEmpty(md5) && new File(dir, md5).exists()) {
            return new File(dir, md5);
        }

        return getUniqueFile(dir, name, 0);
    }

    /**
     * Finds the first counter whose plain name is free and returns that name plus ".rtdownload".
     * Example: if "a.mp4" exists but "a(1).mp4" does not, it returns ".../a(1).mp4.rtdownload".
     * The temp file with that name may already exist, which is what allows resuming.
     */
    private File getUniqueFile(String dir, String name, int counter) {
        String filename = StringUtils.join(
                ".",
                new String[]{org.apache.commons.io.FilenameUtils.getBaseName(name)
                        + (counter > 0 ? "(" + counter + ")" : ""),
                        org.apache.commons.io.FilenameUtils.getExtension(name)});
        File candidate = new File(dir + File.separator
                + filename);
        if (!candidate.exists()) {
            return new File(candidate.getAbsolutePath() + ".rtdownload");
        } else {
            return getUniqueFile(dir, name, counter + 1);
        }
    }

    /**
     * Keeps a non-empty temp file only when it is strictly shorter than the known total. With the
     * default total of -1 no length qualifies, so any leftover temp file is deleted and the
     * download restarts from 0.
     */
    protected void checkExistingTempFile(File file) {
        if (file.exists()) {
            long fileLen = file.length();
            if (fileLen != 0 && fileLen < totalBytes) {
                RouterLog.debug(
                        "{} : target temp download file exist, reuse it.  length : {}",
                        "TransferManager", fileLen);
                downloadedBytes = fileLen;
            } else {
                file.delete();
                downloadedBytes = 0;
                RouterLog.debug(
                        "{} : target temp download file exist, but size not match, delete it! {}-{}" + fileLen,
                        "TransferManager", downloadedBytes, fileLen);
            }
        }
    }

    /**
     * 503 and the redirect codes 301, 302, 303 and 307 fail with their own messages. Otherwise a
     * resumed request must answer 206 and a fresh one 200. For example, a server that ignores
     * Range and returns 200 for startFrom 4096 is rejected rather than appended.
     */
    private void checkResponseCode(int respCode, long startFrom)
            throws IOException {
        if (respCode == 503) {
            throw new IOException("service unavaliable");
        } else if (respCode == HttpURLConnection.HTTP_MOVED_PERM
                || respCode == HttpURLConnection.HTTP_MOVED_TEMP
                || respCode == HttpURLConnection.HTTP_SEE_OTHER
                || respCode == 307) { // 307, temporarily moved
            throw new IOException("redirect not support yet");
        }

        int expectedResponseCode = startFrom > 0 ? HttpURLConnection.HTTP_PARTIAL
                : HttpURLConnection.HTTP_OK;
        if (respCode != expectedResponseCode) {
            throw new IOException("error response code : " + respCode);
        }
    }

    private void readContentLength(HttpURLConnection httpConn) {
        int len = httpConn.getContentLength();
        // Only a fresh download takes Content-Length as the total, since a ranged reply's length
        // covers just the remaining bytes.
        if (len > 0 && downloadedBytes <= 0) {
            totalBytes = len;
        }
    }

    // returns true when cancelled before the end of the stream, false once the stream is fully copied
    private boolean copyStream(InputStream input, OutputStream output)
            throws IOException {
        // Copies in 32 KiB chunks, updating the byte count and possibly notifying after every
        // chunk, and checks the cancel flag only after a chunk is written.
        byte[] buffer = new byte[32 * 1024];
        while (true) {
            final int length = input.read(buffer);
            if (length == -1) {
                return false;
            }
            output.write(buffer, 0, length);
            downloadedBytes += length;
            reportProgress();
            if (cancelled) {
                return true;
            }
        }
    }

    protected void reportProgress() {
        final long now = System.currentTimeMillis();
        // The 1500 ms gate also keeps the divisor below non-zero. The speed value is used only to
        // skip a notification when the byte count went backwards.
        if (now - lastNotifyTime > 1500)  // 第一时间先触发
        {
            final long bytes = downloadedBytes;
            long speed = (bytes - lastNotifyBytes) * 1000
                    / (now - lastNotifyTime);
            if (speed >= 0) {
                lastNotifyTime = now;
                lastNotifyBytes = bytes;
                notifyProgress();
            }
        }
    }

    // 在此方法中返回单个文件下载对应的inputStream
    // 小米路由器是否存在本地局域网Http API也在此方法中得到处理
    protected InputStream openInputStream(Context context, String url, long range) throws IOException {
        // A logged-in bridge uses a direct HTTP GET on the download URL FileApi builds. Otherwise
        // the tunnel stream is opened with the same byte offset.
        if (RouterBridge.getInstance().isLoggedIn()) {
            RouterLog.info("TransferManager",
                    (Object) "local mode.  download from http");
            String url2 = FileApi.buildDownloadUrl(RouterBridge.getInstance(), url);
            HttpURLConnection con = openConnection2(url2, null);
            setRangeHeader(con, range);
            try {
                con.connect();
                checkResponseCode(con.getResponseCode(), range);
                readContentLength(con);
                return con.getInputStream();
            } catch (IOException e) {
                // The connection is closed before rethrowing, so a rejected response leaves no
                // open connection behind.
                con.disconnect();
                throw e;
            }
        } else {
            return TunnelFactory.openStream(context, url, range, true, null);
        }
    }

    /**
     * Opens a GET with a 10 s connect and 15 s read timeout; the second argument is not used.
     */
    protected HttpURLConnection openConnection2(String url2, Object object) throws IOException {
        URL url = new URL(url2);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setConnectTimeout(10000);
        con.setReadTimeout(15000);
        con.setRequestMethod("GET");
        return con;
    }

    /**
     * The flag stops the copy loop after its current chunk and silences error reports.
     * cancel(true) may interrupt the worker, and onCancelled closes both streams.
     */
    public void cancel() {
        cancelled = true;
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
    }

    public void notifySuccess() {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess();
                }
            });
        }
    }

    /**
     * Errors raised after cancel() are dropped, since closing the streams during cancellation can
     * itself cause IO failures.
     */
    public void notifyError(final Throwable ex) {
        if (listener != null && !cancelled) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(ex);
                }
            });
        }
    }

    public void notifyFinished(final File file) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinished(file);
                }
            });
        }
    }

    public void notifyProgress() {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The counters are read when the runnable runs on the main thread, so the
                    // listener may see values newer than at posting time.
                    listener.onProgress(downloadedBytes, totalBytes);
                }
            });
        }
    }

    /**
     * onSuccess follows a cancelled copy, onFinished a completed one with the renamed file, and
     * onError any IO failure while not cancelled.
     */
    public interface DownloadListener2 {
        void onSuccess();

        void onProgress(long current, long max);

        void onFinished(File file);

        void onError(Throwable ex);
    }

    /**
     * Shared between the worker, which opens and closes them, and onCancelled, which closes them
     * on cancellation.
     */
    FileOutputStream outputStream = null;
    InputStream inputStream = null;
}
