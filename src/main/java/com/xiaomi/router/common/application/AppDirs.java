/*
 * Builds the app's storage paths from the external storage root, with log and download folders
 * under the app data directory, and lists the supported locales.
 */
package com.xiaomi.router.common.application;

import android.os.Environment;

import java.io.File;
import java.util.Locale;

public class AppDirs {
    /**
     * Returns a new array on each call with the device default first, so the default can repeat a
     * fixed entry; for example, a Chinese-mainland default appears twice.
     */
    public static Locale[] getSupportedLocales() {
        return new Locale[]{
                Locale.getDefault(), Locale.CHINA, Locale.ENGLISH, Locale.TAIWAN, Locale.KOREAN
        };
    }

    public static String getExternalStorageRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getAppDataDir() {
        return getExternalStorageRoot() + File.separator
                + "";
    }

    public static String getLogDir() {
        return getAppDataDir() + File.separator + "logs";
    }

    public static String getDownloadDir() {
        return getAppDataDir() + File.separator + "download";
    }

}
