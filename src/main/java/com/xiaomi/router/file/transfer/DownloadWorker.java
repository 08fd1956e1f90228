/*
 * Downloads one file from the router into a local directory, resuming a partial download when it
 * can. execute resolves a temp file ending in TEMP_SUFFIX, and prepareTempFile sets bytesDone from
 * it before the free-space check and the stream open, since both use that offset. It then opens
 * the source either as HTTP with a Range header or through a tunnel, and copies it into the temp
 * file with progress and cancellation checks. Finally it renames the file to drop the suffix.
 * onCancelled closes the shared input and output fields, and failures come back as a TaskResult
 * code and message.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;
import android.os.AsyncTask;
import android.os.StatFs;
import android.text.TextUtils;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.AsyncTaskUtils;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.StringFormatUtils;
import com.xiaomi.router.common.util.StringUtils;
import com.xiaomi.router.file.transfer.core.TaskCancelledException;
import com.xiaomi.router.file.transfer.core.TransferTask;
import com.xiaomi.router.tunnel.TunnelFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

public class DownloadWorker extends TransferTask<DownloadRequest> {

    /**
     * Marks an unfinished download; finishDownload strips it as the file's last extension, e.g.
     * "a.mp4.rtdownload" becomes "a.mp4".
     */
    public static final String TEMP_SUFFIX = ".rtdownload";
    private static final String TAG = "TransferManager";

    protected FileOutputStream output;
    protected InputStream input;

    public DownloadWorker(Context context, DownloadRequest info) {
        super(context, info);
    }

    /**
     * A request with rangeStart > 0 must get 206 and one without must get 200, so a 200 to a
     * ranged request is rejected instead of appending the whole body after the bytes already on
     * disk.
     */
    private void checkResponseCode(int code, long rangeStart, String filePath) throws StopRequest {
        if (code == 503) {
            throw new StopRequest(1100, "service unavaliable");
        }
        if (code == 301 || code == 302
                || code == 303 || code == 307) {
            throw new StopRequest(1100, "redirect not support yet");
        }
        if (code == 404) {
            throw new StopRequest(1004, "file not exist : " + filePath);
        }
        if (code == 416) {
            throw new StopRequest(1007, "range incorrect");
        }
        int successCode = rangeStart > 0 ? 206 : 200;
        if (code != successCode) {
            throw new StopRequest(1100, "error response code : " + code);
        }
    }

    /**
     * getContentLength gives -1 when the length is unknown or too large for an int, and a total
     * already set by the request is kept rather than overwritten.
     */
    private void readContentLength(HttpURLConnection conn) {
        //only if  totalBytes not set, need to read from response
        int contentLength = conn.getContentLength();
        if (contentLength > 0 && info.getTotalBytes() <= 0) {
            info.setTotalBytes(contentLength);
        }
    }

    /**
     * Tries the plain name first, then inserts "(retry)" before the extension, e.g. "a.txt",
     * "a(1).txt", "a(2).txt", until the final name is free. Only the final name is checked for
     * existence, and the returned path has TEMP_SUFFIX added.
     */
    private File generateUniqueFile(String dir, String dstFileName, int retry) {
        String fileName = StringUtils.join(".", FilenameUtils.getBaseName(dstFileName) + (retry > 0 ? "(" + retry + ")" : ""), FilenameUtils.getExtension(dstFileName));
        File dstFile = new File(dir + File.separator + fileName);
        if (!dstFile.exists()) {
            return new File(dstFile.getAbsolutePath() + TEMP_SUFFIX);
        }
        return generateUniqueFile(dir, dstFileName, retry + 1);
    }

    private void copyStream(InputStream input, OutputStream output) throws StopRequest, IOException, TaskCancelledException {
        long start = System.currentTimeMillis();
        // Reads 32 KiB at a time; bytesDone carries on from the resume offset while total counts
        // only this session.
        byte buffer[] = new byte[32768];
        int len;
        long total = 0;
        while ((len = input.read(buffer)) != -1) {
            // Checked before each write, so once cancelled no further chunk reaches the file.
            checkCancelled();
            output.write(buffer, 0, len);
            bytesDone += len;
            notifyProgress(bytesDone, getInfo().getTotalBytes(), -1);
            total += len;
        }
        long costTime = System.currentTimeMillis() - start;
        // One millisecond is added to the elapsed time so a very fast copy never divides by zero.
        long speed = total * 1000 / (costTime + 1);
        MyLog.info("{} cost : {}, {}", TAG, costTime / 1000, StringFormatUtils.formatByteSpeed(speed));
    }

    @Override
    public void onCancelled() {
        // Closes the streams on a parallel background task rather than the calling thread, so a
        // read blocked in copyStream can end.
        AsyncTaskUtils.executeParallel(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    IOUtils.closeQuietly(input);
                    IOUtils.closeQuietly(output);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    @Override
    protected TaskResult execute() throws TaskCancelledException {
        DownloadRequest downloadInfo = getInfo();
        String saveDir = downloadInfo.getSaveDir();
        File tempFile = resolveTempFile(saveDir, FilenameUtils.getName(downloadInfo.getTargetName()), downloadInfo.getSaveName());
        prepareTempFile(tempFile);
        // Starts as a failure so that only the full success path sets success.
        TaskResult result = new TaskResult(false, 1000, "uninit");
        try {
            // Needs only the bytes still missing, e.g. total 10,000 with 4,000 already on disk
            // asks for more than 6,000 free. With an unknown total of 0 or less the amount is not
            // positive, so any free space passes.
            checkFreeSpace(saveDir, downloadInfo.getTotalBytes() - bytesDone);
            // Opened in append mode so a resumed download continues after the existing bytes.
            output = new FileOutputStream(tempFile, true);
            input = openInputStream(downloadInfo.getUrl(), bytesDone);
            copyStream(input, output);
            checkCancelled();
            finishDownload(tempFile);
            result.success = true;
            result.code = 0;
            result.message = "success";
        } catch (IOException e) {
            // An IO failure is attributed first to missing storage, then to free space below the
            // whole total size, and otherwise reported with the exception's message.
            if (!TransferUtils.isExternalStorageMounted()) {
                result.success = false;
                result.code = TransferErrorCodes.ERROR_NO_STORAGE;
                result.message = "no external";
            } else if (DisplayUtil.getExternalAvailableBytes() < info.getTotalBytes()) {
                result.success = false;
                result.code = TransferErrorCodes.ERROR_NO_SPACE;
                result.message = "no enough space";
            } else {
                result.success = false;
                result.code = 1100;
                result.message = e.getMessage();
            }
        } catch (StopRequest e) {
            if (e.code == 1007) {
                // Clearing the last progress time makes the next prepareTempFile delete the temp
                // file instead of reusing it, so a rejected range restarts from zero.
                downloadInfo.setLastProgressTime(0);//range错误 重新下载
            }
            result.success = false;
            result.code = e.code;
            result.message = e.getMessage();
        } finally {
            try {
                IOUtils.closeQuietly(input);
                IOUtils.closeQuietly(output);
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Sends an open-ended range, e.g. start 1000 gives "bytes=1000-", and syncs bytesLast with the
     * resume offset.
     */
    public void applyRange(HttpURLConnection urlConnection, long rangeStart) {
        if (rangeStart > 0) {
            urlConnection.setRequestProperty("Range", "bytes=" + rangeStart + "-");
            bytesLast = rangeStart;
        }
    }

    protected void checkFreeSpace(String saveDir, long increase) throws StopRequest {
        StatFs testDir = new StatFs(saveDir);
        long freeSpace = testDir.getAvailableBytes();

        // Equality also fails, so free space must strictly exceed the amount requested.
        if (freeSpace <= increase) {
            throw new StopRequest(1002, "no enough space");
        }
    }

    protected InputStream openInputStream(String filePath, long segment) throws IOException, StopRequest {
        InputStream inputStream;
        // Logged in means the HTTP path with a download URL; otherwise the tunnel receives the
        // same offset directly.
        if (RouterBridge.getInstance().isLoggedIn()) {
            MyLog.info("{} local mode.  download from http", TAG);

            String downloadUrl = FileApi.getDownloadUrl(RouterBridge.getInstance(), filePath);
            HttpURLConnection urlConnection = openConnection2(downloadUrl, null);
            applyRange(urlConnection, segment);
            urlConnection.connect();
            try {
                checkResponseCode(urlConnection.getResponseCode(), segment, filePath);
            } catch (StopRequest e) {
                // Disconnects before rethrowing, because the connection is not handed to the
                // caller on failure.
                urlConnection.disconnect();
                throw e;
            }
            readContentLength(urlConnection);
            inputStream = urlConnection.getInputStream();
        } else {
            // tunnel
            MyLog.info("{} remote mode.  download from tunnel", TAG);
            inputStream = TunnelFactory.openStream(context, filePath, segment, true, null);
        }
        return inputStream;
    }

    protected void finishDownload(File tempFile) throws StopRequest {
        if (tempFile == null || !tempFile.exists()) {
            throw new StopRequest(1100, "download save file not existed!");
        }
        // removeExtension drops only the last extension, which is TEMP_SUFFIX for names made by
        // generateUniqueFile.
        File dstFile = new File(FilenameUtils.removeExtension(tempFile.getAbsolutePath()));
        boolean rename = tempFile.renameTo(dstFile);
        if (!rename) {
            // A failed rename deletes the temp file, so that progress is lost and the next attempt
            // starts from zero.
            tempFile.delete();
            throw new StopRequest(1100, "rename file error after download completeds");
        }
        info.setSaveName(dstFile.getName());
    }

    protected void prepareTempFile(File tempFile) {
        DownloadRequest info = this.info;
        if (tempFile.exists()) {
            long size = tempFile.length();
            // Resumes only when the temp file is non-empty, shorter than the known total, and
            // progress was recorded before. For example, a 4,000-byte file with total 10,000
            // resumes at 4,000, while a 10,000-byte file is deleted and restarted.
            if (size != 0 && size < info.getTotalBytes() && info.getLastProgressTime() != 0) {
                //交给range 处理
                MyLog.info("{} : target temp download file exist, reuse it.  length : {}", TAG, size);
                bytesDone = size;
                bytesLast = size;
            } else {
                tempFile.delete();
                bytesDone = 0;
                MyLog.info("{} : target temp download file exist, but size not match, delete it! {}-{}" + size,
                        TAG, this.info.getLastProgressTime(), size);
            }
        }
        // Stores the temp name so a later run's resolveTempFile finds this same file. If no temp
        // file existed, bytesDone is left unchanged here.
        info.setSaveName(tempFile.getName());
    }

    protected File resolveTempFile(String saveDir, String targetName, String saveName) {
        File dirFile = new File(saveDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // Reuses the file named by the request if it is still in the directory; otherwise a fresh,
        // non-colliding temp name is generated.
        if (!TextUtils.isEmpty(saveName) && new File(saveDir, saveName).exists()) {
            return new File(saveDir, saveName);
        }
        // new a temp file for download
        return generateUniqueFile(saveDir, targetName, 0);
    }
}
