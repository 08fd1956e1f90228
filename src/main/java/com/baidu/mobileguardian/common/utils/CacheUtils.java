package com.baidu.mobileguardian.common.utils;

import android.os.Environment;

/**
 * Paths the clean module scans.
 */
public class CacheUtils {

    /**
     * The external storage root, without a trailing slash.
     */
    public static String getSdcardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
