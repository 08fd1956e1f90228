/*
 * Uploads one local image file as a multipart HTTP POST from an AsyncTask's background thread,
 * reporting progress, success and errors to an UploadResultCallback. doInBackground validates the
 * file and builds a CustomMultipartEntity wired to the progress listener. It records the entity's
 * length in totalLength for the percentage math, then sends the request and reads the reply. Every
 * callback call happens on the worker thread, since publishProgress and onPostExecute are not
 * used.
 */
package com.xiaomi.router.common.application;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.xiaomi.router.common.network.upload.CustomMultipartEntity;
import com.xiaomi.router.common.network.upload.ProgressListener;
import com.xiaomi.router.common.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * 上传指定图片到指定地址
 */
public class ImageUploadExecutor extends AsyncTask<Void, Integer, Void> {

    private String filePath;
    private String uploadUrl;
    private String fieldName;
    /**
     * Set in doInBackground before the request is sent; the progress listener reads it as the
     * denominator.
     */
    long totalLength = 0;

    public ImageUploadExecutor(String filePath, String uploadUrl, String userFieldName, ImageUploadExecutor$UploadResultCallback callback) {
        this.filePath = filePath;
        this.uploadUrl = uploadUrl;
        // A null or empty field name falls back to "userfile" as the multipart part name.
        if (!TextUtils.isEmpty(userFieldName)) {
            fieldName = userFieldName;
        } else {
            fieldName = "userfile";
        }
        this.callback = callback;
    }

    private boolean isImageFile(String filePath) {
        String mimeType = FileUtils.getMimeType(filePath);
        if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("image/")) {
            return true;
        }
        return false;
    }

    ImageUploadExecutor$UploadResultCallback callback;

    @Override
    protected Void doInBackground(Void... params) {

        if (!isImageFile(filePath)) {
            callback.onError("Not Image File");
            return null;
        }
        // Zero progress is reported only after the MIME check passes, and before the
        // file-existence check.
        callback.onProgress(0);

        File sourceFile = new File(filePath);
        if (!sourceFile.exists() || !sourceFile.canRead() || sourceFile.isDirectory()) {
            callback.onError("Source File Not Found");
            return null;
        }

        HttpClient httpClient = null;
        try {
            CustomMultipartEntity multipartEntity = new CustomMultipartEntity(progressListener, false);

            // The file name is URL-encoded as UTF-8 before it becomes the part's file name, so "my
            // photo.jpg" is sent as "my+photo.jpg".
            String encodedName = URLEncoder.encode(sourceFile.getName(), "UTF-8");
            FileBody cb = new FileBody(sourceFile, encodedName, "application/octet-stream", "UTF-8");
            multipartEntity.addPart(fieldName, cb);
            totalLength = multipartEntity.getContentLength();

            HttpParams httpParameters = new BasicHttpParams();
            // Connect timeout is 15 seconds and socket read timeout is 20 seconds, both given in
            // milliseconds.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
            HttpConnectionParams.setSoTimeout(httpParameters, 20000);
            httpClient = new DefaultHttpClient(httpParameters);
            HttpContext httpContext = new BasicHttpContext();
            HttpPost httpPost = new HttpPost(uploadUrl);
            httpPost.setEntity(multipartEntity);
            HttpResponse response = httpClient.execute(httpPost, httpContext);
            // Any status below 300 counts as success; 300 and above report the fixed "Server
            // internal error" message.
            if (response.getStatusLine().getStatusCode() < 300) {
                try {
                    HttpEntity responseEntity = response.getEntity();
                    String result = null;
                    if(responseEntity!=null){
                        BufferedHttpEntity responseBody = new BufferedHttpEntity(responseEntity);
                        result = EntityUtils.toString(responseBody, "UTF-8");
                        callback.onSuccess(result);
                    }else{
                        callback.onError("Server response empty");
                    }
                    // Returning here skips the fall-through return below; the finally block still
                    // shuts the connection manager down.
                    return null;
                } catch (IOException e) {
                    callback.onError(e.getMessage());
                }
            } else {
                callback.onError("Server internal error");
            }

        } catch (Exception e) {
            // Covers encoding, network and timeout failures; getMessage may be null for some
            // exceptions.
            callback.onError(e.getMessage());
        } finally {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        return null;


    }


    /**
     * Instance field initialisers run before the constructor body, so the listener exists by the
     * time doInBackground uses it, despite its position here.
     */
    private ProgressListener progressListener = new ImageUploadExecutor$1(this);
}
