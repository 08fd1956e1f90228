package com.xiaomi.router.common.debug;

import android.content.Context;
import android.content.pm.PackageManager;

import com.xiaomi.router.build.BuildSettings;
import com.xiaomi.router.common.ReleaseChannelUtils;

/**
 * Switches for debugging and for the server environment, taken from the build's flavour.
 */
public class DebugFlags {

    public static final boolean DEBUG = BuildSettings.isDebug;
    public static final boolean isDebug = DEBUG;
    public static final boolean DEBUG_ENABLED = DEBUG;
    public static final boolean debugEnabled = DEBUG;

    public static final boolean isStaging = BuildSettings.isStagingBuild;
    public static final boolean isStagingBuild = isStaging;
    public static final boolean isPreview = BuildSettings.isPreviewBuild;
    public static final boolean isPreviewBuild = isPreview;
    public static final boolean isSignedBuild = BuildSettings.isSignedBuild;
    public static final boolean isTunnelBuild = BuildSettings.isTunnelBuild;
    public static final boolean tunnelTestEnabled = isTunnelBuild;
    public static final boolean IS_DEV_CHANNEL = BuildSettings.isDevBuild;

    public static final boolean isLogEnabled = BuildSettings.isLogEnabled;
    public static final boolean LOG_ENABLE = isLogEnabled;
    public static final boolean LOG_REQUEST = isLogEnabled;
    public static final boolean LOG_RESPONSE = isLogEnabled;

    /** Only debug builds offer these pickers and tools. */
    public static final boolean countrySelectEnabled = DEBUG;
    public static final boolean showCountrySelector = DEBUG;
    public static final boolean languageEnabled = DEBUG;
    public static final boolean languageDebugEnabled = DEBUG;
    public static final boolean STETHO_ENABLED = DEBUG;
    public static final boolean enableAnrWatchdog = DEBUG;

    /** This build is the one for mainland China. */
    public static final boolean IS_OVERSEAS = false;
    public static final boolean isInternational = IS_OVERSEAS;

    public static final boolean forceRemoteReboot = false;
    public static final boolean GUIDES_DISABLED = false;
    public static final boolean guideDisabled = GUIDES_DISABLED;
    /** Builds that are not signed for release send no statistics. */
    public static final boolean analyticsDisabled = !isSignedBuild;
    public static final boolean miuiFeaturesEnabled = true;

    private DebugFlags() {
    }

    public static boolean isDebugEnabled() {
        return DEBUG;
    }

    /** The release channel this copy of the app was built for. */
    public static String getChannel(Context context) {
        return ReleaseChannelUtils.getReleaseChannel(context);
    }

    public static String getChannelId(Context context) {
        return getChannel(context);
    }

    public static String getFlag(Context context) {
        return getChannel(context);
    }

    public static String getFlags(Context context) {
        return getChannel(context);
    }

    public static String getMode(Context context) {
        return getChannel(context);
    }

    public static String getValue(Context context) {
        return getChannel(context);
    }

    public static String getUpdateChannel(Context context) {
        return getChannel(context);
    }

    public static String getDeviceUuid(Context context) {
        return getChannel(context);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
