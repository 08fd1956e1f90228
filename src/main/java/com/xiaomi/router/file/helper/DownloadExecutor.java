package com.xiaomi.router.file.helper;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Downloads router files to a phone folder in steps: start shows a progress dialog, downloadNext
 * resolves the pending paths one at a time (a subclass's work; here there is nothing to resolve),
 * downloadAll gathers every path to download into filePaths and startDownload hands them over.
 */
public abstract class DownloadExecutor {
    protected Context context;
    /** The phone folder the files go to. */
    protected String targetDir;
    /** The router folder the files come from, where the caller names one. */
    protected String prefix;
    protected AsyncResponseHandler<Boolean> callback;
    protected XQProgressDialog progressDialog;

    /** Router paths ready to download. */
    protected final List<String> downloadPaths = new ArrayList<String>();
    /** Router paths that must be resolved before they can be downloaded. */
    protected final LinkedList<String> pendingPaths = new LinkedList<String>();
    /** What startDownload downloads: set by downloadAll. */
    protected final List<String> filePaths = new ArrayList<String>();

    @Deprecated
    public DownloadExecutor() {
    }

    public DownloadExecutor(Context context, String targetDir, List<FileInfo> files, AsyncResponseHandler<Boolean> callback) {
        if (files != null) {
            for (FileInfo file : files) {
                downloadPaths.add(file.getPath());
            }
        }
        init(context, targetDir, null, callback);
    }

    protected void init(Context context, String targetDir, String prefix, AsyncResponseHandler<Boolean> callback) {
        this.context = context;
        this.targetDir = targetDir;
        this.prefix = prefix;
        this.callback = callback;
    }

    public void start() {
        progressDialog = new XQProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.file_list_preparing_to_download));
        progressDialog.setCancelable(false);
        progressDialog.show();
        downloadNext();
    }

    public void execute() {
        start();
    }

    protected void downloadNext() {
        downloadAll();
    }

    protected void downloadAll() {
        filePaths.clear();
        filePaths.addAll(downloadPaths);
        startDownload();
    }

    protected abstract void startDownload();
}
