/*
 * Downloads one router file into a local directory on a background AsyncTask, writing to a
 * ".rtdownload" temp file that is renamed to its final name once the copy finishes. start picks
 * the temp file, resumes from its existing length when it is a usable partial, opens either an
 * HTTP stream with a Range header or a tunnel stream, and copies chunks while posting throttled
 * progress. The worker thread and the main thread share downloadedBytes, the cancelled flag and
 * the two stream fields. All listener callbacks are posted to the main looper.
 */
package com.xiaomi.router.file;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.AsyncTaskUtils;
import com.xiaomi.router.common.util.StringUtils;
import com.xiaomi.router.file.helper.FilePathHelper;
import com.xiaomi.router.tunnel.TunnelFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

/**
 * http 文件下载器
 */
public class FileDownloader {
    private Context context;
    /**
     * Counts bytes already in the temp file, including any resumed prefix, so it doubles as the
     * resume offset.
     */
    private long downloadedBytes = 0;
    private String remotePath;
    private String fileName;
    private String localDir;
    /**
     * Starts as the caller's length and may be replaced by the server's Content-Length on a fresh
     * download.
     */
    private long totalBytes;

    private DownloadListener2 listener;
    /**
     * These stream fields are written by the worker and closed from onCancelled on the main
     * thread, so they must be fields, not locals.
     */
    FileOutputStream fileOutput = null;
    InputStream inputStream = null;
    private Handler mainHandler;
    private AsyncTask<String, Integer, Void> downloadTask;
    /**
     * Volatile because cancel sets it on the caller's thread while copyStream polls it on the
     * worker.
     */
    private volatile boolean cancelled;
    /**
     * Both start at zero, so the first reportProgressIfDue call always fires.
     */
    private long lastProgressTime;
    private long lastProgressBytes;

    /**
     * Every method is invoked through mainHandler, so implementations run on the main thread.
     */
    public interface DownloadListener2 {
        void onProgress(long progress, long size);

        void onComplete(File savedFile);

        void onError(Throwable e);

        void onCancel();

    }

    public FileDownloader(Context context, String filePath, String saveDir, long contentLength) {
        this.remotePath = filePath;
        this.localDir = saveDir;
        this.totalBytes = contentLength;
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.fileName = FilePathHelper.getFileName(filePath);
    }

    /**
     * A resumed request (startIndex > 0) must get 206 and a fresh one 200; for example, a 200
     * reply to a request starting at 4096 would append the whole file after the existing bytes, so
     * it is rejected.
     */
    private void validateResponse(int responseCode, long startIndex) throws IOException {
        if (responseCode == HttpURLConnection.HTTP_UNAVAILABLE) {
            throw new IOException("service unavaliable");
        } else if (responseCode == HttpURLConnection.HTTP_MOVED_PERM
                || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                || responseCode == HttpURLConnection.HTTP_SEE_OTHER
                || responseCode == 307) {
            throw new IOException("redirect not support yet");

        } else if (responseCode != (startIndex > 0 ? HttpURLConnection.HTTP_PARTIAL : HttpURLConnection.HTTP_OK)) {
            throw new IOException("error response code : " + responseCode);
        }
    }

    /**
     * Only taken on a fresh download, because a 206 reply's Content-Length covers just the
     * remaining range, not the whole file.
     */
    private void updateContentLength(HttpURLConnection connection) {
        int contentLengthHeader = connection.getContentLength();
        if (contentLengthHeader > 0 && downloadedBytes <= 0) {
            this.totalBytes = contentLengthHeader;
        }
    }

    // Picks "name(n).ext" with the first n whose final file does not exist yet.
    private File findAvailableFile(String saveDir, String fileName, int sameFileCount) {
        // For "movie.mp4" with movie.mp4 present, the second call yields "movie(1).mp4" and
        // returns "<dir>/movie(1).mp4.rtdownload"; only the final name is checked, so a leftover
        // temp file of a free name is reused for resuming.
        String name = StringUtils.join(".", new StringBuilder().append(FilenameUtils.getBaseName(fileName)).append(sameFileCount > 0 ? ("(" + sameFileCount + ")") : "").toString(), FilenameUtils.getExtension(fileName));
        File finalResultFile = new File(saveDir + File.separator + (name));
        if (!finalResultFile.exists()) {
            return new File(finalResultFile.getAbsolutePath() + ".rtdownload");
        }
        return findAvailableFile(saveDir, fileName, sameFileCount + 1);
    }

