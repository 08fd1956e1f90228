/*
 * Builds file paths for recommendation card assets, checks downloaded APKs against an expected
 * MD5, and decides whether a pre-downloaded package has gone stale. Icons and cache entries live
 * under a CKtemp folder in the app's external files directory, while APKs go to a CKtemp folder at
 * the root of external storage; each folder is created when first requested. recordConfigTime and
 * isDownloadExpired share the ckcard_config preferences store: the first stamps the current time
 * under a key, and the second compares that stamp against a cloud-configured lifetime, so a key
 * counts as fresh only after it has been recorded.
 */
package com.baidu.mobileguardian.modules.recommend.utils;

import android.os.Environment;

import com.baidu.mobileguardian.common.cloudcontrol.CloudControlManager;
import com.baidu.mobileguardian.common.sharedprefs.SharedPrefsManager;
import com.baidu.mobileguardian.common.utils.ApplicationUtils;
import com.baidu.mobileguardian.common.utils.GuardianLog;
import com.baidu.mobileguardian.common.utils.Md5Utils;

import java.io.File;

public class AdCardUtils {
    /**
     * Returns the shared external-storage temp folder and creates it with a single mkdir if
     * absent; the mkdir result is not checked, so callers get the path either way.
     */
    public static String getSdCardTempDir(){
        String cardtemp = Environment.getExternalStorageDirectory().getAbsolutePath()+"/CKtemp";
        File file=new File(cardtemp);
        if(!file.exists()) {
            file.mkdir();
        }
        return cardtemp;
    }

    /**
     * Appends /CKtemp to the app-specific external files directory and creates the folder if
     * absent; existence is re-checked on every call, so a deleted folder is recreated.
     */
    public static String getAppTempDir(){
        String cardtemp = null;
        File path = ApplicationUtils.getApplicationContext().getExternalFilesDir(null);
        if (path!=null)
            cardtemp = path.getPath();
        else {
            GuardianLog.logInfo("AdCardUtils", "getExternalFilesDir is null!");
        }
        cardtemp += "/CKtemp";
        File file=new File(cardtemp);
        if(!file.exists()) {
            file.mkdir();
        }
        return cardtemp;
    }

    /**
     * Example: appId "42" gives <app temp dir>/42_icon.png.
     */
    public static String getIconPath(String appId){
        String iconPath = getAppTempDir()+"/";
        iconPath += appId;
        iconPath += "_icon.png";
        return iconPath;
    }

    /**
     * Same layout as getIconPath with no suffix, so the cache entry is named by the bare appId.
     */
    public static String getCachePath(String appId){
        String iconPath = getAppTempDir()+"/";
        iconPath += appId;
        iconPath += "";
        return iconPath;
    }

    /**
     * APKs go to the external-storage folder rather than the app folder, e.g. appId "42" gives
     * <external root>/CKtemp/42_apk.apk.
     */
    public static String getApkPath(String appId){
        String iconPath = getSdCardTempDir()+"/";
        iconPath += appId;
        iconPath += "_apk.apk";
        return iconPath;
    }

    /**
     * True only when the file exists and its digest equals compareApkMd5 ignoring hex letter case;
     * a missing file or a null digest gives false.
     */
    public static boolean isApkValid(String apkFilePath, String compareApkMd5) {
        File oldFile = new File(apkFilePath);
        if (oldFile.exists()) {
            // 对比md5
            String apkMd5 = Md5Utils.getMd5(apkFilePath);
            if (apkMd5 != null && apkMd5.compareToIgnoreCase(compareApkMd5) == 0) {
                return true;
            }
        }

        return false;
    }

    public static boolean fileExists(String filename){
        File oldFile = new File(filename);
        if (oldFile.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Maps "101" to 1 and "102" to 2, and anything else to 0; source must be non-null because
     * equals is called on it.
     */
    public static int getSourceType(String source) {
        if (source.equals("101")) {
            return 1;
        } else if (source.equals("102")) {
            return 2;
        }
        return 0;
    }

    /**
     * Stores the current wall-clock time under key; isDownloadExpired reads this stamp back from
     * the same preferences file.
     */
    public static void recordConfigTime(String key) {
        long time = System.currentTimeMillis();
        SharedPrefsManager.getInstance().putLong(ApplicationUtils.getApplicationContext(),
                "ckcard_config", key, time);
    }

    /**
     * Reads the switch from cloud config group 3; an absent value enables pre-download, otherwise
     * only a string equal to "true" in any letter case enables it.
     */
    private static boolean isPreDownloadEnabled() {
        CloudControlManager cloudControlManager = CloudControlManager.getInstance(
                ApplicationUtils.getApplicationContext());
        String switchStr = cloudControlManager.getConfig(3, "pre_download_switch");
        if (switchStr == null) {
            return true;
        }

        try {
            return Boolean.parseBoolean(switchStr);
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Converts a day count from cloud config into milliseconds at 86400000 per day and falls back
     * to 3 days when the value is not a whole number, e.g. "2" gives 172800000.
     */
    private static long getInvalidDurationMs() {
        CloudControlManager cloudControlManager = CloudControlManager.getInstance(
                ApplicationUtils.getApplicationContext());
        String invalidDurationStr = cloudControlManager.getConfig(3, "pre_download_invalid_time");
        if (invalidDurationStr == null) {
            return 3 * 86400000L; // default 3 days
        }

        try {
            long days = Long.parseLong(invalidDurationStr);
            return days * 86400000L;
        } catch (NumberFormatException e) {
            return 3 * 86400000L; // default 3 days
        }
    }

    /**
     * With pre-download off, nothing is reported expired. Otherwise a never-recorded key (stamp 0)
     * is expired, and a recorded key stays fresh only while less than the configured time has
     * passed; with the 3-day default, a stamp from 2 days ago is fresh and one from exactly 3 days
     * ago is expired.
     */
    public static boolean isDownloadExpired(String key) {
        if (!isPreDownloadEnabled()) {
            return false;
        }

        long invalidDuration = getInvalidDurationMs();
        long time = SharedPrefsManager.getInstance().getLong(ApplicationUtils.getApplicationContext(),
                "ckcard_config", key, 0L);
        if (time <= 0) {
            return true;
        }

        long nowMs = System.currentTimeMillis();
        if (nowMs - time < invalidDuration) {
            return false;
        }
        return true;
    }
}
