/*
 * Uploads one local file to the router as a blocking multipart POST. The target directory travels
 * as the "target" form field and the transfer path as a header. startTransfer reports progress to
 * the listener while sending, then returns the status code, the body and the save name parsed from
 * a JSON reply. stop aborts the POST stored in the shared httpPost field, so it can cut off an
 * upload already in progress.
 */
package com.xiaomi.router.file.transfer;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.ProgressMultipartEntity;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.apache.commons.io.FilenameUtils;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUploadTask implements Transporter {

    /**
     * Kept as a field so stop() can abort it; it stays null until startTransfer runs.
     */
    private HttpPost httpPost;
    private String localPath;
    private String targetDir;
    private String transferPath;

    public HttpUploadTask(String localPath, String transferPath, String targetDir) {
        this.localPath = localPath;
        this.transferPath = transferPath;
        this.targetDir = targetDir;
    }

    public HttpUploadTask(UploadRequest uploadRequest) {
        this.localPath = uploadRequest.getFilePath();
        this.transferPath = uploadRequest.getTransferPath();
        this.targetDir = uploadRequest.getTargetPath();
    }

    @Override
    public Response2 startTransfer(final ProgressListener listener)
            throws IOException {
        // Stays empty unless the status is 200 and the body parses as JSON.
        String saveName = "";
        File file = new File(localPath);

        String url = FileApi.getUploadBaseUrl(RouterBridge.getInstance());

        String fileName = FilenameUtils.getName(localPath);

        // Encoded as UTF-8 form data, so "my file.txt" becomes "my+file.txt" in the part's file
        // name.
        fileName = URLEncoder.encode(fileName, "UTF-8");

        httpPost = new HttpPost(url);

        MultipartEntity entity = new ProgressMultipartEntity(
                new ProgressMultipartEntity.ProgressListener() {

                    @Override
                    public void onProgress(long transferredBytes,
                            float progress) {
                        if (listener != null) {
                            // The float progress is cast to long, dropping the fraction, so 42.7
                            // is reported as 42.
                            listener.onProgress(transferredBytes,
                                    (long) progress, -1);
                        }
                    }
                });
        entity.addPart("file", new FileBody(file, fileName,
                "application/octet-stream", "UTF-8"));
        Charset charset = Charset.forName("UTF-8");
        entity.addPart("target", new StringBody(targetDir, charset));

        BasicHttpParams httpParams = new BasicHttpParams();
        // Allows 30 s to connect and 60 s of silence on the socket before a timeout IOException.
        HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
        HttpConnectionParams.setSoTimeout(httpParams, 60000);

        DefaultHttpClient client = new DefaultHttpClient(httpParams);
        BasicHttpContext context = new BasicHttpContext();

        httpPost.addHeader("Transfer-Path", transferPath);

        httpPost.setParams(httpParams);
        httpPost.setEntity(entity);

        HttpResponse response;
        try {
            response = client.execute(httpPost, context);
        } catch (IOException e) {
            MyLog.error("{} : upload exception : {}, {} , {}", "TransferManager",
                    e.getStackTrace(), e.getMessage(), e.toString());
            e.printStackTrace();
            // The client is shut down before rethrowing so a failed upload does not hold its
            // connection.
            client.getConnectionManager().shutdown();
            throw e;

        }

        int statueCode = response.getStatusLine().getStatusCode();
        String resultString;
        try {
            // The body must be read before the shutdown in finally, since shutting down first
            // would close the response stream.
            resultString = EntityUtils.toString(response.getEntity(), "UTF-8");
        } finally {
            client.getConnectionManager().shutdown();
        }
        try {
            MyLog.info("{} : upload response content : {}",
                    "TransferManager", resultString);
            // Any non-200 status still returns its body, with an empty save name.
            if (statueCode == HttpStatus.SC_OK) {
                JSONObject json = new JSONObject(resultString);
                saveName = json.optString("savename");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new Response2(statueCode, resultString, saveName);

    }

    @Override
    public void stop() {
        // Does nothing if startTransfer has not yet created the request.
        if (httpPost != null) {
            httpPost.abort();
        }

    }

}
