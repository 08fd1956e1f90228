/*
 * Downloads one remote file into a local temporary file and renames it into place, resuming from
 * bytes already on disk. doWork picks the target with prepareFile and lets checkExistingFile set
 * bytesDone as the resume offset. It then checks free space for the remaining bytes, opens an
 * append stream and a remote stream starting at that offset, and copies between them. When the
 * copy ends without cancellation, moveToFinal strips the temporary suffix; each failure becomes a
 * TaskResult code. The input and output fields are shared with onCancelled, which closes them from
 * another thread.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;

import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.AsyncTaskExecutor;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.StringUtils;
import com.xiaomi.router.common.util.StringFormatUtils;
import com.xiaomi.router.file.transfer.core.TaskCancelledException;
import com.xiaomi.router.file.transfer.core.TransferWorker;
import com.xiaomi.router.tunnel.TunnelFactory;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class DownloadTask extends TransferWorker<FileTask> {

    /**
     * Kept in fields rather than locals so onCancelled can close the streams of a running doWork.
     */
    protected FileOutputStream output;
    protected InputStream input;

    /**
     * Appended to every name getUniqueFile creates; moveToFinal removes it by dropping the last
     * extension, so "a.txt.rtdownload" becomes "a.txt".
     */
    public static final String TEMP_SUFFIX = ".rtdownload";

    public DownloadTask(Context context, FileTask task) {
        super(context, task);
    }

    @Override
    protected TaskResult doWork() throws TaskCancelledException {
        FileTask task = getTask();
        String dir = task.getSaveDir();
        File file = prepareFile(dir, FilenameUtils.getName(task.getSaveName()), task.getFileName());
        checkExistingFile(file);

        TaskResult result = new TaskResult(false, 1000, "uninit");
        try {
            // Only the missing bytes must fit: for a 100 MB file with 40 MB already on disk, more
            // than 60 MB must be free.
            checkAvailableSpace(dir, task.getFileSize() - bytesDone);

            // Append mode puts new data after the bytes kept by checkExistingFile, matching the
            // Range offset passed to openRemoteStream.
            output = new FileOutputStream(file, true);
            input = openRemoteStream(task.getUrl(), bytesDone);
            transferData(input, output);

            // Checked again after the copy so that a cancellation during the last chunk stops the
            // run before moveToFinal renames the file.
            checkCancelled();

            moveToFinal(file);

            // complete
            result.success = true;
            result.code = 0;
            result.message = "success";
        } catch (IOException e) {
            // An I/O failure is classified afterwards: missing external storage first, then too
            // little space for the whole file, otherwise code 1100 with the exception message.
            if (!TransferFileUtils.isExternalStorageMounted()) {
                result.success = false;
                result.code = TransferErrorCodes.ERROR_NO_STORAGE;
                result.message = "no external";
            } else if (DisplayUtil.getAvailableStorageBytes() < task.getFileSize()) {
                result.success = false;
                result.code = TransferErrorCodes.ERROR_NO_SPACE;
                result.message = "no enough space";
            } else {
                result.success = false;
                result.code = 1100;
                result.message = e.getMessage();
            }
        } catch (StopRequest e) {
            // Code 1007 comes from an HTTP 416 reply; with downloaded bytes at zero the next
            // checkExistingFile deletes the partial file, so the retry starts from byte 0.
            if (e.code == 1007) {
                task.setDownloadedBytes(0);
            }
            result.success = false;
            result.code = e.code;
            result.message = e.getMessage();
        } finally {
            try {
                // closeQuietly ignores null, so this also covers failures before either stream was
                // opened.
                IOUtils.closeQuietly(input);
                IOUtils.closeQuietly(output);
            } catch (Exception ignore) {
            }
        }

        return result;
    }

    @Override
    public void onCancelled() {

        // Closing the streams stops the transfer in progress; the close is handed to
        // AsyncTaskExecutor instead of running on the thread that calls onCancelled.
        AsyncTaskExecutor.execute(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    IOUtils.closeQuietly(input);
                    IOUtils.closeQuietly(output);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }
        }, new Void[0]);
    }

    /**
     * Throws ERROR_NO_SPACE unless strictly more than leaveSize bytes are free in dir; a remainder
     * exactly equal to leaveSize still fails.
     */
    protected void checkAvailableSpace(String dir, long leaveSize) throws StopRequest {

        StatFs fs = new StatFs(dir);
        // getAvailableBytes exists from API 18; older releases multiply available blocks by block
        // size, widening to long first so the product cannot overflow int.
        long remain = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? fs.getAvailableBytes() : (long) fs.getAvailableBlocks() * fs.getBlockSize();
        if (remain <= leaveSize) {
            throw new StopRequest(TransferErrorCodes.ERROR_NO_SPACE, "no enough space");
        }
    }

    /**
     * Sends an open-ended range such as "bytes=4096-" only when resuming; at offset 0 no header is
     * sent and checkResponseCode then expects 200 instead of 206.
     */
    public void applyRangeHeader(HttpURLConnection conn, long rangeBegin) {
        if (rangeBegin > 0) {
            conn.setRequestProperty("Range", "bytes=" + (rangeBegin) + "-");
            lastUpdateTime = rangeBegin;
        }
    }

    /**
     * 503 and every redirect give 1100, 404 gives 1004, 416 gives 1007. Any other status must be
     * 206 when a range was requested or 200 otherwise, so a server that ignores Range and answers
     * 200 fails with 1100.
     */
    private void checkResponseCode(int responseCode, long offset, String url) throws StopRequest {
        if (responseCode == HttpURLConnection.HTTP_UNAVAILABLE) {
            throw new StopRequest(1100, "service unavaliable");
        } else if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_SEE_OTHER || responseCode == 307) {
            throw new StopRequest(1100, "redirect not support yet");
        } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
            throw new StopRequest(1004, "file not exist : " + url);
        } else if (responseCode == 416) {
            throw new StopRequest(1007, "range incorrect");
        }

        int expectCode = (offset > 0) ? HttpURLConnection.HTTP_PARTIAL : HttpURLConnection.HTTP_OK;
        if (responseCode != expectCode) {
            throw new StopRequest(1100, "error response code : " + responseCode);
        }
    }

    /**
     * Takes the size from Content-Length only while the task size is unknown (zero or less); a
     * missing header yields -1 and is skipped.
     */
    private void recordContentLength(HttpURLConnection conn) {
        int length = conn.getContentLength();
        if (length > 0 && task.getFileSize() <= 0) {
            task.setFileSize(length);
        }
    }

    /**
     * Copies in 32 KiB chunks until end of stream, checking for cancellation before each write.
     * bytesDone already holds the resumed offset, so progress reports total bytes on disk against
     * the file size, with speed passed as -1.
     */
    private void transferData(InputStream input, OutputStream output) throws StopRequest, IOException, TaskCancelledException {
        long begin = System.currentTimeMillis();

        byte buffer[] = new byte[32768];
        int len;
        long count = 0; // 真正读取到的长度
        while ((len = input.read(buffer)) != -1) {
            checkCancelled();

            output.write(buffer, 0, len);
            count += len;
            bytesDone += len;
            reportProgress(bytesDone, getTask().getFileSize(), -1);
        }
        long cost = System.currentTimeMillis() - begin;
        // The +1 avoids dividing by zero: 1,000,000 bytes in 999 ms gives 1,000,000,000 / 1000 =
        // 1,000,000 bytes per second.
        RouterLog.info("{} cost : {}, {}", "TransferManager", cost / 1000, StringFormatUtils.formatSpeed((count * 1000) / (cost + 1)));
    }


    /**
     * On a failed rename the temporary file is deleted, so a retry downloads from zero; on success
     * the task's file name becomes the final name.
     */
    protected void moveToFinal(File destination) throws StopRequest {
        if (destination == null || !destination.exists()) {
            throw new StopRequest(1100, "download save file not existed!");
        } else {
            File newFile = new File(FilenameUtils.removeExtension(destination.getAbsolutePath()));
            boolean renamed = destination.renameTo(newFile);
            if (!renamed) {
                destination.delete();
                throw new StopRequest(1100, "rename file error after download completeds");
            }

            task.setFileName(newFile.getName());
        }
    }

    /**
     * When suggestName names a file already in dir, that file is returned as is, which is how a
     * run reaches the temporary file whose name checkExistingFile stored in the task; otherwise
     * getUniqueFile picks a new name.
     */
    protected File prepareFile(String dir, String fileName, String suggestName) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }

        // if suggestName is set and that file already exists, reuse it
        if (!TextUtils.isEmpty(suggestName) && (new File(dir, suggestName)).exists()) {
            return new File(dir, suggestName);
        } else {
            return getUniqueFile(dir, fileName, 0);
        }
    }

    /**
     * Tries "name.ext", "name(1).ext", "name(2).ext" and so on, testing whether the final name
     * exists, then adds TEMP_SUFFIX; with a.txt and a(1).txt present it returns
     * a(2).txt.rtdownload.
     */
    private File getUniqueFile(String dir, String fileName, int count) {

        String name = StringUtils.join(".", new String[]{FilenameUtils.getBaseName(fileName) + ((count > 0) ? ("(" + count + ")") : ""), FilenameUtils.getExtension(fileName)});
        File file = new File(dir + File.separator + name);
        if (!file.exists()) {
            return new File(file.getAbsolutePath() + TEMP_SUFFIX);
        } else {
            return getUniqueFile(dir, fileName, count + 1);
        }
    }

    /**
     * Resumes only when the file is non-empty, shorter than the known size and the task records
     * downloaded bytes; bytesDone then becomes its length. Any other existing file is deleted and
     * bytesDone reset to 0, while a missing file leaves bytesDone untouched.
     */
    protected void checkExistingFile(File file) {
        FileTask task = this.task;
        if (file.exists()) {
            long len = file.length();
            if (len != 0 && len < task.getFileSize() && task.getDownloadedBytes() != 0) {
                // reuse this file
                RouterLog.info("{} : target temp download file exist, reuse it.  length : {}", "TransferManager", len);
                bytesDone = len;

                lastUpdateTime = bytesDone;
            } else {
                // delete this file
                file.delete();
                bytesDone = 0;

                RouterLog.info("{} : target temp download file exist, but size not match, delete it! {}-{}" + len, "TransferManager", task.getDownloadedBytes(), len);
            }
        }

        task.setFileName(file.getName());
    }

    /**
     * Logged in, the file comes over HTTP from a URL built by FileApi, with a Range header and a
     * status check that disconnects before rethrowing; otherwise TunnelFactory opens the stream
     * from rangeBegin.
     */
    protected InputStream openRemoteStream(String remoteUrl, long rangeBegin) throws IOException, StopRequest {
        InputStream stream;
        if (RouterBridge.getInstance().isLoggedIn()) {
            RouterLog.info("{} local mode.  download from http", (Object) "TransferManager");
            String url = FileApi.buildDownloadUrl(RouterBridge.getInstance(), remoteUrl);
            HttpURLConnection conn = openConnection3(url, null);
            applyRangeHeader(conn, rangeBegin);
            conn.connect();
            try {
                checkResponseCode(conn.getResponseCode(), rangeBegin, remoteUrl);
            } catch (StopRequest e) {
                conn.disconnect();
                throw e;
            }
            recordContentLength(conn);

            stream = conn.getInputStream();
        } else {
            RouterLog.info("{} remote mode.  download from tunnel", (Object) "TransferManager");
            stream = TunnelFactory.openStream(context, remoteUrl, rangeBegin, true, null);
        }

        return stream;
    }
}
