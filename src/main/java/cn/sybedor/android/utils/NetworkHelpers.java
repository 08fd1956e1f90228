package cn.sybedor.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The state of the active network, and whether a transfer may use it under the user's choices
 * (mobile data allowed, roaming allowed).
 */
public final class NetworkHelpers {

    /** getNetworkType: no connected network. */
    public static final int TYPE_NONE = -1;
    /** getNetworkType: mobile data while roaming. */
    public static final int TYPE_ROAMING = 0;
    /** getNetworkType: Wi-Fi or another unmetered network. */
    public static final int TYPE_WIFI = 1;
    /** getNetworkType: mobile data at home. */
    public static final int TYPE_MOBILE = 2;

    private NetworkHelpers() {
    }

    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isNetworkUsable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isWifiConnected(Context context) {
        return getNetworkType(context) == TYPE_WIFI;
    }

    public static boolean isMobileNetwork(Context context) {
        int type = getNetworkType(context);
        return type == TYPE_MOBILE || type == TYPE_ROAMING;
    }

    /** One of TYPE_NONE, TYPE_ROAMING, TYPE_WIFI, TYPE_MOBILE. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = active(context);
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return info.isRoaming() ? TYPE_ROAMING : TYPE_MOBILE;
        }
        return TYPE_WIFI;
    }

    /** 1 on Wi-Fi, 0 on mobile data, -1 with no network. */
    public static int getNetType(Context context) {
        int type = getNetworkType(context);
        if (type == TYPE_NONE) {
            return -1;
        }
        return type == TYPE_WIFI ? 1 : 0;
    }

    /** Whether the active network may be used when mobile data and roaming are (not) allowed. */
    public static boolean isNetworkAvailable(Context context, boolean allowMobile, boolean allowRoaming) {
        return isNetworkAllowed(context, allowMobile, allowRoaming);
    }

    public static boolean isNetworkAllowed(Context context, boolean allowMobile, boolean allowRoaming) {
        switch (getNetworkType(context)) {
            case TYPE_WIFI:
                return true;
            case TYPE_MOBILE:
                return allowMobile;
            case TYPE_ROAMING:
                return allowMobile && allowRoaming;
            default:
                return false;
        }
    }

    public static boolean isActiveNetworkAllowed(Context context, boolean allowMobile, boolean allowRoaming) {
        return isNetworkAllowed(context, allowMobile, allowRoaming);
    }
}
