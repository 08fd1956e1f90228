/*
 * Path and name helpers: counting non-hidden directory entries, cutting names and extensions out
 * of paths and URIs, and looking up MIME types through MimeTypeMap, plus small stream helpers. The
 * extension helpers build on each other: getExtensionFromUri takes the URI's path, and
 * getExtensionFromPath strips the directory before taking the text after the last dot.
 */
package com.xiaomi.router.common.util;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public class FileUtils {
    /**
     * Gives 0 for null, for a non-directory, and when listFiles returns null because the directory
     * cannot be read.
     */
    public static int countVisibleFiles(File dir) {
        int count = 0;
        if (dir != null && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (!files[i].isHidden())
                        count++;
                }
            }
        }
        return count;
    }

    /**
     * Keeps the text after the last '/', e.g. "a/b/c.txt" gives "c.txt"; a path ending in '/'
     * gives "".
     */
    public static String getFileName(String fileName) {
        int i = fileName.lastIndexOf('/');
        if (i != -1) {
            fileName = fileName.substring(i + 1);
        }
        return fileName;
    }

    /**
     * Takes the text after the last dot, e.g. "x.tar.gz" gives "gz", and gives "" with no dot.
     * Slashes are not considered, so "a.b/c" gives "b/c"; this is why getExtensionFromPath strips
     * the directory first.
     */
    public static String getExtension(String fileName) {
        int index = fileName.lastIndexOf('.');
        if (index != -1) {
            return fileName.substring(index + 1);
        } else {
            return "";
        }
    }

    /**
     * Gives null when the URI has an empty path or parsing throws.
     */
    public static String getExtensionFromUri(String uri) {
        String type = null;
        try {
            Uri pathUri = Uri.parse(uri);
            if (!TextUtils.isEmpty(pathUri.getPath())) {
                type = getExtensionFromPath(pathUri.getPath());
            }
        } catch (Exception e) {
        }
        return type;
    }

    public static String getExtensionFromPath(String path) {
        return getExtension(getFileName(path));
    }

    public static boolean isVideo(String path) {
        String type = FileUtils.getMimeType(path);
        return (!TextUtils.isEmpty(type) && type.startsWith("video/"));
    }

    public static String getMimeType(String fileName) {
        String type = "*/*";
        int dotIndex = fileName.lastIndexOf(".");
        if (dotIndex != -1) {
            String end = fileName.substring(dotIndex + 1, fileName.length()).toLowerCase();
            String temp = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
            if (temp != null) {
                type = temp;
            }
        }
        return type;
    }

    /** Images and videos can be shown in the gallery. */
    public static boolean isPreviewable(String path) {
        String mime = getMimeType(path);
        return mime != null && (mime.startsWith("image/") || mime.startsWith("video/"));
    }

    /**
     * Gives false both for a null path and for a failed delete.
     */
    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /** Copies the whole input to the output; neither stream is closed. */
    public static void copy(java.io.InputStream in, java.io.OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }

    /** Closes the stream, ignoring a null one and any failure to close. */
    public static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (java.io.IOException ignored) {
            }
        }
    }
}
