package com.xiaomi.router.file.helper;

import com.xiaomi.router.common.util.FileUtils;

/**
 * Path and name helpers of the file screens: names, extensions, types and mime types taken from a
 * path on the router or the phone.
 */
public class FileUtil {

    public static String getFileName(String path) {
        return FileUtils.getFileName(path);
    }

    public static String getExtension(String name) {
        return FileUtils.getExtension(name);
    }

    public static String getExtensionFromPath(String path) {
        return FileUtils.getExtensionFromPath(path);
    }

    /**
     * The lower-case extension of the path's last segment, which tells file types apart.
     */
    public static String getFileType(String path) {
        return FileInfoParser.getFileType(getFileName(path));
    }

    public static String getMimeType(String path) {
        return FileUtils.getMimeType(path);
    }

    /**
     * The last segment of a path, as a title shows it; a trailing separator is ignored, so
     * "/a/b/" gives "b".
     */
    public static String getDisplayName(String path) {
        if (path == null) {
            return "";
        }
        String trimmed = path;
        while (trimmed.length() > 1 && trimmed.endsWith("/")) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        return FileUtils.getFileName(trimmed);
    }
}
