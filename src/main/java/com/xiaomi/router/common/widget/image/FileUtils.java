/*
 * Path-string and external-storage helpers built on java.io.File and Android's Environment. The
 * name helpers split on the last '/' and the last '.', and they treat a dot before the last slash
 * as part of a directory name. Each path helper checks for an empty or null path before touching
 * it.
 */
package com.xiaomi.router.common.widget.image;

import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;

public class FileUtils {

    public static final String PATH_SEPARATOR = "/";
    /**
     * Read once, when the class loads.
     */
    public static final String EXTERNAL_STORAGE_DIR = Environment.getExternalStorageDirectory().getPath();

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isExternalStorageReadable() {
        return checkExternalStorage(false);
    }

    public static boolean checkExternalStorage(boolean ensureDCIM) {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // A writable mount passes. When ensureDCIM is set, the DCIM directory must also exist
            // or be creatable, and it must be writable.
            return !ensureDCIM || ensureDcimDirectory();
        }
        // A read-only mount counts only for plain reading, never when DCIM is required.
        return !ensureDCIM && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    private static boolean ensureDcimDirectory() {
        String strDir = Environment.getExternalStorageDirectory().toString() + "/DCIM";
        File file = new File(strDir);
        return (file.isDirectory() || file.mkdirs()) && file.canWrite();
    }

    public static boolean isExistingFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        // Unlike fileExists, this returns false for a directory.
        return file.exists() && file.isFile();
    }

    public static boolean fileExists(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.exists();
    }

    public static String getParentPath(String path) {
        String parent = "";
        if (!TextUtils.isEmpty(path)) {
            int index = path.lastIndexOf(PATH_SEPARATOR);
            // index > 0 excludes the root: /a/b.txt gives /a, but /b and b both give an empty
            // string.
            if (index > 0) {
                parent = path.substring(0, index);
            }
        }
        return parent;
    }

    public static String getFileName(String path) {
        // With no slash, lastIndexOf returns -1 and the whole string is returned, so b.txt stays
        // b.txt.
        return TextUtils.isEmpty(path) ? "" : path.substring(path.lastIndexOf(PATH_SEPARATOR) + 1);
    }

    public static String getFileBaseName(String path) {
        String name = "";
        if (!TextUtils.isEmpty(path)) {
            int separator = path.lastIndexOf(PATH_SEPARATOR);
            int dot = path.lastIndexOf('.');
            // A dot before the last slash belongs to a directory: /a.d/file gives file, and
            // /a/b.tar.gz gives b.tar.
            if (dot <= separator) {
                dot = path.length();
            }
            name = path.substring(separator + 1, dot);
        }
        return name;
    }

    public static String getFileExtension(String path) {
        String extension = "";
        if (!TextUtils.isEmpty(path)) {
            int separator = path.lastIndexOf(PATH_SEPARATOR);
            int dot = path.lastIndexOf('.');
            // Keeps only the part after the last dot: /a/b.tar.gz gives gz, and /a.d/file gives an
            // empty string.
            if (dot > separator) {
                extension = path.substring(dot + 1);
            }
        }
        return extension;
    }

    public static String getMimeType(String path) {
        String lowerCase = getFileExtension(path).toLowerCase();

        MimeTypeMap resolver = MimeTypeMap.getSingleton();
        String mime = resolver.getMimeTypeFromExtension(lowerCase);
        // Unknown or empty extensions fall back to the wildcard type.
        return mime == null ? "*/*" : mime;
    }

    public static boolean isOutsideExternalStorage(String filePath) {
        // A plain string-prefix test against the storage path captured at class load; empty paths
        // count as outside.
        return TextUtils.isEmpty(filePath) || !filePath.startsWith(EXTERNAL_STORAGE_DIR);
    }
}
