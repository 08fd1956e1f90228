/*
 * Downloads one remote file to local storage on an AsyncTask, resuming from a partial temp file
 * and reporting to a listener on the main thread. start picks a '.rtdownload' temp name, reuses or
 * deletes an existing temp file and opens it for append. The source is a plain HTTP GET with a
 * Range header in local mode, or otherwise a tunnel stream from the same offset. The copy loop
 * counts bytes, throttles progress and polls the cancelled flag set by cancel; on completion,
 * renaming strips the temp suffix.
 */
package com.xiaomi.router.file;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.AsyncTaskUtils;
import com.xiaomi.router.common.util.StringUtils;
import com.xiaomi.router.file.helper.FileUtil;
import com.xiaomi.router.tunnel.TunnelHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.http.HttpStatus;

public class AsyncTunnelDownloader {

    DownloadListener listener;
    String url;
    String saveDir;
    String fileName;
    long downloadedBytes = 0;
    /**
     * -1 means size unknown. The constructor's sizeHint may set it, and start falls back to the
     * stream's available() count when it is still -1.
     */
    long totalBytes = -1;
    FileOutputStream outputStream = null;
    InputStream inputStream = null;
    private long lastUpdateTime;
    private long lastDownloadedBytes;
    /**
     * Volatile because cancel runs on the caller's thread while the worker thread polls it in the
     * copy loop.
     */
    private volatile boolean cancelled;
    private Handler mainHandler;
    private AsyncTask<String, Integer, Void> downloadTask;
    Context context;

    public interface DownloadListener {
        public void onCompleted(File file);

        public void onError(Throwable error);

        public void onProgress(long current, long total);

        public void onCancelled();
    }

    public AsyncTunnelDownloader(Context context, String remoteMiDiskPath, String saveDir, long sizeHint) {
        this.url = remoteMiDiskPath;
        this.saveDir = saveDir;
        this.totalBytes = sizeHint;
        this.context = context;
        mainHandler = new Handler(Looper.getMainLooper());
        fileName = FileUtil.getFileName(url);
    }

    public void start(DownloadListener listener) {
        cancelled = false;
        downloadedBytes = 0;
        this.listener = listener;
        downloadTask = new AsyncTask<String, Integer, Void>() {

            @Override
            protected Void doInBackground(String... strings) {
                File saveFile = resolveSaveFile(saveDir, fileName, null);
                checkTempFile(saveFile);
                try {
                    // Append mode keeps the bytes reused by checkTempFile, so resumed data lands
                    // after them.
                    outputStream = new FileOutputStream(saveFile, true);
                    updateProgress();
                    inputStream = openStream(context, url, downloadedBytes);

                    if (totalBytes == -1) {
                        totalBytes = inputStream.available();
                    }

                    // copyStream returns true only when it stopped because of cancel; the temp
                    // file is then left unrenamed.
                    if (copyStream(inputStream, outputStream)) {
                        notifyCancelled();
                    } else {
                        File finalFile = finalizeFile(saveFile);
                        notifyCompleted(finalFile);
                    }

                } catch (IOException e) {
                    // notifyFailed posts nothing while cancelled is set, so a cancelled download
                    // reports only onCancelled.
                    if (cancelled) {
                        notifyCancelled();
                    }
                    notifyFailed(e);
                } finally {
                    IOUtils.closeQuietly(inputStream);
                    IOUtils.closeQuietly(outputStream);
                }
                return null;
            }


            @Override
            protected void onCancelled() {
                IOUtils.closeQuietly(inputStream);
                IOUtils.closeQuietly(outputStream);
            }
        };
        AsyncTaskUtils.executeTask(downloadTask, url, saveDir);
    }

