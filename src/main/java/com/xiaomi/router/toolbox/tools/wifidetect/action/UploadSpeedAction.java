/*
 * Measures upload bandwidth by posting a 2 MiB file of random bytes as a multipart form and
 * watching the entity's progress callbacks. Each callback updates bytes sent and elapsed time and
 * recomputes the rate; after 4 seconds the callback marks the action stopped and shuts down the
 * HTTP client so the upload ends early. However the request ends, the last computed rate is
 * returned, the temp file is deleted, and a rate of 0 records an analytics event. stop and
 * onCancel both reach closeHttp.
 */
package com.xiaomi.router.toolbox.tools.wifidetect.action;

import android.os.Handler;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.network.upload.ProgressListener;
import com.xiaomi.router.common.network.upload.ProgressMultipartEntity;
import com.xiaomi.router.common.util.AnalyticsUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

class UploadSpeedAction extends TimedDetectAction {
    /**
     * Used as both the connect and the socket read timeout, so a 2-second stall at either stage
     * ends the request.
     */
    private final int connectTimeout = 2000;    // 连接超时2s
    private final String charset = "utf-8";
    private final String uploadUrl = "http://speed-probe.example/put";
    private final String fileNamePrefix = "900K";
    private final String fileSuffix = ".txt";                    // 测试文件后缀
    private final String fieldName = "file";                    // 文件表单域
    private final String uploadToken = "YOUR_UPLOAD_TOKEN";     // 上传token
    /**
     * Once a progress callback sees this much elapsed time, measurement stops even if the file is
     * not fully sent.
     */
    private final int minDurationMs = 4000;//最少时长,毫秒
    private final int fileSize = 2 * 1024 * 1024; // 默认2M
    private final int chunkSize = 1024; //分块 1k
    /**
     * The test file is written in blocks of this size: 2097152 / 64000 gives 32 full blocks and a
     * 49152-byte remainder.
     */
    private final int writeChunkSize = 64000;//分块大小写入文件大小

    private final Random random = new Random();
    private DefaultHttpClient httpClient;
    private HttpResponse httpResponse;
    private long uploadStartTime;
    private long uploadDuration;
    private long totalLength;
    /**
     * Bytes per millisecond, written by the progress callbacks and read after execute; 1,000,000
     * bytes after 4000 ms gives 250.
     */
    private int uploadBand = 0;
    /**
     * Set by stop and by the progress callback and read by isCancelled and the retry handler,
     * possibly on different threads, hence volatile.
     */
    private volatile boolean stopped;

    UploadSpeedAction(Handler handler) {
        super(handler);
    }