    // Returns true when the copy stopped because of cancellation.
    private boolean copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        // Cancellation is checked only between 32 KB chunks, so a blocked read delays it until
        // data arrives or the stream is closed.
        byte[] buffer = new byte[32 * 1024];
        int n;
        while ((n = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, n);
            downloadedBytes += n;
            reportProgressIfDue();
            if (cancelled) {
                return true;
            }
        }
        return false;
    }

    /**
     * Seeding lastProgressBytes with the offset keeps the resumed prefix out of the first speed
     * measurement.
     */
    public void applyResumeRange(HttpURLConnection connection, long existLength) {
        if (existLength > 0) {
            connection.setRequestProperty("Range", "bytes=" + existLength + "-");
            lastProgressBytes = existLength;

        }
    }

    /**
     * The flag is set before interrupting the task so that any IOException raised by the
     * interruption is not reported as an error.
     */
    public void cancel() {
        cancelled = true;
        AsyncTask<String, Integer, Void> task = this.downloadTask;
        if (task != null) {
            task.cancel(true);
        }
    }

    /**
     * Protected so subclasses can change the connection; uses a 10 s connect timeout and a 15 s
     * read timeout.
     */
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod("GET");
        return connection;
    }

    public void start(DownloadListener2 listener) {
        // Resetting here lets the same instance be started again; prepareTempFile may then raise
        // downloadedBytes to a resume offset.
        cancelled = false;
        downloadedBytes = 0;
        this.listener = listener;
        this.downloadTask = new AsyncTask<String, Integer, Void>() {
            @Override
            protected Void doInBackground(String... strings) {
                // No md5 is passed, so the name is always chosen by findAvailableFile.
                File targetFile = resolveTargetFile(localDir, fileName, null);
                prepareTempFile(targetFile);
                try {
                    // Append mode keeps the resumed prefix, so the requested offset must equal the
                    // file length set by prepareTempFile.
                    fileOutput = new FileOutputStream(targetFile, true);
                    reportProgressIfDue();
                    inputStream = openInputStream(context, remotePath, downloadedBytes);
                    // The same download branch handles both completion and cancellation: only a
                    // copy that reached end of stream is renamed.
                    if (copyStream(inputStream, fileOutput)) {
                        //cancel
                        notifyCancelled();
                    } else {
                        File resultFile = renameCompletedFile(targetFile);
                        notifyComplete(resultFile);
                    }

                } catch (IOException e) {
                    notifyError(e);
                } finally {
                    IOUtils.closeQuietly(inputStream);
                    IOUtils.closeQuietly(fileOutput);
                }
                return null;
            }

            @Override
            protected void onCancelled() {
                IOUtils.closeQuietly(inputStream);
                IOUtils.closeQuietly(fileOutput);
            }
        };
        AsyncTaskUtils.executeParallel(downloadTask, new String[]{remotePath, localDir});
    }

    protected InputStream openInputStream(Context context, String filePath, long startIndex) throws IOException {

        // A logged-in session downloads directly over HTTP; otherwise the file is streamed through
        // the tunnel from the same offset.
        if (RouterBridge.getInstance().isLoggedIn()) {
            Logger2.logMessage("TransferManager", "local mode.  download from http");

            HttpURLConnection connection = createConnection(FileApi.getDownloadUrl(RouterBridge.getInstance(), filePath), null);
            applyResumeRange(connection, startIndex);
            connection.connect();
            // Must run before updateContentLength and getInputStream so a wrong status fails with
            // a clear message.
            validateResponse(connection.getResponseCode(), startIndex);
            updateContentLength(connection);
            return connection.getInputStream();
        } else {
            return TunnelFactory.openStream(context, filePath, startIndex, true, null);
        }
    }

    public void notifyCancelled() {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancel();
                }
            });
        }
    }

    public void notifyError(final Throwable e) {
        // Errors after cancel are dropped, since closing streams on cancel usually makes the
        // pending read throw.
        if (listener != null && !cancelled) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(e);
                }
            });

        }
    }

    public void notifyProgress() {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // downloadedBytes is read when the runnable runs on the main thread, so it may
                    // be newer than when the post was made.
                    listener.onProgress(downloadedBytes, totalBytes);
                }
            });

        }
    }

    public void notifyComplete(final File file) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(file);
                }
            });
        }
    }

    protected void reportProgressIfDue() {
        long now = System.currentTimeMillis();
        // Throttles notifications to at most one per 1500 ms.
        if (now - lastProgressTime > 1500) {
            // Bytes per second since the last report, e.g. 3,000,000 bytes over 2000 ms gives
            // 1,500,000; a negative value (counter reset) skips the report and leaves the baseline
            // unchanged.
            long speed = (downloadedBytes - lastProgressBytes) * 1000 / (now - lastProgressTime);
            if (speed >= 0) {
                lastProgressTime = now;
                lastProgressBytes = downloadedBytes;
                notifyProgress();
            }
        }
    }

    protected File renameCompletedFile(File savedDstFile) throws IOException {
        if (savedDstFile == null || !savedDstFile.exists()) {
            throw new IOException("download save file not existed!");
        }
        // Stripping the last extension removes ".rtdownload", giving the final name chosen by
        // findAvailableFile.
        File finalResultFile = new File(FilenameUtils.removeExtension(savedDstFile.getAbsolutePath()));
        if (!savedDstFile.renameTo(finalResultFile)) {
            // A temp file that cannot be renamed is deleted, so a later start downloads from zero.
            savedDstFile.delete();
            throw new IOException("rename file error after download completeds");
        }
        return finalResultFile;
    }

    protected void prepareTempFile(File savedTmpFile) {
        if (savedTmpFile.exists()) {
            long fileSize = savedTmpFile.length();
            // With totalBytes 10000, a 4096-byte temp resumes at 4096, while a 0- or 10000-byte
            // one is deleted; if totalBytes is 0, every existing temp is deleted.
            if (fileSize != 0 && fileSize < totalBytes) {
                Logger2.logFormatted("{} : target temp download file exist, reuse it.  length : {}", "TransferManager", fileSize);
                downloadedBytes = fileSize;
            } else {
                savedTmpFile.delete();
                downloadedBytes = 0;
                Logger2.logFormatted("{} : target temp download file exist, but size not match, delete it! {}-{}" + fileSize, "TransferManager", downloadedBytes, fileSize);
            }
        }

    }

    protected File resolveTargetFile(String saveDirPath, String fileName, String md5) {
        File targetDir = new File(saveDirPath);
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        // A file named by the md5 in the directory is returned as is, taking priority over
        // name-based selection.
        if (!TextUtils.isEmpty(md5) && (new File(saveDirPath, md5).exists())) {
            return new File(saveDirPath, md5);
        }
        return findAvailableFile(saveDirPath, fileName, 0);
    }
}