    /**
     * Renaming strips the last extension, the temp suffix, so movie.mp4.rtdownload becomes
     * movie.mp4. If the rename fails, the temp file is deleted and the method throws, so the
     * download is reported as an error.
     */
    protected File finalizeFile(File saveFile) throws IOException {
        if (saveFile != null && saveFile.exists()) {
            final File finalFile = new File(FilenameUtils
                    .removeExtension(saveFile.getAbsolutePath()));
            if (!saveFile.renameTo(finalFile)) {
                saveFile.delete();
                throw (new IOException("rename file error after download completeds"));
            } else {
                return finalFile;
            }

        } else {
            throw new IOException("download save file not existed!");
        }
    }

    /**
     * An existing file named expectedFileName wins. start passes null, so there a fresh temp name
     * always comes from uniqueFile.
     */
    protected File resolveSaveFile(String dir, String filename,
                                   String expectedFileName) {
        File saveDir = new File(dir);

        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        File saveFile;
        if (!TextUtils.isEmpty(expectedFileName)
                && new File(saveDir, expectedFileName).exists()) {
            saveFile = new File(saveDir, expectedFileName);
        } else {
            saveFile = uniqueFile(dir, filename, 0);
        }
        return saveFile;
    }

    /**
     * Recurses with n+1 until the final name without the temp suffix is free, then returns that
     * name plus '.rtdownload'. For example, with movie.mp4 and movie(1).mp4 present, n=2 yields
     * movie(2).mp4.rtdownload. An existing temp file under that name is returned as is, for
     * checkTempFile to reuse or delete.
     */
    private File uniqueFile(String dir, String filename, int n) {
        String file = StringUtils.join(".",
                FilenameUtils.getBaseName(filename)
                        + (n > 0 ? ("(" + n + ")") : ""),
                FilenameUtils.getExtension(filename));
        File target = new File(dir + File.separator + file);
        if (!target.exists()) {
            return new File(target.getAbsolutePath() + ".rtdownload");
        } else {
            return uniqueFile(dir, filename, n + 1);
        }
    }

    /**
     * Reuses a temp file only when its length is above zero and below totalBytes; for example, 400
     * bytes of a 1000-byte file resumes at offset 400. A file that is empty, of full or greater
     * length, or present while totalBytes is -1, is deleted, and the download restarts at 0.
     */
    protected void checkTempFile(File saveFile) {
        if (saveFile.exists()) {
            long length = saveFile.length();
            if (length != 0
                    && length < totalBytes) {
                MyLog.log(
                        "{} : target temp download file exist, reuse it.  length : {}",
                        "TransferManager", length);
                downloadedBytes = length;
            } else {
                saveFile.delete();
                downloadedBytes = 0;
                MyLog.log("{} : target temp download file exist, but size not match, delete it! {}-{}" + length,
                        "TransferManager", downloadedBytes, length);
            }
        }
    }

    /**
     * Requests the remainder from the resume offset, e.g. 'bytes=400-', and moves the speed
     * baseline there. A fresh download sends no Range header.
     */
    public void setRangeHeader(HttpURLConnection connection, long downloadedBytes) {
        if (downloadedBytes > 0) {
            connection.setRequestProperty("Range", "bytes=" + downloadedBytes + "-");
            lastDownloadedBytes = downloadedBytes;
        }
    }

    /**
     * 503 and the redirect codes 301, 302, 303 and 307 fail at once. Otherwise a resumed request
     * must get 206 and a fresh one 200, so a 200 reply to a ranged request is rejected instead of
     * appended.
     */
    private void checkResponseCode(int responseCode, long downloadedBytes) throws IOException {
        if (responseCode == HttpStatus.SC_SERVICE_UNAVAILABLE) {
            throw new IOException("service unavaliable");
        } else if (responseCode == HttpStatus.SC_MOVED_TEMPORARILY
                || responseCode == HttpStatus.SC_MOVED_PERMANENTLY
                || responseCode == HttpStatus.SC_SEE_OTHER
                || responseCode == HttpStatus.SC_TEMPORARY_REDIRECT) {
            throw new IOException("redirect not support yet");
        } else {
            int expected = downloadedBytes > 0 ? HttpStatus.SC_PARTIAL_CONTENT
                    : HttpStatus.SC_OK;
            if (responseCode != expected) {
                throw new IOException("error response code : " + responseCode);
            }
        }
    }

