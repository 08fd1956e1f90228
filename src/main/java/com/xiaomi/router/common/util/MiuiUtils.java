/*
 * Detects the system build: MIUI is recognised when either MIUI version system property, read once
 * through reflection in the static initializer, is non-empty, and Flyme when the display id
 * mentions it. The version checks parse the version name read there.
 */
package com.xiaomi.router.common.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class MiuiUtils {

    private static final String LOG_TAG = "MIUIUtil";
    private static final String VERSION_PATTERN = "\\d+.\\d+.\\d+(-internal)?";
    private static String miuiVersionName;
    private static String miuiVersionCode;
    /**
     * True when the incremental build id matches VERSION_PATTERN: three runs of digits with a
     * character between each and an optional -internal suffix.
     */
    public static final boolean IS_INTERNAL_VERSION = !TextUtils.isEmpty(Build.VERSION.INCREMENTAL) && Build.VERSION.INCREMENTAL.matches(VERSION_PATTERN);

    public static void setAllow(Context context, boolean isAllow) {

    }

    static {
        // SystemProperties is a hidden class, so its get method is reached by reflection; any
        // failure leaves both values null and makes isMiui false.
        try {
            Class<?> sysProClass = Class.forName("android.os.SystemProperties");
            Method getMethod = sysProClass.getDeclaredMethod("get", new Class[]{String.class});
            getMethod.setAccessible(true);
            miuiVersionName = (String) getMethod.invoke(null, new Object[]{"ro.miui.ui.version.name"});
            miuiVersionCode = (String) getMethod.invoke(null, new Object[]{"ro.miui.ui.version.code"});
        } catch (Throwable e) {
            miuiVersionName = null;
            miuiVersionCode = null;
        }
    }

    @TargetApi(19)
    public static boolean isSupported(Context context) {
        // Returns true on every device, unlike the no-argument isSupported.
        return true;
    }

    public static boolean isSpecialDevice() {
        String miuiModel = Build.MODEL;
        // Model names are compared ignoring case, so any of the three listed models counts even
        // without MIUI properties.
        return isMiui() || "SKR-A0".equalsIgnoreCase(miuiModel) || "SKW-A0".equalsIgnoreCase(miuiModel) || "AWM-A0".equalsIgnoreCase(miuiModel);
    }

    public static boolean isMiui() {
        return (!TextUtils.isEmpty(miuiVersionName)) || (!TextUtils.isEmpty(miuiVersionCode));
    }

    public static boolean isMiuiV6OrAbove() {
        if (isMiui()) {
            try {
                // The name is parsed after its first character; a null name with only the code
                // set, or non-numeric text, throws and ends as false.
                return Integer.parseInt(miuiVersionName.substring(1)) >= 6;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    public static boolean isSupported() {
        return isMiui();
    }

    /**
     * Both enable and setAutoBackupEnabled only forward to setAllow.
     */
    public static void enable(Context context, boolean isAllow) {
        setAllow(context, isAllow);
    }

    public static void setAutoBackupEnabled(Context context, boolean isAllow) {
        setAllow(context, isAllow);
    }

    /** Whether the system setting lets photos back up to the router. */
    public static boolean isAutoBackupEnabled(Context context) {
        // A missing setting reads as 0, so an absent value means disabled.
        return android.provider.Settings.System.getInt(context.getContentResolver(), "router_backup_allow", 0) == 1;
    }

    public static boolean isMIUIV8OrHigher() {
        if (isMiui()) {
            try {
                return Integer.parseInt(miuiVersionName.substring(1)) >= 8;
            } catch (Exception ex) {
                return false;
            }
        }
        return false;
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    /** The task service runs on every system but MIUI before version 8. */
    public static boolean shouldStartTaskService() {
        return !isMiui() || isMIUIV8OrHigher();
    }
}