    @Override
    protected Object doWork() {

        final BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
        HttpConnectionParams.setSoTimeout(params, connectTimeout);
        httpClient = new DefaultHttpClient(params);
        HttpContext httpContext = new BasicHttpContext();
        final HttpPost post = new HttpPost(uploadUrl);
        post.setParams(params);
        File file = null;
        try {
            ProgressListener progressListener = new ProgressListener() {
                @Override
                public void onProgress(final long current, final long length) {
                    // After a stop, further progress is ignored, so the recorded rate stays as it
                    // was.
                    if (isCancelled()) {
                        return;
                    }
                    totalLength = current;
                    uploadDuration = System.currentTimeMillis() - uploadStartTime;
                    // Guards the division when a callback arrives in the same millisecond that the
                    // upload started.
                    if (uploadDuration > 0) {
                        uploadBand = (int) (totalLength / uploadDuration);
                    }

                    if (uploadDuration >= minDurationMs) {
                        RouterLog.info3("uploadAction : uploadAction  duration = " + uploadDuration + ", totalLen = "
                                + totalLength + ", mUploadBand = " + uploadBand);
                        stopped = true;
                        closeHttp();
                    }
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onComplete() {
                    // Recomputes the rate over the full elapsed time once the entity has been
                    // written.
                    uploadBand = (int) (totalLength / (System.currentTimeMillis() - uploadStartTime));
                    httpClient.getConnectionManager().closeExpiredConnections();
                }

                @Override
                public Boolean isCancelled() {
                    return stopped;
                }

            };
            ProgressMultipartEntity entity = new ProgressMultipartEntity(progressListener, true);
            file = createTestFile(fileSize);
            String fileName = URLEncoder.encode(file.getName(), "UTF-8");
            entity.addPart("Accept", new StringBody("*/*", Charset.forName("UTF-8")));
            entity.addPart(fieldName, new FileBody(file,
                    fileName, "multipart/form-data; boundary=<boundary>", "UTF-8"));

            entity.addPart("token", new StringBody(uploadToken, Charset.forName("UTF-8")));

            httpClient.setHttpRequestRetryHandler(new HttpRequestRetryHandler() {
                public boolean retryRequest(IOException exception, int executionCount,
                                            HttpContext context) {
                    // After a stop no retry is made; otherwise a failed request is retried while
                    // executionCount is below 3, so there are at most three attempts.
                    if (stopped) {
                        return false;
                    }
                    int retryLimit = 3;
                    return executionCount < retryLimit;
                }
            });

            post.setEntity(entity);

            RouterLog.info3("uploadAction : begin http upload {} to {}" + file.getPath() + "  ");
            // The start time is taken just before execute, so the rate leaves out building the
            // file and the entity.
            uploadStartTime = System.currentTimeMillis();

            httpResponse = httpClient.execute(post, httpContext);

            RouterLog.info3("uploadAction : uploadAction  duration = " + uploadDuration + ", totalLen = "
                    + totalLength + ", mUploadBand = " + uploadBand);
            if (uploadBand == 0) {
                RouterLog.info3("uploadAction error 1");
                AnalyticsUtils.trackEvent(XMRouterApplication.sContext,
                        "speed_test_up_error");
            }
            // Returning here still runs the finally block, which closes the client and deletes the
            // temp file.
            return uploadBand;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            RouterLog.info3("uploadAction: TimeoutException = " + e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            RouterLog.info3("uploadAction: Exception = " + e.toString());
        } finally {
            RouterLog.info3("uploadAction: finally");
            closeHttp();
            if (file != null) {
                file.delete();
            }

        }
        // Reached only when execute throws; the rate measured before the failure is still
        // returned, and 0 is reported as an error.
        if (uploadBand == 0) {
            RouterLog.info3("uploadAction error 2");
            AnalyticsUtils.trackEvent(XMRouterApplication.sContext,
                    "speed_test_up_error");
        }

        return uploadBand;
    }

    @Override
    public void stop() {
        super.stop();
        RouterLog.info3("uploadAction: stop");
        stopped = true;
        closeHttp();
    }

    @Override
    protected void onCancel() {
        super.onCancel();
        closeHttp();
    }

    /**
     * Logs the response status if one arrived and shuts down the client's connection manager; it
     * is called from the progress callback, stop, onCancel and the finally block, so it can run
     * more than once per upload.
     */
    private void closeHttp() {
        RouterLog.info3("uploadAction: closeHttp");
        if (httpResponse != null && httpResponse.getStatusLine() != null) {
            RouterLog.info3("uploadAction: " + httpResponse.getStatusLine().getStatusCode());
        }
        if (httpClient != null && httpClient.getConnectionManager() != null
                && killed) {
            httpClient.getConnectionManager().closeExpiredConnections();
        }
        if (httpClient != null && httpClient.getConnectionManager() != null) {
            httpClient.getConnectionManager().shutdown();
        }
    }

    public File createTestFile(int fileSize) throws IOException {
        File tempFile = File.createTempFile(fileNamePrefix + "_" + System.currentTimeMillis() + "_", fileSuffix);
        RandomAccessFile raFile = new RandomAccessFile(tempFile.getAbsolutePath(), "rw");
        try {
            // The length is set first, then the file is overwritten with random bytes block by
            // block.
            raFile.setLength(fileSize);
            int count = fileSize / writeChunkSize;
            int remain = fileSize % writeChunkSize;
            for (int i = 0; i < count; i++) {
                byte[] bufs = new byte[writeChunkSize];
                random.nextBytes(bufs);
                raFile.write(bufs);
            }
            if (remain > 0) {
                byte[] remainBufs = new byte[remain];
                random.nextBytes(remainBufs);
                raFile.write(remainBufs);
            }
        } finally {
            raFile.close();
        }
        return tempFile;
    }

    @Override
    public int getMessageType() {
        return 13;
    }
}
