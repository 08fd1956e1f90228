/*
 * Static checks of the Wi-Fi name and the external storage state.
 */
package com.xiaomi.router.file.transfer;

import android.os.Environment;
import android.text.TextUtils;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.WifiUtil;

public class Helpers {

    public static final boolean isWifiNameEmpty() {
        // A null or empty name returns true.
        return TextUtils.isEmpty(WifiUtil.getWifiName(XMRouterApplication.application));
    }

    public static boolean isExternalStorageMounted() {
        // A read-only mount has a different state string, so it returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

}
