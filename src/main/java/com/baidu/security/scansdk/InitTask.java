/*
 * Builds the app-info cache at startup by walking every installed package and storing one AppInfo
 * record per readApk digest, each with a signature SHA1. Records are looked up by that digest.
 * Missing records are created, and existing ones are completed only when their sigSHA1 is empty.
 * SDKDetail.isRunningInit is true while the walk runs so other code can see that it is in
 * progress.
 */
package com.baidu.security.scansdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.security.scansdk.cache.AppInfoCache;
import com.baidu.security.scansdk.common.CommonConst;
import com.baidu.security.scansdk.common.LoggerUtils;
import com.baidu.security.scansdk.common.SHA1Util;
import com.baidu.security.scansdk.model.AppInfo;

import java.util.List;

final class InitTask implements Runnable {

    final Context context;

    InitTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {

        // Because both try blocks catch Throwable, the reset at the end of run is reached whenever
        // run returns.
        SDKDetail.isRunningInit = true;

        try {
            PackageManager pm = context.getPackageManager();
            // GET_UNINSTALLED_PACKAGES also returns packages that were removed but still keep
            // their data directories.
            List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);

            for (PackageInfo pakageInfo : packages) {
                try {
                    String md5 = CommonConst.readApk(pakageInfo.applicationInfo.sourceDir);
                    // A package whose readApk result is empty gets no cache record.
                    if (!TextUtils.isEmpty(md5)) {
                        AppInfoCache database = AppInfoCache.getInstance(context);

                        LoggerUtils.v("avscan", "getAppInfosFromCache");
                        // The lookup uses the digest as its key, not the package name or path.
                        AppInfo appInfo = database.queryAppInfo("md5=?", new String[]{md5});

                        if (appInfo == null) {
                            AppInfo tempApp = new AppInfo();
                            tempApp.appPackName = pakageInfo.packageName;
                            tempApp.apkVersion = pakageInfo.versionCode;
                            tempApp.apkVersionName = pakageInfo.versionName;
                            tempApp.apkPath = pakageInfo.applicationInfo.sourceDir;
                            tempApp.md5 = md5;

                            tempApp.sigSHA1 = SHA1Util.getSigSHA1(context, md5, pakageInfo.applicationInfo.sourceDir);
                            database.saveAppInfo(tempApp);

                            if (CommonConst.DEBUG) {
                                Log.i("avscan", "pre sha1 : " + tempApp.sigSHA1 + " ; path : " + tempApp.apkPath);
                            }
                        } else {
                            // An existing record is written back only when its signature hash is
                            // missing. Otherwise it is left unchanged.
                            if (TextUtils.isEmpty(appInfo.sigSHA1)) {
                                appInfo.sigSHA1 = SHA1Util.getSigSHA1(context, md5, pakageInfo.applicationInfo.sourceDir);
                                database.saveAppInfo(appInfo);
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Per-package catch: a failure on one package skips only that package, and the
                    // loop continues.
                    if (CommonConst.DEBUG) {
                        e.printStackTrace();
                        Log.i("avscan", "sdkInit exception : " + e.toString());
                    }
                }
            }
        } catch(Throwable e) {
            // The outer catch covers failures in getting the package list itself.
            if (CommonConst.DEBUG) {
                e.printStackTrace();
                Log.i("avscan", " exception : " + e.toString());
            }
        }

        SDKDetail.isRunningInit = false;
    }

}
