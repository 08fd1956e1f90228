/*
 * Uploads one local file to the router as a multipart POST with a file part, a target part and a
 * Transfer-Path header, reports progress to an optional listener and returns the status code, body
 * and the server's file id. upload blocks on the calling thread while cancel may come from
 * another, and the volatile request and cancelled fields let a cancel take effect before or during
 * the request. Each call builds its own HTTP client and shuts its connection manager down when
 * done.
 */
package com.xiaomi.router.file.transfer;

import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.ProgressMultipartEntity;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadTask2 implements Uploader {
    private String filePath;
    private String transferPath;
    private String target;

    private volatile HttpPost request;
    private volatile boolean cancelled;

    /**
     * Takes the item's local path as the file, its file name as the transfer path and its source
     * url as the target.
     */
    public UploadTask2(UploadItem item) {
        filePath = item.getLocalPath();
        transferPath = item.getFileName();
        target = item.getSourceUrl();
    }

    public UploadTask2(String filePath, String transferPath, String target) {
        this.filePath = filePath;
        this.transferPath = transferPath;
        this.target = target;
    }

    @Override
    public UploadResult upload(final ProgressListener listener) throws IOException {
        String localPath = filePath;
        String url = FileApi.buildUploadUrl(RouterBridge.getInstance());
        // Only the last path segment becomes the part's file name, URL-encoded as UTF-8, so a name
        // with spaces is sent with plus signs.
        String fileName = org.apache.commons.io.FilenameUtils.getName(localPath);
        String transferPath = this.transferPath;
        String target = this.target;
        // The request is kept in a field so that cancel can abort it.
        request = new HttpPost(url);
        ProgressMultipartEntity entity = new ProgressMultipartEntity(new ProgressMultipartEntity.ProgressListener() {
            @Override
            public void onProgress(long percent, float speed) {
                if (listener != null) {
                    // Progress reaches the listener as the percent, the speed truncated to a whole
                    // number and -1 as the third value; nothing is reported when listener is null.
                    listener.onProgress(percent, (long) speed, -1L);
                }
            }
        });
        org.apache.http.entity.mime.content.FileBody body = new org.apache.http.entity.mime.content.FileBody(new File(localPath),
                URLEncoder.encode(fileName, "UTF-8"),
                "application/octet-stream", "UTF-8");
        entity.addPart("file", body);
        org.apache.http.entity.mime.content.StringBody targetPart = new org.apache.http.entity.mime.content.StringBody(target, Charset.forName("UTF-8"));
        entity.addPart("target", targetPart);

        HttpParams httpParams = new BasicHttpParams();
        // Connecting may take 30 seconds and each read may wait 60 seconds without data before the
        // call fails with an IOException.
        HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);
        HttpConnectionParams.setSoTimeout(httpParams, 60 * 1000);

        DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
        HttpContext httpContext = new BasicHttpContext();
        // customize headers
        request.addHeader("Transfer-Path", transferPath);
        request.setParams(httpParams);

        request.setEntity(entity);
        // A cancel that came before the request existed aborts it here.
        if (cancelled) {
            request.abort();
        }
        HttpResponse response;
        int statusCode;
        String responseText;
        try {
            try {
                // Network failures are logged and rethrown, so upload returns no result for them.
                response = httpClient.execute(request, httpContext);
            } catch (IOException e) {
                RouterLog.error6("{} : upload exception : {}, {} , {}", "TransferManager", e.getStackTrace(), e.getMessage(), e.toString());
                e.printStackTrace();
                throw e;
            }
            statusCode = response.getStatusLine().getStatusCode();
            // The body is read inside the try so it is consumed before the connection manager
            // shuts down.
            responseText = EntityUtils.toString(response.getEntity(), "UTF-8");
        } finally {
            // Runs whether execute succeeds or throws, releasing this call's connections.
            httpClient.getConnectionManager().shutdown();
        }
        // fileId stays empty for any status other than 200, for a body that is not JSON, and for
        // JSON without savename, since optString then returns an empty string.
        String fileId = "";
        try {
            RouterLog.info7("{} : upload response content : {}", "TransferManager", responseText);
            if (statusCode == HttpStatus.SC_OK) {
                JSONObject json = new JSONObject(responseText);
                fileId = json.optString("savename");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Non-200 answers are returned too, with their code and body, leaving the caller to judge
        // success.
        return new UploadResult(statusCode, responseText, fileId);
    }

    @Override
    public void cancel() {
        // Before upload has created a request, the flag makes upload abort it.
        cancelled = true;
        // Aborting a running request makes the blocked execute in upload throw an IOException,
        // which upload logs and rethrows.
        if (request != null) {
            request.abort();
        }
    }
}
