/*
 * Uploads one local file to a URL as a multipart POST and reports start, progress, the response or
 * an error to an optional UploadResultHandler. run() does the work on the calling thread: it
 * checks the cancel flag, validates the file, builds a ProgressMultipartEntity fed by
 * progressListener, adds form fields and headers, then executes through a one-off
 * DefaultHttpClient whose connection manager is shut down afterwards. cancel() may come from
 * another thread; the volatile cancelled flag is shared with the retry handler and the listener,
 * so setting it stops retries, silences progress and turns later exceptions into log lines only.
 */
package com.xiaomi.router.common.network.upload;

import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class UploadTask implements Runnable {
    private String url;
    private String filePath;
    private HttpPost httpPost;
    /**
     * The retry handler allows another attempt only while executionCount is below this, so with
     * executions counted from 1 a request runs at most three times.
     */
    public static final int MAX_RETRY_COUNT = 3;

    private List<NameValuePair> headers = null;
    private List<NameValuePair> formFields = null;
    private UploadResultHandler resultHandler = null;
    /**
     * Set only when execute returns, so a cancel() before that point can only set the flag and has
     * nothing to consume or abort.
     */
    private HttpResponse response;
    /**
     * Written by cancel() and read on the upload thread by run(), the retry handler and the
     * progress listener.
     */
    private volatile boolean cancelled = false;
    private final boolean streaming;

    public UploadTask(String filePath, String uploadUrl, List<NameValuePair> headers, List<NameValuePair> formFields, UploadResultHandler resultHandler, boolean streaming) {
        this.filePath = filePath;
        this.url = uploadUrl;
        this.headers = headers;
        this.formFields = formFields;
        this.resultHandler = resultHandler;
        this.streaming = streaming;
    }

    /**
     * Consumes the response entity and then aborts the post, but only once a response with an
     * entity exists; otherwise raising the flag is the whole effect.
     */
    public void cancel() {
        RouterLog.info3("cancel uploadtask");

        this.cancelled = true;
        if (response != null) {
            HttpEntity httpEntity = response.getEntity();
            if (httpEntity != null) {
                try {
                    httpEntity.consumeContent();
                } catch (IOException e) {
                    RouterLog.error4("failed to consume content {}", e);
                }
                if (httpPost != null) {
                    httpPost.abort();
                }
            }
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void run() {
        // A task cancelled before it starts returns without notifyStart or notifyError, so the
        // handler hears nothing at all.
        if (cancelled) {
            RouterLog.info8("upload task {} cancelled", filePath);
            return;
        }


        if (resultHandler != null) {
            resultHandler.notifyStart();
            // Progress bookkeeping is reset only when a handler exists.
            lastProgressTime = System.currentTimeMillis();
            lastUploadedBytes = 0;
        }

        DefaultHttpClient httpClient = null;
        HttpRequestRetryHandler retryHandler = null;

        File sourceFile = new File(filePath);

        // notifyStart has already been sent, so a missing, directory or unreadable path gives the
        // handler a start followed by a FileNotFoundException.
        if (!sourceFile.exists() || sourceFile.isDirectory() || !sourceFile.canRead()) {
            if (resultHandler != null) {
                resultHandler.notifyError(new FileNotFoundException("Source File Not Found : " + filePath));
            }
            return;
        }

        try {
            ProgressMultipartEntity fileEntity = new ProgressMultipartEntity(progressListener, streaming);

            // The name is URL-encoded before it goes into the part header, e.g. "a b.jpg" is sent
            // as "a+b.jpg".
            String encodedFileName = URLEncoder.encode(sourceFile.getName(), "UTF-8");
            FileBody fileBody = new FileBody(sourceFile, encodedFileName, "application/octet-stream", "UTF-8");
            // The file part is always added under "file" and before the form fields; each field
            // becomes a UTF-8 text part named by its pair name.
            fileEntity.addPart("file", fileBody);


            if (formFields != null) {
                for (NameValuePair child : formFields) {
                    StringBody stringBody = new StringBody(child.getValue(), Charset.forName("UTF-8"));
                    fileEntity.addPart(child.getName(), stringBody);
                }
            }

            BasicHttpParams params = new BasicHttpParams();
            // 15 s to connect and 20 s of socket inactivity; the same params object is also set on
            // the request below.
            HttpConnectionParams.setConnectionTimeout(params, (int) TimeUnit.SECONDS.toMillis(15));
            HttpConnectionParams.setSoTimeout(params, (int) TimeUnit.SECONDS.toMillis(20));

            httpClient = new DefaultHttpClient(params);

            retryHandler = new HttpRequestRetryHandler() {
                @Override
                public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
                    // Once cancelled, any IOException ends the request at once instead of using
                    // the remaining retries.
                    if (UploadTask.this.cancelled) {
                        RouterLog.info3("give up retry http for already cancelled.");
                        return false;
                    }
                    BackupLogger.logDebug("retry http upload {} {}", executionCount, exception);
                    return executionCount < MAX_RETRY_COUNT;
                }
            };

            httpClient.setHttpRequestRetryHandler(retryHandler);

            HttpContext httpContext = new BasicHttpContext();

            httpPost = new HttpPost(url);

            if (CollectionUtils.isNotEmpty(headers)) {
                for (NameValuePair child : headers) {
                    httpPost.addHeader(child.getName(), child.getValue());
                    RouterLog.info7("add header {} {}", child.getName(), child.getValue());
                }
            }

            httpPost.setParams(params);
            httpPost.setEntity(fileEntity);

            RouterLog.info7("begin http upload {} to {}", sourceFile.getPath(), url);


            // Making server call
            response = httpClient.execute(httpPost, httpContext);
            // The handler receives whatever response comes back, whatever its status code; no
            // status check is made here.
            if (resultHandler != null) {
                resultHandler.handleResponse(response);
            }
        } catch (Exception e) {
            RouterLog.error4("failed to upload : exception {}", e);
            // An abort from cancel() can make execute throw; with the flag set, such an exception
            // is logged and not reported to the handler.
            if (!cancelled) {
                if (resultHandler != null) {
                    if (CollectionUtils.isNotEmpty(e.getMessage())) {
                        e.toString();
                    }
                    resultHandler.notifyError(e);
                }
            } else {
                RouterLog.info7("http task {} cancelled, ignore exception {}", filePath, e);
            }
        } finally {
            if (httpClient != null) {
                // The client is used once per task, so its connection manager is shut down here.
                httpClient.getConnectionManager().shutdown();
            }
        }

    }

    /**
     * Set at the start of each run and after every progress callback.
     */
    private long lastUploadedBytes;
    private long lastProgressTime;

    /**
     * 用于文件上传时获取上传进度
     */
    private ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onStart() {
            //nothing to do
        }

        @Override
        public void onProgress(long bytesWritten, long totalSize) {
            // After cancellation no further progress reaches the handler.
            if (isCancelled()) {
                return;
            }
            long now = System.currentTimeMillis();
            if (resultHandler != null) {
                int progress = 0;
                if (totalSize > 0) {
                    // Percent is truncated, e.g. 512 of 2048 bytes gives 25; with an unknown or
                    // zero total the callback still fires, with 0.
                    progress = (int) ((float) bytesWritten / (float) totalSize * 100f);
                    resultHandler.notifyProgress(bytesWritten, totalSize, progress, "");
                } else {
                    resultHandler.notifyProgress(bytesWritten, totalSize, progress, "");
                }
            }
            lastProgressTime = now;
            lastUploadedBytes = bytesWritten;
        }


        @Override
        public Boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void onComplete() {
            //nothing to do
        }
    };
}
