/*
 * Uploads a list of local files to the router in the background while a cancellable progress
 * dialog is shown. onPreExecute shows the dialog. doInBackground expands directories into pairs of
 * local path and target directory, builds one multipart entity per file, and posts the entities
 * one after another to the router's upload URL through a single HTTP client. onPostExecute closes
 * the dialog and hands the Boolean outcome to the response handler. The byte counters are written
 * by the progress listener on the worker thread and read by the UI-thread runnable.
 */
package com.xiaomi.router.smarthome.v2;

import android.app.Activity;
import android.os.AsyncTask;

import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.network.upload.CustomMultipartEntity;
import com.xiaomi.router.common.network.upload.ProgressListener;
import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;

class SmartHomeSceneActionTVSelectVideoActivity$UploadAsynTask extends AsyncTask {
  /**
   * Shown in onPreExecute, then dismissed and nulled in onPostExecute; the two UI runnables read
   * it in between.
   */
  XQProgressDialog progressDialog;
  final SmartHomeSceneActionTVSelectVideoActivity activity;
  /**
   * Holds one pair per file: the name is the file's absolute local path and the value is its
   * target directory, ending in a separator.
   */
  private List<NameValuePair> formParams = new LinkedList<NameValuePair>();
  /**
   * Holds one entity per formParams pair, in the same order, except pairs whose name failed to
   * encode; the progress listener indexes this list with entityIndex.
   */
  List<CustomMultipartEntity> entities = new LinkedList<CustomMultipartEntity>();

  /**
   * totalBytes is the sum of all entity lengths, completedBytes covers the finished entities, and
   * uploadedBytes adds the running entity's progress to that. For example, with entities of 100
   * and 300 bytes, the first done and 50 bytes into the second, the dialog shows 150 of 400, which
   * is 37 percent.
   */
  long totalBytes = 0;
  long uploadedBytes = 0;
  int entityIndex = 0;
  long completedBytes = 0;

  /**
   * This single instance is given to every entity, so the counters run on across files rather than
   * restarting.
   */
  private ProgressListener progressListener = new SmartHomeSceneActionTVSelectVideoActivity$UploadAsynTask$1(this);
  private List<FileInfo> files;
  private String targetDir;
  private AsyncResponseHandler<Boolean> responseHandler;

  /**
   * files is a raw List that is read as FileInfo entries, targetDir is the router directory they
   * upload into, and responseHandler receives the final Boolean.
   */
  public SmartHomeSceneActionTVSelectVideoActivity$UploadAsynTask(SmartHomeSceneActionTVSelectVideoActivity activity,
      List files, String targetDir, AsyncResponseHandler responseHandler) {
    this.activity = activity;
    this.files = files;
    this.targetDir = targetDir;
    this.responseHandler = responseHandler;
  }

  /**
   * Raw AsyncTask bridge that casts params to Void[] and forwards to the typed overload below.
   */
  @Override
  protected Object doInBackground(Object[] params) {
    return doInBackground((Void[]) params);
  }

  /**
   * Raw bridge that casts the result to Boolean and forwards to the typed overload.
   */
  @Override
  protected void onPostExecute(Object result) {
    onPostExecute((Boolean) result);
  }

  @Override
  protected void onPreExecute() {
    // Runs on the UI thread before the background work; the dialog's cancel listener cancels this
    // task.
    progressDialog =
        XQProgressDialog.showProgress(activity.activityContext, null, activity.activityContext.getString(2131231335),
            true, true, new SmartHomeSceneActionTVSelectVideoActivity$UploadAsynTask$2(this));
  }

