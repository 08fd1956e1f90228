/*
 * Tracks downloads and installs that the app registered in Cache, and passes every other broadcast
 * to TaskSyncService. For a finished DownloadManager download whose id is cached, it logs stats,
 * resolves the local file path and installs the APK when a file key exists. It then drops the id
 * entry, and also the package entry unless an install began. A later package-added broadcast for a
 * cached package logs the install and removes that entry. Other actions, and finished downloads
 * whose id is not cached, go on to the service start when MiuiUtils allows it.
 */
package com.xiaomi.router.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.stat.StatLogUploader;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.AppUtils;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.MiuiUtils;
import com.xiaomi.router.common.util.cache.Cache;
import com.xiaomi.router.download.service.TaskSyncService;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;

import org.apache.commons.io.IOUtils;

import java.io.File;

public class TaskSyncReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            // The id is -1 when the extra is missing; the Cache check decides whether the download
            // is tracked.
            long downId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (Cache.contains(String.valueOf(downId))) {
                String fileName = null;
                boolean installStarted = false;
                DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downId);
                Cursor c = dManager.query(query);
                // A missing or empty row skips the file handling, but the cleanup below still
                // runs.
                if (c != null && c.moveToFirst()) {
                    int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                    StatLogUploader.log(context, true, "game_download_done");
                    AnalyticsUtils.trackEvent(context, "game_download_done");
                    RouterLog.info8("{} donwload complete","test1");
                    String fileUri = c.getString(columnIndex);
                    // From N onward the path is taken from the local URI column, and a null URI
                    // leaves fileName null; earlier versions read the local filename column.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
                        if (fileUri != null) {
                            fileName = Uri.parse(fileUri).getPath();
                        }
                    }else{
                        int fileNameIdx = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                        fileName = c.getString(fileNameIdx);
                    }

                    if(!TextUtils.isEmpty(fileName)){
                        File file = new File(fileName);
                        if(file.exists()){
                            try {
                                // With a non-empty key the APK is installed and the key is cached
                                // with 24 * 60 * 60 = 86400, one day in seconds.
                                String key = DisplayUtil.getFileKey(context, fileName);
                                if(!TextUtils.isEmpty(key)){
                                    AppUtils.installApk(context, fileName);
                                    installStarted = true;
                                    Cache.put(key, 1, 24 * 60 * 60);
                                }
                            } catch (Exception e) {
                                RouterLog.error3(e.getMessage());
                            }
                        }
                    }
                }
                // closeQuietly also accepts a null cursor.
                IOUtils.closeQuietly(c);
                // Read the package name before its id entry is removed; its entry is kept while an
                // install is pending so the package-added broadcast can match it.
                String pkg = Cache.getString(String.valueOf(downId));
                // 立即删除
                Cache.remove(String.valueOf(downId));
                if (!installStarted) {
                    Cache.remove(pkg);
                }
                // Tracked downloads stop here, so they never start the service; untracked ids fall
                // through to it.
                return;
            }
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action) || "android.intent.action.PACKAGE_INSTALL".equals(action)) {
            // The data string "package:a.b.c" becomes "a.b.c", which is the key matched against
            // Cache.
            String packageName = intent.getDataString().replaceAll("package:", "");
            if (Cache.contains(packageName)) {
                StatLogUploader.log(context, true, "game_installed");
                AnalyticsUtils.trackEvent(context, "game_installed");
                RouterLog.info8("{} install success complete","test1");
                Cache.remove(packageName);
            }
            return;
        }
        if(MiuiUtils.shouldStartTaskService()) {
            intent.setClass(context, TaskSyncService.class);
            // From O onward the service is started only as a foreground service, and only when
            // that is allowed; otherwise the attempt is just logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (DisplayUtil.isForegroundAllowed()) {
                    RouterLog.info3("TaskSyncReciver startForegroundService TaskSyncService");
                    context.startForegroundService(intent);
                } else {
                    BackupLogger.logError("TaskSyncReciver did not start TaskSyncService, should be use WorkManager");
                }
            } else {
                context.startService(intent);
            }
        }
    }
}
