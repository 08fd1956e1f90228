package com.xiaomi.router.common.util;

import android.content.Context;
import android.os.Build;

import com.xiaomi.router.common.Installation;

/**
 * The id of this copy of the app on this phone: a random UUID made at the first use and kept in
 * the app's files until logout clears it. It names the phone to the router and to the servers,
 * and names the phone's folder in backups on the router's disk.
 */
public class DeviceIdUtils {

    private DeviceIdUtils() {
    }

    public static String getDeviceId(Context context) {
        return Installation.getInstallationId(context);
    }

    public static String getClientId(Context context) {
        return getDeviceId(context);
    }

    public static String getUuid(Context context) {
        return getDeviceId(context);
    }

    public static String getDeviceUuid(Context context) {
        return getDeviceId(context);
    }

    /** The MD5 of the id, in hex; it stands for the phone in statistics. */
    public static String getSoftSerialNumber(Context context) {
        return Md5Utils.md5Hex(getDeviceId(context));
    }

    public static String getSerialNumber(Context context) {
        return getSoftSerialNumber(context);
    }

    public static String getDeviceName(Context context) {
        return Build.MODEL;
    }

    /** The name of this phone's backup folder on the router's disk. */
    public static String getRouterStorageName(Context context) {
        return getDeviceId(context);
    }

    public static String getUsbStorageName(Context context) {
        return getDeviceId(context);
    }

    public static String getR1CUuid(Context context) {
        return getDeviceId(context);
    }

    public static String getR1DUuid(Context context) {
        return getDeviceId(context);
    }

    public static String getRouterDefaultPath(Context context) {
        return getDeviceId(context);
    }

    public static void clear(Context context) {
        Installation.clear(context);
    }

    public static void clearDeviceId(Context context) {
        clear(context);
    }

    public static void clearOnLogout(Context context) {
        clear(context);
    }
}
