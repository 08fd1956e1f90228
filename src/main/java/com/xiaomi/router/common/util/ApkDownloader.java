/*
 * Downloads a file through the system DownloadManager and watches for its completion, and offers
 * static helpers to hand an APK to an installer or to check whether a package is installed.
 * startDownload registers a broadcast receiver, enqueues the request and stores its id. The
 * receiver matches completion broadcasts against that id, logs the final status and unregisters
 * itself. The receiver, the stored id and the Context are shared instance state, so each instance
 * tracks one download at a time and unregisters from the same Context it registered on.
 */
package com.xiaomi.router.common.util;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.R;
import com.xiaomi.router.common.util.permission.InstallFailedDialogRationale;
import com.xiaomi.router.file.mediafilepicker.ViewUtils;

import java.io.File;

public class ApkDownloader {
    public static final int DOWNLOAD_NONE = 0;
    private BroadcastReceiver receiver;

    public static class DownloadSettings {
        public Context context;
        public String url;
        public String title;
        public boolean openDownloadsOnStart;
    }

    /**
     * Opens the system list of downloads; any failure, such as no activity handling the action, is
     * only printed.
     */
    private void openDownloadsPage(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(android.app.DownloadManager.ACTION_VIEW_DOWNLOADS);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 通过 ACTION_VIEW intent 打开指定的 url */
    public static void installApkByIntent(Context context, String filePath) {
        // The path is parsed as-is into a URI and passed to whatever activity handles ACTION_VIEW;
        // when none does, the error is logged and a toast is shown instead.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(filePath));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MyLog.error("ApkInstaller downloadApkByActionViewIntent ", e);
            ViewUtils.showToastRes(R.string.common_invalid_operation);
        }
    }

    public static void installApkWithPermission(Context context, final String filePath) {
        // Asks the AndPermission library to install the file, showing InstallFailedDialogRationale
        // when a rationale is needed; the granted and denied callbacks do nothing.
        com.yanzhenjie.permission.AndPermission.with(context).install()
                .file(new File(filePath))
                .rationale(new InstallFailedDialogRationale())
                .onGranted(new com.yanzhenjie.permission.Action<File>() {
                    @Override
                    public void onAction(File data) {
                    }
                })
                .onDenied(new com.yanzhenjie.permission.Action<File>() {
                    @Override
                    public void onAction(File data) {
                    }
                })
                .start();
    }

    public static boolean isPackageInstalled(Context mContext, String pkgName) {
        PackageManager pm = mContext.getPackageManager();
        boolean installed = false;
        // A lookup that throws NameNotFoundException means the package is absent, so the result is
        // false.
        synchronized (ApkDownloader.class) {
            try {
                if (pm.getPackageInfo(pkgName, 16384) != null) {
                    installed = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
        }
        return installed;
    }

    private long downloadId;

    private Context context;

    public void unregisterReceiver() {
        // Does nothing when no download is being watched; otherwise it unregisters from the
        // Context saved by startDownload and zeroes the id, which frees the instance for another
        // startDownload.
        if (receiver != null && context != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
            downloadId = 0;
        }
    }

    public boolean startDownload(DownloadSettings settings) {
        // Only one download per instance: while a receiver is registered this returns false
        // without enqueuing anything.
        if (receiver != null) {
            return false;
        }
        context = settings.context;
        final DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The id is 0 until enqueue returns and again after completion, so broadcasts in
                // those windows are ignored.
                if (downloadId == 0) {
                    return;
                }
                final long currentId = downloadId;
                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    // This local shadows the field and holds the id carried by the broadcast;
                    // completions of other downloads are logged and skipped.
                    long downloadId = intent.getLongExtra(
                            DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                    if (downloadId != currentId) {
                        MyLog.info("downloaded file id is {}, {}", downloadId, currentId);
                        return;
                    }
                    MyLog.info("downloaded file id is {}", downloadId);

                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(currentId);
                    Cursor c = manager.query(query);
                    if (c.moveToFirst()) {
                        int status = c.getInt(c
                                .getColumnIndex(DownloadManager.COLUMN_STATUS));
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            MyLog.info("apk {} downloaded success.", currentId);
                        } else {
                            MyLog.info("apk {} downloaded fail {}", currentId, status);
                        }
                        // When the query finds no row for the id, this is not reached and the
                        // receiver stays registered.
                        unregisterReceiver();
                        ApkDownloader.this.downloadId = 0;
                    }
                    c.close();
                }
            }
        };
        // Registering before enqueue means a completion cannot arrive while no receiver is
        // listening.
        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(settings.url));
        request.setVisibleInDownloadsUi(true);
        request.setTitle(settings.title);


        downloadId = manager.enqueue(request);

        MyLog.info("enqueue apk download id is {}", downloadId);


        if (settings.openDownloadsOnStart) {
            openDownloadsPage(context);
        }
        return true;
    }
}
