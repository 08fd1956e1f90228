/*
 * Splits path strings on the last "/" and the last "." to get a file's name, extension, parent and
 * MIME type, and checks files and external storage state through File and Environment. The write
 * check in isExternalStorageUsable goes through ensureDcimDirectory, which can create the DCIM
 * folder as a side effect. The string helpers return "" for an empty or null path, and the file
 * checks return false.
 */
package com.xiaomi.router.common.widget.imageviewer;

import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;

public class StoragePathUtils {
    /**
     * Computed once, when the class loads.
     */
    public static final String EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory().getPath();

    public static final String SEPARATOR = "/";

    /**
     * Creates the DCIM folder if it is missing; a failed mkdirs returns false, otherwise the
     * result is the folder's writability.
     */
    private static boolean ensureDcimDirectory() {
        File dcimDir = new File(Environment.getExternalStorageDirectory().toString() + SEPARATOR + Environment.DIRECTORY_DCIM);
        if (!dcimDir.isDirectory()) {
            if (!dcimDir.mkdirs()) {
                return false;
            }
        }

        return dcimDir.canWrite();
    }

    public static String getFileExtension(String path) {
        if (!TextUtils.isEmpty(path)) {
            int delimiterIndex = path.lastIndexOf(SEPARATOR);
            int dotIndex = path.lastIndexOf(".");
            // The dot must come after the last separator: "/x/photo.JPG" gives "JPG", while
            // "/a.b/c" gives "" instead of "b/c".
            if (dotIndex > delimiterIndex) {
                return path.substring(dotIndex + 1);
            }
        }

        return "";
    }

    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        int delimiterIndex = path.lastIndexOf(SEPARATOR);
        // With no separator, lastIndexOf returns -1, so the whole string is returned.
        return path.substring(delimiterIndex + 1);
    }

    public static String getFileNameWithoutExtension(String path) {
        String fileNameWithoutExt = "";

        if (!TextUtils.isEmpty(path)) {
            int delimiterIndex = path.lastIndexOf(SEPARATOR);
            int dotIndex = path.lastIndexOf(".");

            // With no dot in the last segment, the whole name is kept; only the last dot counts,
            // so "/x/a.tar.gz" gives "a.tar".
            if (dotIndex <= delimiterIndex) {
                dotIndex = path.length();
            }

            fileNameWithoutExt = path.substring(delimiterIndex + 1, dotIndex);
        }

        return fileNameWithoutExt;
    }

    public static String getParentPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            int delimiterIndex = path.lastIndexOf(SEPARATOR);
            // Requiring an index above 0 means a path whose only separator is at the start, such
            // as "/sdcard", gives "" and not "/".
            if (delimiterIndex > 0) {
                return path.substring(0, delimiterIndex);
            }
        }

        return "";
    }

    public static String getMimeType(String path) {
        String lowercaseExt = getFileExtension(path).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(lowercaseExt);
        return type == null ? "*/*" : type;
    }

    public static boolean isExternalStorageReadable() {
        return isExternalStorageUsable(false);
    }

    /**
     * A mounted read-only state counts only for reading; writing also needs the DCIM folder to
     * exist or be created, and to be writable.
     */
    public static boolean isExternalStorageUsable(boolean forWriting) {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            if (forWriting) {
                return ensureDcimDirectory();
            } else {
                return true;
            }
        } else if (!forWriting && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean fileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        File file = new File(path);
        return file.exists();
    }

    public static boolean isRegularFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        File file = new File(path);
        return file.exists() && file.isFile();
    }

    public static boolean isOutsideExternalStorage(String path) {
        // This is a plain string prefix test; an empty path counts as outside.
        return (TextUtils.isEmpty(path) || !path.startsWith(EXTERNAL_STORAGE_PATH));
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

}
