/*
 * Collects app helpers: checking for an installed package, opening a URI with a view intent,
 * passing an apk file to the AndPermission install flow, and downloading through the system
 * DownloadManager. Only the download path keeps state, and it does so per instance. startDownload
 * registers a completion receiver and enqueues the request. The receiver matches the broadcast's
 * id with the stored one and logs the final status. stopDownload then unregisters and clears that
 * state so the instance can start again.
 */
package com.xiaomi.router.common.util;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.xiaomi.router.R;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.file.mediafilepicker.ToastUtil;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;
import com.xiaomi.router.common.util.dialog.InstallFailedDialog;
import com.yanzhenjie.permission.Action;

import java.io.File;

public class AppUtils {

    /**
     * Looks the package up in PackageManager, where NameNotFoundException means it is not
     * installed. The lock on the class serializes lookups from all callers.
     */
    public static boolean isPackageInstalled(Context context, String packageName){
        PackageManager manager = context.getPackageManager();
        synchronized(AppUtils.class){
            try{
                PackageInfo info = manager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
                return info != null;
            }catch (PackageManager.NameNotFoundException ignore){
                return false;
            }
        }
    }

    /** Same as {@link #isPackageInstalled(Context, String)}. */
    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    /** Same as {@link #openApkWithViewIntent(Context, String)}: any url, opened by a viewer. */
    public static void openUrl(Context context, String url) {
        openApkWithViewIntent(context, url);
    }

    /** Same as {@link #installApk(Context, String)}, for an apk file on the phone. */
    public static void installApkFile(Context context, String path) {
        installApk(context, path);
    }

    /**
     * The argument is treated as a local file path. The file goes to AndPermission's install
     * request, which shows InstallFailedDialog as its rationale.
     */
    public static void installApk(Context context, String url) {
        File apkFile = new File(url);
        com.yanzhenjie.permission.AndPermission.with(context)
                .install()
                .file(apkFile)
                .rationale(new InstallFailedDialog())
                .onGranted(new Action<File>() {
                    @Override
                    public void onAction(File file) {
                        handleFile(file);
                    }

                    public void handleFile(File file) {

                    }
                })
                .onDenied(new Action<File>() {
                    @Override
                    public void onAction(File file) {
                        handleFile(file);
                    }

                    public void handleFile(File file) {

                    }
                }).start();
    }

    /**
     * Non-null while a download is being watched; startDownload refuses to start another until
     * stopDownload clears it. The context is kept only to unregister this receiver.
     */
    private BroadcastReceiver receiver;
    private long downloadId;
    private Context context;

    /**
     * Zero serves both as "no download pending" for downloadId and as the fallback when a
     * broadcast carries no download id extra.
     */
    public static final int DEFAULT_FLAG = 0;
    /**
     * Fires ACTION_VIEW for the parsed URI. When no activity can handle it, the error is logged
     * and a toast is shown instead of the exception propagating.
     */
    public static void openApkWithViewIntent(Context context,String url){
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            context.startActivity(it);
        } catch (ActivityNotFoundException e) {
            BackupLogger.logError("ApkInstaller downloadApkByActionViewIntent ", e);
            ToastUtil.showToastRes(R.string.common_invalid_operation);
        }
    }


    public static class ApkInstallRequest {
        public Context context;
        public String url;
        public String title;
        public boolean openDownloads;
    }

    /**
     * Returns false and does nothing if this instance already has a receiver registered. Otherwise
     * it returns true once the request is enqueued.
     */
    public boolean startDownload(ApkInstallRequest request) {
        if (receiver != null) {
            return false;
        }
        context = request.context;
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A zero id means nothing is pending here, so the broadcast is ignored.
                if (downloadId == 0) {
                    return;
                }
                final long id = downloadId;
                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    // The receiver hears the completion of every download. For example, a
                    // broadcast for id 42 while this instance waits on 41 is logged and ignored.
                    long extraDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, DEFAULT_FLAG);
                    if(extraDownloadId != id){
                        RouterLog.info("downloaded file id is {}, {}",extraDownloadId,id);
                        return;
                    }
                    RouterLog.info("downloaded file id is {}",extraDownloadId);
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(id);
                    Cursor c = dm.query(query);
                    // Success and failure are only logged, and in both cases the receiver is
                    // removed. If the query finds no row, the receiver stays registered.
                    if (c.moveToFirst()) {
                        int columnIndex = c
                                .getColumnIndex(DownloadManager.COLUMN_STATUS);
                        int status = c.getInt(columnIndex);
                        if (DownloadManager.STATUS_SUCCESSFUL == status) {
                            RouterLog.info("apk {} downloaded success.",id);
                        } else {
                            RouterLog.info("apk {} downloaded fail {}",id,status);
                        }
                        stopDownload();
                        downloadId = DEFAULT_FLAG;
                    }
                    c.close();
                }
            }
        };
        // The receiver is registered before enqueue, so a completion that arrives before
        // downloadId is assigned is dropped by the zero check.
        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        DownloadManager.Request downloadRequest = new DownloadManager.Request(Uri.parse(request.url));
        downloadRequest.setVisibleInDownloadsUi(true);
        downloadRequest.setTitle(request.title);
        downloadId = dm.enqueue(downloadRequest);
        RouterLog.info("enqueue apk download id is {}",downloadId);
        if (request.openDownloads) {
            openDownloadManager(context);
        }
        return true;
    }

    /**
     * Any exception, such as no activity for the downloads screen, is printed and swallowed.
     */
    private void openDownloadManager(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless a download was started. Clearing receiver is what allows startDownload
     * to run again.
     */
    public void stopDownload() {
        if (receiver != null && context != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
            downloadId = DEFAULT_FLAG;
        }
    }
}
