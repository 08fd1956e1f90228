/*
 * Sends one local file to the router as a multipart HTTP POST and turns the reply into an
 * UploadResult. upload builds the request, runs it on a fresh DefaultHttpClient, and reads the
 * status and body. On HTTP 200 it also takes the saved name from a JSON reply. cancel aborts the
 * same request from outside through the shared post field.
 */
package com.xiaomi.router.file.transfer;

import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.ProgressMultipartEntity;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUploader implements Uploader {
    /**
     * Set by upload and read by cancel. It is null until the first upload call, so a cancel before
     * that does nothing.
     */
    private HttpPost post;

    private String filePath;
    private String transferPath;
    private String targetPath;

    /**
     * Takes three values from the request: the local file to send, the value for the Transfer-Path
     * header, and the folder sent as the target part.
     */
    public HttpUploader(UploadRequest request) {
        this.filePath = request.getLocalPath();
        this.transferPath = request.getRemoteUrl();
        this.targetPath = request.getRemoteDir();
    }

    public HttpUploader(String filePath, String transferPath, String savePath) {
        this.filePath = filePath;
        this.transferPath = transferPath;
        this.targetPath = savePath;
    }

    @Override
    @SneakyThrows
    public UploadResult upload(final ProgressListener listener) {
        // The endpoint comes from the router bridge, not from transferPath; transferPath travels
        // only as a request header.
        String url = FileApi.buildUploadUrl(RouterBridge.getInstance());
        String fileName = FilenameUtils.getName(filePath);
        post = new HttpPost(url);

        // The percent arrives as a float and is truncated to a long, so 99.7 is reported as 99; -1
        // fills the third argument.
        ProgressMultipartEntity reqEntity = new ProgressMultipartEntity(new
                    ProgressMultipartEntity.ProgressListener() {
                        @Override
                        public void onProgress(long totalBytes, float percent) {
                            if (listener != null) {
                                listener.onProgress(totalBytes, (long) percent, -1);
                            }
                        }
                    });
        // The file name is URL-encoded as UTF-8, so "my file.txt" is sent as "my+file.txt".
        FileBody fileBody = new FileBody(new File(filePath), URLEncoder.encode(fileName, "UTF-8"), "application/octet-stream", "UTF-8");
        reqEntity.addPart("file", fileBody);
        StringBody stringBody = new StringBody(this.targetPath, Charset.forName("UTF-8"));
        reqEntity.addPart("target", stringBody);


        HttpParams httpParameters = new BasicHttpParams();
        // Allows 30 s to connect and 60 s of socket silence before a read fails.
        HttpConnectionParams
                .setConnectionTimeout(httpParameters, 30000);
        HttpConnectionParams
                .setSoTimeout(httpParameters, 60000);

        DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
        HttpContext localContext = new BasicHttpContext();

        post.addHeader("Transfer-Path", this.transferPath);
        post.setParams(httpParameters);
        post.setEntity(reqEntity);
        HttpResponse response = null;
        try {
            response = httpClient.execute(post, localContext);
        } catch (IOException e) {
            MyLog.error("{} : upload exception : {}, {} , {}", "TransferManager", e.getStackTrace(), e.getMessage(),e.toString());
            e.printStackTrace();
            httpClient.getConnectionManager().shutdown();
            throw e;
        }

        int statusCode = response.getStatusLine().getStatusCode();
        String content = null;

        try {
            content = EntityUtils.toString(response.getEntity(), "UTF-8");
            MyLog.info("{} : upload response content : {}", "TransferManager", content);
            String savePath = "";
            // Only a 200 reply is parsed; any other status keeps savePath empty. optString yields
            // an empty string when savename is missing.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                savePath = new JSONObject(content).optString("savename");
            }
            return new UploadResult(statusCode, content, savePath);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path out of the try. That includes an IOException from reading the
            // body, which is not caught here and still propagates afterwards.
            httpClient.getConnectionManager().shutdown();
        }
        return new UploadResult(statusCode, content, "");
    }

    @Override
    public void cancel() {
        if (post != null) {
            post.abort();
        }
    }
}
