/*
 * Uploads local files and folders to the router over HTTP in the background while a cancellable
 * progress dialog is shown. onPreExecute shows the dialog. uploadFiles then runs on the worker
 * thread: collectPairs flattens the selection into pairs of local file and target folder,
 * buildEntities turns each pair into its own multipart entity, and the entities are posted one by
 * one to the router's upload URL. Byte counts flow from the shared listener into uploadedBytes and
 * are drawn on the UI thread through updateProgress. onUploadFinished reports success only when
 * every entity produced a name.
 */
package com.xiaomi.router.file.helper;

import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.network.upload.CustomMultipartEntity;
import com.xiaomi.router.common.network.upload.ProgressListener;
import com.xiaomi.router.ui.UiUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalFileListInteractor$UploadAsynTask extends AsyncTask
{

    /**
     * The dialog is created in onPreExecute and cleared in onUploadFinished; the posted Runnables
     * read it on the UI thread.
     */
    XQProgressDialog progressDialog;
    /**
     * Each entry's name is a file's absolute local path and its value the target folder, which
     * always ends with a separator; only collectPairs adds entries.
     */
    private List<NameValuePair> pairs = new LinkedList<>();
    List<CustomMultipartEntity> entities = new LinkedList<>();
    // The local file name of each entity, at the same index: the fallback result name.
    List<String> entityFileNames = new ArrayList<>();
    /**
     * Sum of all entity content lengths, used as the 100 percent mark; buildEntities fills it
     * before the first request is sent.
     */
    long totalBytes = 0L;
    long uploadedBytes = 0L;
    /**
     * fileIndex is the position of the entity being sent, and completedBytes the summed length of
     * the entities before it; only the listener's onComplete advances them.
     */
    int fileIndex = 0;
    long completedBytes = 0L;
    /**
     * A single listener instance is given to every entity, so its counters carry over from one
     * file to the next.
     */
    private ProgressListener progressListener = new LocalFileListInteractor$UploadAsynTask$1(this);
    private List<FileInfo> files;
    private String targetPath;
    private String remotePath;
    private AsyncResponseHandler<List<String>> handler;
    private Context context;

    @Override
    protected Object doInBackground(Object aobj[])
    {
        return uploadFiles((Void[])aobj);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        onUploadFinished((List)obj);
    }

    @Override
    protected void onPreExecute()
    {
        // The dialog is cancellable, and its cancel listener cancels this task.
        progressDialog = XQProgressDialog.showDialog(context, null, context.getString(2131231335), true, true,
                new LocalFileListInteractor$UploadAsynTask$2(this));
    }

    protected List<String> uploadFiles(Void... avoid)
    {
        List<String> localPaths = new ArrayList<>();
        for (FileInfo fileInfo : files)
        {
            localPaths.add(fileInfo.getPath());
        }
        // collectPairs walks folders recursively, which can take a while, so cancellation is
        // checked again right after it.
        collectPairs(localPaths, targetPath);
        if (isCancelled())
        {
            return null;
        }

        ((Activity)context).runOnUiThread(new LocalFileListInteractor$UploadAsynTask$3(this));

        // Nothing to send, for example only hidden files or empty folders, returns null, which
        // onUploadFinished reports as a failure.
        if (pairs == null || pairs.size() == 0)
        {
            return null;
        }

        if (isCancelled())
        {
            return null;
        }

        buildEntities();

        List<String> uploadedFileNames = new ArrayList<>();

        BasicHttpParams reqParams = new BasicHttpParams();
        // Allows 15 seconds to connect and 20 seconds of socket inactivity per request.
        HttpConnectionParams.setConnectionTimeout(reqParams, 15000);
        HttpConnectionParams.setSoTimeout(reqParams, 20000);
        HttpClient client = new DefaultHttpClient(reqParams);
        BasicHttpContext httpContext = new BasicHttpContext();
        // A single POST object is reused for all files: setEntity replaces the body on each pass,
        // while the Transfer-Path header added below stays.
        HttpPost httpPost = new HttpPost(XMRouterApplication.routerManager.getUploadUrl());

        String remotePathNormalized = normalizeRemotePath();
        if (!TextUtils.isEmpty(remotePathNormalized))
        {
            httpPost.addHeader("Transfer-Path", remotePathNormalized);
        }

        for (CustomMultipartEntity entity : entities)
        {
            // Cancellation is checked before each file, and the connections are released before
            // returning null.
            if (isCancelled())
            {
                client.getConnectionManager().shutdown();
                return null;
            }
            httpPost.setEntity(entity);
            try
            {
                HttpResponse response = client.execute(httpPost, httpContext);
                int statusCode = response.getStatusLine().getStatusCode();
                // Any status up to and including 300 counts as success. A higher status stops the
                // loop and leaves the name list shorter than the entity list, which makes the
                // whole upload fail.
                if (statusCode <= 300)
                {
                    HttpEntity httpEntity = response.getEntity();
                    if (httpEntity != null)
                    {
                        // The response body is buffered in memory so it can be read into a string.
                        BufferedHttpEntity bufEntity = new BufferedHttpEntity(httpEntity);
                        try
                        {
                            String result = EntityUtils.toString(bufEntity, "UTF-8");
                            JSONObject jsonObject = new JSONObject(result);
                            // The name the router saved the file under is preferred. A body that
                            // is not JSON, or that lacks savename, throws JSONException and falls
                            // back to the local name.
                            uploadedFileNames.add(jsonObject.getString("savename"));
                        }
                        catch (JSONException e)
                        {
                            // entities and entityFileNames are appended in step in buildEntities,
                            // so the entity's position finds its own local file name.
                            uploadedFileNames.add(entityFileNames.get(entities.indexOf(entity)));
                        }
                    }
                    else
                    {
                        uploadedFileNames.add(entityFileNames.get(entities.indexOf(entity)));
                    }
                }
                else
                {
                    break;
                }
            }
            catch (IOException e)
            {
                // A timeout or lost connection ends the loop with a partial list, which counts as
                // failure.
                break;
            }
        }
        // Releases the client's connections after every file is sent or after the loop stops
        // early.
        client.getConnectionManager().shutdown();
        return uploadedFileNames;
    }

    protected void onUploadFinished(List<String> list)
    {
        UiUtil.dismissQuietly(progressDialog);
        progressDialog = null;
        // Success needs one name per entity. For example, if the second of three files gets a 500
        // response, the list holds 1 name and UPLOAD_TO_ROUTER_FAILED is reported. A null list
        // also fails.
        if (list != null && list.size() == entities.size())
        {
            handler.onSuccess(list);
        }
        else
        {
            handler.onFailure(RouterError.UPLOAD_TO_ROUTER_FAILED);
        }
    }

    /**
     * Called from the listener on the worker thread, so the dialog update is posted to the UI
     * thread.
     */
    private void updateProgress()
    {
        ((Activity)context).runOnUiThread(new LocalFileListInteractor$UploadAsynTask$4(this));
    }

    /**
     * Recursively maps each path to a target folder. For example, targetRoot "/data" with file
     * "/sdcard/a.jpg" gives the pair ("/sdcard/a.jpg", "/data/"). A folder "/sdcard/Pics" holding
     * b.jpg recurses with "/data/Pics" and gives ("/sdcard/Pics/b.jpg", "/data/Pics/"). Empty
     * folders add nothing.
     */
    private void collectPairs(List<String> paths, String targetRoot)
    {
        if (!targetRoot.endsWith(File.separator))
        {
            targetRoot = targetRoot.concat(File.separator);
        }

        for (Object sourcePath : paths)
        {
            File source = new File(String.valueOf(sourcePath));
            if (source.isDirectory())
            {
                String subTargetPath = targetRoot.concat(source.getName());
                List<String> subFiles = new ArrayList<>();
                File[] children = source.listFiles();
                // Hidden children, folders included, are skipped, while a hidden folder named
                // directly in the list is still walked.
                if (children != null)
                {
                    for (File file : children)
                    {
                        if (!file.isHidden())
                        {
                            subFiles.add(file.getAbsolutePath());
                        }
                    }
                }
                if (subFiles.size() > 0)
                {
                    collectPairs(subFiles, subTargetPath);
                }
            }
            else if (!source.isHidden())
            {
                NameValuePair pair = new BasicNameValuePair(source.getAbsolutePath(), targetRoot);
                pairs.add(pair);
            }
        }
    }

    private void buildEntities()
    {
        for (NameValuePair pair : pairs)
        {
            try
            {
                File file = new File(pair.getName());
                // The file name is URL-encoded for the file part, and the target folder is sent as
                // a UTF-8 text part. If encoding fails, that pair is skipped entirely, keeping
                // entities and entityFileNames aligned.
                String name = URLEncoder.encode(file.getName(), "UTF-8");
                CustomMultipartEntity multipartEntity = new CustomMultipartEntity(progressListener, false);
                multipartEntity.addPart("file", new FileBody(file, name, "application/octet-stream", "UTF-8"));
                multipartEntity.addPart("target", new StringBody(pair.getValue(), Charset.forName("UTF-8")));
                entities.add(multipartEntity);
                entityFileNames.add(file.getName());
                // Each entity's full content length is added to the progress denominator.
                totalBytes += multipartEntity.getContentLength();
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any path beginning with "/userdisk" collapses to "/userdisk"; for example,
     * "/userdisk/music/rock" becomes "/userdisk". An empty or other path is returned unchanged.
     */
    private String normalizeRemotePath()
    {
        String s = remotePath;
        if (!TextUtils.isEmpty(s) && s.startsWith("/userdisk"))
        {
            s = "/userdisk";
        }
        return s;
    }

    /**
     * Lets the listener class trigger the private updateProgress.
     */
    static void access$1800(LocalFileListInteractor$UploadAsynTask uploadasynctask)
    {
        uploadasynctask.updateProgress();
    }

    /**
     * s becomes the local target root that collectPairs starts from, and s1 the remote path that
     * is sent in the Transfer-Path header.
     */
    public LocalFileListInteractor$UploadAsynTask(Context context, List<FileInfo> list, String s, String s1,
            AsyncResponseHandler<List<String>> asyncresponsehandler)
    {
        files = list;
        targetPath = s;
        remotePath = s1;
        handler = asyncresponsehandler;
        this.context = context;
    }

}
