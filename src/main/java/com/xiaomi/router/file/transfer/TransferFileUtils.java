package com.xiaomi.router.file.transfer;

import android.os.Environment;
import android.text.TextUtils;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.WifiUtil;

import java.io.File;

public class TransferFileUtils {

    /**
     * Returns the text after the last '/', or the whole path if it has none. Null or empty input
     * gives null, and a trailing '/' gives an empty string.
     */
    public final static String getFileName(String path) {

        if (TextUtils.isEmpty(path)) {
            return null;
        }
        int index = path.lastIndexOf('/');
        return path.substring(index + 1);

    }

    /**
     * True when WifiUtil reports no gateway IP.
     */
    public final static boolean isCurrentRouterEmpty() {
        return TextUtils.isEmpty(WifiUtil.getGatewayIp(XMRouterApplication.sContext));
    }

    /**
     * Check that the external storage is mounted.
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }
        return true;
    }

    /**
     * Returns the filesystem root that contains the given path.
     * Throws IllegalArgumentException if the path lies under none of the known roots.
     *
     * @param path A file path.
     */
    public static File getStorageRoot(String path) {
        // The download cache root is checked first, so a path matching both prefixes resolves to
        // it. The match is textual only, so any path that starts with a root's text matches that
        // root.
        File filesystemRoot = Environment.getDownloadCacheDirectory();
        if (path.startsWith(filesystemRoot.getPath())) {
            return filesystemRoot;
        }
        filesystemRoot = Environment.getExternalStorageDirectory();
        if (path.startsWith(filesystemRoot.getPath())) {
            return filesystemRoot;
        }
        throw new IllegalArgumentException("Cannot determine filesystem root for " + path);
    }

}
