/*
 * Uploads one image file to a URL as a multipart POST on an AsyncTask worker thread and reports
 * through an UploadResultCallback. The constructor fixes the path, URL, form field name and
 * callback; execute runs doInBackground, which calls upload. upload checks that the file's MIME
 * type starts with "image/" and that the file is readable, then builds a progress-reporting
 * multipart entity and sends it with 15 s connect and 20 s read timeouts. It ends by passing the
 * response body to onFinish or a message to onFail. Progress is a percentage of totalLength, which
 * upload records before sending.
 */
package com.xiaomi.router.pluginv2;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.xiaomi.router.common.network.upload.CustomMultipartEntity;
import com.xiaomi.router.common.network.upload.ProgressListener;
import com.xiaomi.router.file.helper.FileUtil;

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
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;

public class ImageUploadExecutor extends AsyncTask {

    private String filePath;
    private String uploadUrl;
    private String fieldName;

    /**
     * Every callback call happens on the worker thread, not the UI thread.
     */
    ImageUploadExecutor$UploadResultCallback callback;


    public ImageUploadExecutor(String filePath, String uploadUrl, String fieldName, ImageUploadExecutor$UploadResultCallback callback) {
        this.filePath = filePath;
        this.uploadUrl = uploadUrl;
        // A null or empty field name falls back to "userfile".
        if (TextUtils.isEmpty(fieldName)) {
            this.fieldName = "userfile";
        } else {
            this.fieldName = fieldName;
        }
        this.callback = callback;
    }

    protected Void upload(Void... values) {
        if (!isImageFile(filePath)) {
            this.callback.onFail("Not Image File");
            return null;
        }
        // Progress 0 is sent only after the type check passes, so a non-image file gets onFail
        // with no progress at all.
        this.callback.onProgress(0);
        final File file = new File(this.filePath);
        if (!file.exists() || file.isDirectory() || !file.canRead()) {
            this.callback.onFail("Source File Not Found");
            return null;
        }
        HttpClient httpClient = null;
        try {
            CustomMultipartEntity entity = new CustomMultipartEntity(this.progressListener, false);
            // The name is URL-encoded as UTF-8, e.g. "my photo.jpg" becomes "my+photo.jpg".
            String encodedName = URLEncoder.encode(file.getName(), "UTF-8");
            FileBody streamBody = new FileBody(file, encodedName, "application/octet-stream", "UTF-8");
            entity.addPart(this.fieldName, streamBody);
            // Recorded before sending so the progress listener can turn bytes written into a
            // percentage.
            this.totalLength = entity.getContentLength();
            BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 15000);
            HttpConnectionParams.setSoTimeout(params, 20000);
            httpClient = new DefaultHttpClient(params);
            BasicHttpContext httpContext = new BasicHttpContext();
            HttpPost httpPost = new HttpPost(this.uploadUrl);
            httpPost.setEntity(entity);
            HttpResponse response = httpClient.execute(httpPost, httpContext);
            // Any status below 300 counts as success; 300 and above reports "Server internal
            // error".
            if (response.getStatusLine().getStatusCode() < 300) {
                try {
                    HttpEntity result = response.getEntity();
                    if (result != null) {
                        // The body is buffered, then decoded as UTF-8 text for onFinish.
                        BufferedHttpEntity bufferedHttpEntity = new BufferedHttpEntity(result);
                        String resultString = EntityUtils.toString(bufferedHttpEntity, "UTF-8");
                        this.callback.onFinish(resultString);
                    } else {
                        this.callback.onFail("Server response empty");
                    }
                    return null;
                } catch (IOException e) {
                    this.callback.onFail(e.getMessage());
                    return null;
                }
            }
            this.callback.onFail("Server internal error");
            return null;
        } catch (Exception e2) {
            this.callback.onFail(e2.getMessage());
            return null;
        } finally {
            // The client is shut down on every path once it exists; failures before its creation
            // leave it null.
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
    }

    private boolean isImageFile(String filePath) {
        // A null or empty MIME type counts as not an image.
        String mime = FileUtil.getMimeType(filePath);
        if (TextUtils.isEmpty(mime)) {
            return false;
        }
        if (mime.startsWith("image/")) {
            return true;
        }
        return false;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The task parameters are ignored; upload receives empty varargs.
        return upload();
    }

    long totalLength = 0;
    private ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(long current, long total) {
            if (!isCancelled()) {
                // For example, 25,000 of 100,000 bytes gives 100 × 0.25 = 25; nothing is reported
                // once the task is cancelled.
                ImageUploadExecutor.this.callback.onProgress((int) (100.0f * (((float) current) / ((float) ImageUploadExecutor.this.totalLength))));
            }
        }

        @Override
        public void onComplete() {
        }

        @Override
        public Boolean isCancelled() {
            // Gives the entity access to this task's cancellation flag.
            return ImageUploadExecutor.this.isCancelled();
        }
    };
}
