/*
 * Handles the broadcast from a recommended app's download notification. After a successful
 * download it installs the APK when the package is absent and the file passes the MD5 check, or
 * otherwise launches the package; after a failed download it passes the extras to the banner view
 * to resume the download. Every call, whichever branch runs, reports the same stat event.
 */
package com.baidu.mobileguardian.modules.recommend.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.mobileguardian.common.utils.ApplicationUtils;
import com.baidu.mobileguardian.common.utils.AppInstallHelper;
import com.baidu.mobileguardian.common.utils.PackageUtils;
import com.baidu.mobileguardian.modules.stat.StatReporter;
import com.baidu.mobileguardian.modules.recommend.view.AdBannerView;

public class NfReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String apkFilePath = intent.getStringExtra("recommend_apk_path");
        String downloadUrl = intent.getStringExtra("recommend_apk_url");
        String iconUrl = intent.getStringExtra("recommend_apk_name");
        String apkmd5 = intent.getStringExtra("recommend_apk_md5");
        String pkgName = intent.getStringExtra("recommend_apk_pkg_name");
        // Absent extras read as null, 0 and false, so an intent with no extras takes the resume
        // path.
        int idOffset = intent.getIntExtra("recommend_id_offset", 0);
        boolean isSuccess = intent.getBooleanExtra("recommend_download_is_success", false);

        if (isSuccess) {
            // The else branch covers both an installed package and a null file path, so a missing
            // path falls through to launching by package name.
            if (!PackageUtils.isPackageInstalled(ApplicationUtils.getApplicationContext(), pkgName)
                    && apkFilePath != null) {
                if (AdCardUtils.isApkValid(apkFilePath, apkmd5)) {
                    AppInstallHelper.installApkFile(ApplicationUtils.getApplicationContext(), apkFilePath);
                }
            } else {
                PackageUtils.launchApp(context, pkgName);
            }
        } else {
            // 断点续传
            AdBannerView.resumeDownloadTask(apkFilePath, downloadUrl, iconUrl, apkmd5, idOffset);
        }

        // 卡片通知点击上报
        StatReporter.reportEvent(13004, 1, "", "");
    }
}
