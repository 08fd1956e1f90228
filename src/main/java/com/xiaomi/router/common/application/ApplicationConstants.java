/*
 * Supplies the supported locale list and path strings under external storage. The directory
 * methods build nested paths on top of one another and only return strings, creating nothing on
 * disk.
 */
package com.xiaomi.router.common.application;

import android.os.Environment;

import java.io.File;
import java.util.Locale;

public class ApplicationConstants {

    public static Locale[] getSupportedLocales() {
        // Builds a new array on each call; the first entry follows the device default and may
        // repeat one of the four fixed locales.
        Locale[] supportedLocales = new Locale[]{Locale.getDefault(),
                Locale.CHINA,
                Locale.ENGLISH,
                Locale.TAIWAN,
                Locale.KOREAN};
        return supportedLocales;
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }


    //<-----------------------------public directories---------------------------------->

    public static String getAppStorageDir() {
        return getExternalStoragePath() + File.separator + "MIWiFi";
    }

    public static String getLogDir() {
        return getAppStorageDir() + File.separator + "logs";
    }

    public static String getDownloadDir() {
        return getAppStorageDir() + File.separator + "download";
    }

}
