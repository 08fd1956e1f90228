/*
 * Turns a selection of router disk files into direct download links, then either opens one file in
 * a viewer or queues every file with the system download manager. startDownload may first show the
 * TransAlert mobile-data warning. startLoading shows a progress dialog and posts
 * DownloadStartTask, which builds paths, fetches a web token and calls runServiceAction(1000).
 * Once the service manager is ready, requestDownloadUrls asks for one link per path, and each
 * DownloadUrlCallback posts its result back to onDownloadResult through handler. The flags
 * cancelled and singleFile, errorCount, paths and progressDialog are shared by all of these steps.
 */
package com.xiaomi.router.sybedor.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sybedor.android.provider.FileReq;
import cn.sybedor.android.provider.KssFile;
import cn.sybedor.android.service.ServiceManager;
import cn.sybedor.android.service.aidl.IAccountService;
import cn.sybedor.android.service.aidl.IFileOperService;
import cn.sybedor.android.service.aidl.Result;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;

import com.xiaomi.router.R;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;
import com.xiaomi.router.file.helper.FileOpenHelper;
import com.xiaomi.router.file.helper.SystemDownloadManagerProxy;
import com.xiaomi.router.sybedor.SybedorConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SybedorDownloadHelper {

    /**
     * Bound to the looper of the thread that constructs the helper, so the start task and every
     * download result run there.
     */
    Handler handler;
    XQProgressDialog progressDialog;
    boolean singleFile = false;
    /**
     * Failed links or enqueues in the current run; it is reset at the start of requestDownloadUrls
     * and compared with paths.size() once the last result arrives.
     */
    private int errorCount = 0;
    Context context;
    public Bundle extras;

    /**
     * Set by WebTokenHandler before action 1000 runs, and sent with every link request.
     */
    String userToken;
    private String destDir;

    private List<FileInfo> files;

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    /**
     * Paths with the user-disk prefix removed. With the list constructor it stays null until
     * buildFileList runs in DownloadStartTask.
     */
    ArrayList<String> paths;

    /**
     * Set by cancelling the progress dialog and never cleared here, so once set this helper sends
     * no further link requests and drops results that arrive later.
     */
    boolean cancelled = false;



    /**
     * Single-file mode: singleFile is set to true, so DownloadStartTask keeps this one path
     * instead of calling buildFileList. destDir stays null because the file is opened, not queued.
     */
    public SybedorDownloadHelper(Context context, FileInfo file, boolean isSingle) {
        this.handler = new Handler();
        this.context = context;
        this.singleFile = true;
        this.files = new ArrayList<>();
        files.add(file);
        String fileName = file.getPath();
        this.paths = new ArrayList<>();
        // Drops the first SybedorConstants.userdiskPrefixLength characters of the router path to
        // get the path used for the link request.
        paths.add(fileName.substring(SybedorConstants.userdiskPrefixLength));
    }

    /**
     * Batch mode: paths is built later by buildFileList, and every link is queued into destDir.
     */
    public SybedorDownloadHelper(Context context, List<FileInfo> files, String destDir) {
        this.handler = new Handler();
        this.destDir = destDir;
        this.files = files;
        this.context = context;
    }

    void runServiceAction(int actionCode) {
        // context must be an Activity here or the cast fails; the ready callback routes the code
        // to dispatchAction.
        XMRouterApplication app = (XMRouterApplication) ((Activity) context).getApplication();
        ServiceManager serviceManager = app.getServiceManager(false);
        serviceManager.whenReady(new DownloadServiceCallback(this, actionCode));
    }

    /**
     * Lists the parent directory of the first file and checks every selected name against that
     * listing, so the selection is assumed to share one directory. A name missing from the listing
     * empties paths and stops, which DownloadStartTask reports as a failure. A null or empty files
     * list also leaves paths empty. Directories are expanded into their listed files; plain files
     * are added as they are.
     */
    final void buildFileList() {
        paths = new ArrayList<>();
        if (this.files != null && this.files.size() > 0) {
            FileInfo firstInfo = this.files.get(0);
            Uri fileUri = FileReq.buildUri(
                    new File(firstInfo.getPath().substring(SybedorConstants.userdiskPrefixLength)).getParent()
                    , 0
                    , 255
                    , FileReq.FileType.FILE
                    , -1
                    , null
                    , FileReq.ActionRule.NOT_DO
                    , false);
            Cursor c = context.getContentResolver().query(fileUri, null, null, null, null);
            HashSet<String> fileNames = new HashSet<>();
            while (c.moveToNext()) {
                KssFile kssFile = new KssFile(c);
                fileNames.add(kssFile.getString("name"));
            }
            c.close();

            for (FileInfo fi : this.files) {
                String path = fi.getPath().substring(SybedorConstants.userdiskPrefixLength);
                if (!fileNames.contains(fi.getName())) {
                    paths.clear();
                    return;
                }

                if (fi.isDirectory()) {//目录
                    addDirectoryFiles(path);
                } else {
                    paths.add(path);
                }

            }
        }
    }

    /**
     * Adds the path of each entry in one directory's listing, as the provider returns it.
     */
    private void addDirectoryFiles(String path) {
        Uri listFile = FileReq.buildUri(
                path
                , 0
                , 255
                , FileReq.FileType.FILE
                , -1
                , null
                , FileReq.ActionRule.NOT_DO
                , false);
        Cursor c = context.getContentResolver().query(listFile, null, null, null, null);
        while (c.moveToNext()) {
            KssFile kssFile = new KssFile(c);
            paths.add(kssFile.getPath());
        }
        c.close();
    }

    /**
     * Only code 1000 is handled; other codes are ignored.
     */
    final void dispatchAction(ServiceManager s, int actionCode) {
        switch (actionCode) {
            case 1000:
                requestDownloadUrls(s);
                break;
            default:
                break;
        }
    }

    /**
     * Requests one direct link per path, passing the current account uid and userToken. With three
     * paths the callbacks carry isLast false, false, true. The summary in onDownloadResult keys on
     * that flag, meaning the result for the final path, not on a count of results received.
     */
    private void requestDownloadUrls(ServiceManager s) {
        try {
            errorCount = 0;
            IAccountService as = s.getInterface(IAccountService.class);
            String uid = as.getCurrentAccount();
            int total = paths.size();
            // The cancelled check stops sending requests as soon as the progress dialog is
            // cancelled.
            for (int i = 0; i < total && !cancelled; i++) {
                String path = paths.get(i);
                String fileName = new File(path).getName();
                final boolean isLast = i + 1 == total;

                IFileOperService fs = s.getInterface(IFileOperService.class);
                fs.getDirectDownloadURL(uid, userToken, path, new DownloadUrlCallback(this, isLast, fileName));
            }
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Runs on handler's thread for each link result. In single-file mode a valid link is opened at
     * once and the method returns before the summary. An error result instead falls through to the
     * summary, where last is true and the single-file failure toast is shown.
     */
    final void onDownloadResult(Result r, boolean last, String fileName) {
        if (r.getError() != null) {
            errorCount++;
        } else {
            Bundle data = r.getBundle();
            String url = data.getString("IKscService.EXTRA_DATA");
            if (singleFile) {
                // A missing or empty link ends the single-file case with a failure toast.
                if (TextUtils.isEmpty(url)) {
                    Toast.makeText(context, context.getString(R.string.lan_download_fail), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    return;
                }
                try {
                    String type = FileOpenHelper.getMimeType(fileName);
                    // .xvx files go to a dedicated player action with the session fields copied
                    // from extras; without extras they take the generic ACTION_VIEW path.
                    if (fileName.endsWith(".xvx") && extras != null) {
                        Intent openVideoIntent = new Intent("com.kankan.player.View");
                        openVideoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        openVideoIntent.putExtra("userid", extras.getString("userid"));
                        openVideoIntent.putExtra("sessionid", extras.getString("sessionid"));
                        openVideoIntent.putExtra("v", extras.getString("v"));
                        openVideoIntent.putExtra("c", extras.getString("c"));
                        openVideoIntent.putExtra("refid", extras.getString("refid"));
                        openVideoIntent.putExtra("pid", extras.getString("pid"));
                        openVideoIntent.putExtra("type", "xvx");
                        openVideoIntent.setDataAndType(Uri.parse(url), type);
                        context.startActivity(openVideoIntent);
                    } else {
                        Intent openIntent = new Intent(Intent.ACTION_VIEW);
                        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        openIntent.setDataAndType(Uri.parse(url), type);
                        context.startActivity(openIntent);
                    }
                } catch (Exception e) {
                    // Covers failures to build or start the viewer intent, for example when no
                    // activity handles the MIME type.
                    Toast.makeText(context, context.getString(R.string.lan_internal_failure_tempuriter), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
                return;
            }
            if (url != null) {
                try {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    // Allowed network types 3 is NETWORK_MOBILE | NETWORK_WIFI, so the system may
                    // fetch over either. The file goes under the public external directory named
                    // by destDir.
                    request
                            .setAllowedNetworkTypes(3)
                            .setDestinationInExternalPublicDir(destDir, fileName)
                            .setMimeType(FileOpenHelper.getMimeType(fileName));
                    SystemDownloadManagerProxy.getInstance().enqueue(request);
                } catch (Exception e) {
                    e.printStackTrace();
                    errorCount++;
                }
            } else {
                errorCount++;
            }
        }
        // Example with five paths: two failures give the partial-failure toast with count 2, five
        // failures give the batch-failure toast, and none give the success toast.
        if (last) {
            int total = paths.size();
            if (errorCount > 0) {
                if (!singleFile) {
                    if (errorCount == total) {
                        Toast.makeText(context, context.getString(R.string.batch_download_fail), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, context.getString(R.string.lan_download_fail_part, "MIWiFi/download", errorCount), Toast.LENGTH_SHORT).show();
                    }
                } else{
                    Toast.makeText(context, context.getString(R.string.lan_download_fail), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, context.getString(R.string.lan_download_present, "MIWiFi/download"), Toast.LENGTH_LONG).show();
            }
            progressDialog.dismiss();
        }
    }

    public void startDownload() {
        TransAlert alert = new TransAlert(context, files);

        // The warning appears only on mobile data for large selections. Confirming enables mobile
        // downloads and starts loading; the negative button has no listener, so it starts nothing.
        if (alert.shouldWarn()) {
            alert.showDialog(R.string.sybedor_download_warning_text, new DownloadConfirmListener(this, alert), null);
        } else {
            startLoading();
        }
    }

    final void startLoading() {
        showProgressDialog();
        // Posting defers the file listing and token request to a later message on handler's
        // looper, after show() has been called.
        handler.post(new DownloadStartTask(this));
    }

    private void showProgressDialog() {
        progressDialog = new XQProgressDialog(context);
        progressDialog.setMessage(context.getString(singleFile ? R.string.lan_download_fetch_url : R.string.lan_data_process));
        // Cancelling only sets cancelled through DownloadCancelListener. Requests already sent
        // still complete, but their results are dropped.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DownloadCancelListener(this));
        progressDialog.show();
    }
}
