/*
 * Answers one fact per key about the app or device, reading package info, manifest metadata,
 * secure settings, display metrics, build constants or the telephony service. Any exception raised
 * while reading, such as a failed package lookup or a denied permission, is turned into an empty
 * string, so callers get a string rather than an error. A value the platform itself reports as
 * null passes through unchanged.
 */
package cn.sybedor.android.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * Facts about the app and the device sent with reports and device registration. Values that
 * need a permission the app lacks come back empty.
 */
public final class ConstInfo {

    /**
     * Each key is answered by one case in get; a key with no case there falls to the default and
     * yields an empty string.
     */
    public enum ConstKey {
        APP_PACKAGE,
        APP_VERSION,
        CHANNEL,
        DEVICE_ID,
        DEVICE_MODEL,
        SCREEN_SIZE,
        SDK_VERSION,
        OPERATORS,
        PHONE_NUMBER,
        PHONE_IMEI,
        PHONE_IMSI
    }

    /**
     * Only static lookups are offered, so no instances are made.
     */
    private ConstInfo() {
    }

    public static String get(Context context, ConstKey key) {
        try {
            switch (key) {
                case APP_PACKAGE:
                    return context.getPackageName();
                case APP_VERSION: {
                    // The version name of the app's own package; flags 0 because no extra package
                    // details are needed.
                    PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    return info.versionName;
                }
                case CHANNEL: {
                    // A missing metadata bundle or entry gives an empty string, and a non-string
                    // value is turned into its text form.
                    android.os.Bundle meta = context.getPackageManager().getApplicationInfo(
                            context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                    Object channel = meta == null ? null : meta.get("UMENG_CHANNEL");
                    return channel == null ? "" : String.valueOf(channel);
                }
                case DEVICE_ID:
                    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                case DEVICE_MODEL:
                    return Build.MODEL;
                case SCREEN_SIZE: {
                    DisplayMetrics dm = context.getResources().getDisplayMetrics();
                    // Width by height in pixels, joined with "x", e.g. 1080x1920.
                    return dm.widthPixels + "x" + dm.heightPixels;
                }
                case SDK_VERSION:
                    return String.valueOf(Build.VERSION.SDK_INT);
                case OPERATORS:
                    // The telephony lookups may need a phone-state permission; a refused call
                    // throws, lands in the catch and becomes an empty string.
                    return telephony(context).getNetworkOperatorName();
                case PHONE_NUMBER:
                    return telephony(context).getLine1Number();
                case PHONE_IMEI:
                    return telephony(context).getDeviceId();
                case PHONE_IMSI:
                    return telephony(context).getSubscriberId();
                default:
                    return "";
            }
        } catch (Exception e) {
            // not allowed or not known on this device
            return "";
        }
    }

    /**
     * Null on a device without a telephony service, in which case the callers' dereference throws
     * and get returns an empty string.
     */
    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
