/*
 * Static helpers: they take the file name from a URL, find which storage root holds a path, check
 * whether external storage is mounted, and check whether a gateway IP is known.
 */
package com.xiaomi.router.file.transfer;

import android.os.Environment;
import android.text.TextUtils;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.WifiUtil;

import java.io.File;

public class TransferUtils {

    public static final String getFileName(String url) {
        if (!TextUtils.isEmpty(url)) {
            return url.substring(url.lastIndexOf('/') + 1);
        }

        return null;
    }

    public static File getStorageRoot(String path) {
        File root = Environment.getDownloadCacheDirectory();
        // The download-cache root is checked before external storage; a path under neither throws.
        if (path.startsWith(root.getPath())) {
            return root;
        }

        root = Environment.getExternalStorageDirectory();
        if (path.startsWith(root.getPath())) {
            return root;
        }

        throw new IllegalArgumentException(
                "Cannot determine filesystem root for " + path);
    }

    public static boolean isExternalStorageMounted() {
        String status = Environment.getExternalStorageState();
        return status.equals(Environment.MEDIA_MOUNTED);
    }

    public static final boolean isRouterIdEmpty() {
        String gatewayIp = WifiUtil.getGatewayIp(XMRouterApplication.appContext);

        // True when WifiUtil reports no gateway IP, whether null or empty.
        return TextUtils.isEmpty(gatewayIp);
    }
}
