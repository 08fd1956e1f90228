package com.xiaomi.onetrack.process;

import android.content.Context;

import java.io.File;

/**
 * The tracker's files: each key is a file under files/onetrack.
 */
public class FileUtils {
    static File dir(Context context) {
        return new File(context.getFilesDir(), "onetrack");
    }

    /** Deletes the file of key; true when it is gone afterwards. */
    public static boolean removeKey(Context context, String key) {
        if (context == null || key == null || key.contains("/") || key.contains("..")) {
            return false;
        }
        File file = new File(dir(context), key);
        return !file.exists() || file.delete();
    }
}