    /**
     * Taken only for a fresh download, because a ranged response's length covers just the
     * remainder; zero or -1 keeps the current value.
     */
    private void readContentLength(HttpURLConnection connection) {
        int readTotalBytes = connection.getContentLength();
        if (readTotalBytes > 0 && downloadedBytes <= 0) {
            this.totalBytes = readTotalBytes;
        }
    }

    /**
     * Copies in 32 KB chunks and checks the flag after each write, so up to one chunk lands after
     * cancel. Returns false at end of stream.
     */
    private boolean copyStream(InputStream inputStream, OutputStream out)
            throws IOException {
        byte[] buffer = new byte[32 * 1024];
        while (true) {
            int bytesBeRead = inputStream.read(buffer);
            if (bytesBeRead == -1)
                break;
            out.write(buffer, 0, bytesBeRead);
            downloadedBytes += bytesBeRead;

            updateProgress();
            if (cancelled) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports at most once per 1.5 s, and lastUpdateTime starts at 0, so the first call on an
     * instance passes. Example: 3,000,000 new bytes over 2000 ms give 1,500,000 bytes/s, which is
     * not negative, so the baseline moves and progress is posted.
     */
    protected void updateProgress() {
        long curTime = System.currentTimeMillis();
        if (curTime - lastUpdateTime > 1500) {
            long speed = (downloadedBytes - lastDownloadedBytes) * 1000
                    / (curTime - lastUpdateTime);
            if (speed >= 0) {
                lastUpdateTime = curTime;
                lastDownloadedBytes = downloadedBytes;
                notifyProgress();
            }
        }
    }

    /**
     * In local mode, the status and length are checked before the body is handed back, and the
     * connection is dropped if a check throws.
     */
    protected InputStream openStream(Context context, String remoteMiDiskPath, long downloadedBytes) throws IOException {
        InputStream inputStream = null;
        if (RouterBridge.getInstance().isLocalMode()) {
            MyLog.logWithTag("TransferManager", "local mode.  download from http");
            HttpURLConnection connection = openConnection2(FileApi.getDownloadUrl(RouterBridge.getInstance(), remoteMiDiskPath), null);
            setRangeHeader(connection, downloadedBytes);
            connection.connect();

            try {
                int responseCode = connection.getResponseCode();
                checkResponseCode(responseCode, downloadedBytes);
                readContentLength(connection);
                inputStream = connection.getInputStream();
            } catch (IOException e) {
                connection.disconnect();
                throw e;
            }

        } else {
						inputStream = TunnelHelper.openDownloadStream(context, remoteMiDiskPath, downloadedBytes, true, null);
        }
        return inputStream;
    }

    protected HttpURLConnection openConnection2(String path, Object authCookie) throws IOException {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // A stalled connect or read throws an IOException, which start reports through
        // notifyFailed.
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(15 * 1000);
        conn.setRequestMethod("GET");
        return conn;
    }

    /**
     * The flag is set before the task is cancelled, so the copy loop and notifyFailed already see
     * it; cancel(true) also interrupts the worker thread.
     */
    public void cancel() {
        cancelled = true;
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
    }

    public void notifyCancelled() {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancelled();
                }
            });
        }
    }

    public void notifyFailed(final Throwable error) {
        if (listener != null && !cancelled) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(error);
                }
            });
        }
    }

    public void notifyCompleted(final File completedFile) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCompleted(completedFile);
                }
            });
        }
    }

    /**
     * Both byte counts are read when the runnable runs, so they may be newer than when it was
     * posted.
     */
    public void notifyProgress() {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(downloadedBytes, totalBytes);
                }
            });
        }
    }

}
