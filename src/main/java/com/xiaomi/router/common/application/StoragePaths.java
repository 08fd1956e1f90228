/*
 * Builds absolute path strings for the app's storage locations without creating any directory. The
 * root and download paths sit in an APP_DIR_NAME folder at the top of shared external storage.
 * Images, logs and update use the app-specific external files directories obtained from a Context.
 * The last two helpers point at the shared Downloads and DCIM/Camera folders.
 */
package com.xiaomi.router.common.application;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * SD卡的文件存放路径，不保证已存在
 */
public class StoragePaths {
    public static final String APP_DIR_NAME = "MIWiFi";
    public static final String IMAGES_DIR_NAME = "images";
    private static final String LOGS_DIR_NAME = "logs";
    private static final String DOWNLOAD_DIR_NAME = "download";
    private static final String UPDATE_DIR_NAME = "update";

    public static String getAppExternalDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + APP_DIR_NAME;
    }

    /** Same as {@link #getAppExternalDir()}: the app's folder on the shared storage. */
    public static String getRootDir() {
        return getAppExternalDir();
    }

    public static String getImagesDir(Context context) {
        return context.getExternalFilesDir(IMAGES_DIR_NAME).getAbsolutePath();
    }

    public static String getLogsDir() {
        // Needs XMRouterApplication.sContext to be set, as does getUpdateDir.
        return XMRouterApplication.sContext.getExternalFilesDir(LOGS_DIR_NAME).getAbsolutePath();
    }

    public static String getDownloadDir() {
        // Unlike getUpdateDir, this lives in the shared APP_DIR_NAME folder, not in the
        // app-specific one.
        return StoragePaths.getAppExternalDir() + File.separator + DOWNLOAD_DIR_NAME;
    }

    public static String getUpdateDir() {
        return XMRouterApplication.sContext.getExternalFilesDir(UPDATE_DIR_NAME).getAbsolutePath();
    }

    public static String getPublicDownloadDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    public static String getCameraDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera";
    }
}
