/*
 * Returns path strings for app storage. Logs and download sit under the MIWiFi folder on external
 * storage, giving the same paths as ApplicationConstants, while images, public downloads and
 * camera use Android's app-specific and public directories.
 */
package com.xiaomi.router.common.application;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Holds external storage locations.
 */
public class StorageConstants {

    public static String getStorageRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "MIWiFi";
    }

    public static String getImagesDir(Context context) {
        return context.getExternalFilesDir("images").getAbsolutePath();
    }

    public static String getLogsDir() {
        return getStorageRoot() + File.separator + "logs";
    }

    public static String getDownloadDir() {
        return getStorageRoot() + File.separator + "download";
    }

    public static String getPublicDownloadsDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    public static String getCameraDir() {
        // The File is concatenated through its string form, its path, rather than through
        // getAbsolutePath as in the other methods.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera";
    }
}