  /**
   * Runs on a worker thread. It returns FALSE when the task is cancelled, when no file was
   * collected or when no entity could be built; otherwise it returns TRUE unless some request
   * fails.
   */
  protected Boolean doInBackground(Void... voids) {
    List<String> filePaths = new ArrayList<String>();
    for (FileInfo file : files) {
      filePaths.add(file.getPath());
    }

    // Directories are walked here, so an empty selection, or one that holds only hidden files,
    // leaves formParams empty and the task returns FALSE below.
    addFilesToForm(filePaths, targetDir);

    if (isCancelled()) {
      return Boolean.FALSE;
    }

    ((Activity) activity.activityContext).runOnUiThread(new SmartHomeSceneActionTVSelectVideoActivity$UploadAsynTask$3(this));

    if (formParams == null || formParams.size() == 0) {
      return Boolean.FALSE;
    }

    if (isCancelled()) {
      return Boolean.FALSE;
    }

    // Fills entities and totalBytes from formParams; it must run before the percentage can be
    // computed.
    buildEntities();

    // With no entities the result starts as FALSE and the send loop runs zero times.
    Boolean result = entities.isEmpty() ? Boolean.FALSE : Boolean.TRUE;

    BasicHttpParams params = new BasicHttpParams();
    // Uses 15-second connect and read timeouts; a timeout surfaces as an IOException, which marks
    // the result FALSE.
    HttpConnectionParams.setConnectionTimeout(params, 15000);
    HttpConnectionParams.setSoTimeout(params, 15000);
    HttpClient client = new DefaultHttpClient(params);
    // One client, context and POST request are reused for every file; only the entity is swapped
    // on each pass.
    BasicHttpContext context = new BasicHttpContext();
    HttpPost request = new HttpPost(XMRouterApplication.routerApi.getUploadUrl());

    // Any entity that fails makes the returned value FALSE.
    for (CustomMultipartEntity entity : entities) {
      // Cancellation is checked before each file, and the connections are shut down before the
      // early return.
      if (isCancelled()) {
        client.getConnectionManager().shutdown();
        return Boolean.FALSE;
      }
      request.setEntity(entity);
      try {
        HttpResponse response = client.execute(request, context);
        // Any status above 200 marks the whole upload as failed, but the remaining files are still
        // sent.
        if (response.getStatusLine().getStatusCode() > 200) {
          result = Boolean.FALSE;
        }
        if (response.getEntity() != null) {
          // Consuming the body releases the connection so the same client can send the next
          // entity.
          response.getEntity().consumeContent();
        }
      } catch (IOException e) {
        result = Boolean.FALSE;
      }
    }
    // Releases the client's connections after the last file on the normal path.
    client.getConnectionManager().shutdown();
    return result;
  }

  /**
   * AsyncTask calls onCancelled instead of this method after cancel, so a cancelled upload never
   * reaches the response handler.
   */
  protected void onPostExecute(Boolean result) {
    progressDialog.dismiss();
    progressDialog = null;
    responseHandler.onSuccess(result);
  }

  /**
   * Called by the progress listener on the worker thread; the percentage update is posted to the
   * UI thread.
   */
  void updateProgress() {
    ((Activity) activity.activityContext).runOnUiThread(new SmartHomeSceneActionTVSelectVideoActivity$UploadAsynTask$4(this));
  }

  // Collects every non-hidden file below the given paths, paired with its target directory.
  private void addFilesToForm(List<String> src, String dest) {
    // The separator is appended only when it is missing, so directory names can be concatenated
    // directly: target /a and folder clips give /a/clips, and the recursive call then adds the
    // separator.
    if (!dest.endsWith(File.separator)) {
      dest = dest.concat(File.separator);
    }
    for (Object o : src) {
      File file = new File(String.valueOf(o));
      if (file.isDirectory()) {
        String dirName = dest.concat(file.getName());
        List<String> children = new ArrayList<String>();
        for (File childFile : file.listFiles()) {
          if (!childFile.isHidden()) {
            children.add(childFile.getAbsolutePath());
          }
        }
        // An empty directory, or one whose children are all hidden, adds nothing and is not
        // recursed into.
        if (children.size() > 0) {
          addFilesToForm(children, dirName);
        }
      } else {
        if (!file.isHidden()) {
          // buildEntities later reads the name back as the local file and the value as the upload
          // target.
          formParams.add(new BasicNameValuePair(file.getAbsolutePath(), dest));
        }
      }
    }
  }

  /**
   * Builds a two-part body per pair: a file part with the URL-encoded name and an octet-stream
   * type, and a target part holding the destination directory. Each entity's length is added to
   * totalBytes.
   */
  private void buildEntities() {
    for (NameValuePair pair : formParams) {
      try {
        CustomMultipartEntity entity = new CustomMultipartEntity(progressListener, false);
        File file = new File(pair.getName());
        String encodedFileName = URLEncoder.encode(file.getName(), "UTF-8");
        entity.addPart("file", new FileBody(file, encodedFileName, "application/octet-stream", "UTF-8"));
        entity.addPart("target", new StringBody(pair.getValue(), Charset.forName("UTF-8")));

        entities.add(entity);
        totalBytes += entity.getContentLength();
      } catch (UnsupportedEncodingException e) {
        // A file whose name fails to encode is skipped, and the other files are still sent.
        e.printStackTrace();
      }
    }
  }
}
