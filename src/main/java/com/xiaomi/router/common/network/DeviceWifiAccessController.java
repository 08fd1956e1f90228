/*
 * Static entry point for per-device Wi-Fi access control: it keeps process-wide caches of the
 * router's MAC filter and push settings, looks up devices by MAC, and drives the enable switch.
 * Reads go through routerManager wrapped in MacFilterInfoCacheHandler or PushSettingsCacheHandler,
 * which fill the static fields before passing results on, so the is... checks see only what the
 * last fetch stored. The enable switch runs two chains at once, an auth sync and a filter switch,
 * joined by CountingResultHandler. Feature-guide state lives in SharedPreferences.
 */
package com.xiaomi.router.common.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.DeviceManager;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.constants.RouterModule;
import com.xiaomi.router.feed.FeedManager;
import com.xiaomi.router.feed.LocalFeed;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.utils.NetworkMonitor;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DeviceWifiAccessController {
    /**
     * Time of the last successful MAC filter fetch, taken from SystemClock.elapsedRealtime() by
     * MacFilterInfoCacheHandler and compared in isMacFilterCacheExpired.
     */
    static long lastFetchTime;
    /**
     * The last MAC filter the router returned. It is null until the first successful fetch, and a
     * failed fetch leaves it as it was.
     */
    public static RouterApi.WifiMacFilterInfo macFilterInfo;
    /**
     * The last push settings stored by PushSettingsCacheHandler; null until a fetch succeeds.
     */
    public static RouterApi.WifiPushSettings pushSettings;

    public static final long CACHE_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(5);

    /**
     * The current MAC is read before the null check; a null device gives false.
     */
    public static boolean isCurrentDevice(RouterApi.ClientDevice device) {
        String mac = DeviceManager.getInstance().getCurrentMac();
        if (device == null) {
            return false;
        }
        return device.isSameMac(mac);
    }

    /**
     * Linear scan that returns the first entry whose MAC matches. A null or empty array, or no
     * match, gives null; entries with a null mac are skipped rather than compared.
     */
    public static RouterApi.ClientDeviceInfo findDeviceInfo(String mac, RouterApi.ClientDeviceInfo[] devices) {
        if (ContainerUtil.isEmpty(devices)) {
            return null;
        }
        for (RouterApi.ClientDeviceInfo device : devices) {
            if (device.mac == null) {
                continue;
            }
            if (device.isSameMac(mac)) {
                return device;
            }
        }
        return null;
    }

    /**
     * List version of findDeviceInfo with the same rules: the first match wins, null-mac entries
     * are skipped, and null comes back when nothing matches.
     */
    public static RouterApi.ClientDevice findDevice(String mac, List<RouterApi.ClientDevice> devices) {
        if (!ContainerUtil.isEmpty(devices)) {
            for (RouterApi.ClientDevice device : devices) {
                if (device.mac == null) {
                    continue;
                }
                if (device.isSameMac(mac)) {
                    return device;
                }
            }
        }
        return null;
    }

    public static boolean isMacFilterBlacklistMode() {
        // True only when a filter is cached and its model is 0, the same mode value
        // WifiAccessSwitchHandler writes.
        return macFilterInfo != null && macFilterInfo.model == 0;
    }

    public static boolean isMacFilterEnabled() {
        return macFilterInfo != null && macFilterInfo.enable;
    }

    public static boolean isMacBlocked(String mac) {
        // False while nothing is cached; otherwise a linear scan through containsMac, which also
        // logs the whole list.
        return macFilterInfo != null && containsMac(macFilterInfo, mac);
    }

    public static void logBlockedDevices() {
        // The null check and the later join both use this one local read of the static.
        RouterApi.WifiMacFilterInfo info = macFilterInfo;
        if (info == null) {
            MyLog.info("blocked devices info null");
            return;
        }
        MyLog.info("mac filter enabled %b, mode %b", isMacFilterEnabled(), isMacFilterBlacklistMode());
        if (ContainerUtil.isEmpty(info.macfilter)) {
            MyLog.info("blocked devices set is empty");
            return;
        }
        MyLog.info("blocked devices %s", TextUtils.join(" ", info.macfilter));
    }

    public static void getMacFilterInfo(AsyncResponseHandler<RouterApi.WifiMacFilterInfo> callback) {
        // Always asks the router, because useCache is false and the cache test is skipped.
        getMacFilterInfo(callback, false, 0);
    }

    public static void getMacFilterInfo(AsyncResponseHandler<RouterApi.WifiMacFilterInfo> callback, boolean useCache, long validateTimeout) {
        // Fetches when caching is off, when nothing is cached, or when the entry is older than
        // validateTimeout; the fetch refills the cache before the callback runs. Example: with
        // useCache true and validateTimeout 5000, a fetch 3000 ms ago is answered synchronously
        // from the cache, while one 6000 ms ago goes to the router.
        if (!useCache || (macFilterInfo == null || isMacFilterCacheExpired(validateTimeout))) {
            XMRouterApplication.routerManager.getMacFilterInfo(new MacFilterInfoCacheHandler(callback));
            return;
        }
        if (callback != null) {
            callback.onSuccess(macFilterInfo);
        }
    }

    public static boolean isMacFilterCacheExpired(long validateTimeout) {
        // A validateTimeout of 0 always counts as expired, because the absolute difference is at
        // least 0.
        return macFilterInfo == null || Math.abs(SystemClock.elapsedRealtime() - lastFetchTime) >= validateTimeout;
    }

    public static void setDeviceAllowed(String mac, boolean allow, AsyncResponseHandler<Void> callback) {
        // The router call takes a blocked flag, so allow is inverted. VoidResultHandler lets
        // callback be null.
        XMRouterApplication.routerManager.setDeviceBlocked(!allow, mac, new VoidResultHandler(callback));
    }

    public static void setWifiAccessEnabled(boolean enable, AsyncResponseHandler<Integer> callback) {
        // Both chains below report into countingCallback, which passes a result on only after two
        // successes: a null from the auth sync, and the filter model or 0 from the switch. The
        // caller's callback also goes in as AuthSyncHandler's guard.
        CountingResultHandler countingCallback = new CountingResultHandler(callback);
        // The two requests start without waiting for each other, so their replies may come back in
        // either order.
        fetchPushSettings(new AuthSyncHandler(enable, callback, countingCallback));
        applyWifiAccessSwitch(enable, countingCallback);
    }

    protected static void applyWifiAccessSwitch(final boolean enable, final AsyncResponseHandler<Integer> countingCallback) {
        // Uses the one-argument fetch, so the filter state compared against enable comes fresh
        // from the router, and the fetch refreshes the cache too.
        getMacFilterInfo(new WifiAccessSwitchHandler(enable, countingCallback));
    }

    /**
     * blackCount becomes the Integer the timer reports once Wi-Fi is back or 30 seconds have
     * passed.
     */
    static void waitReconnectAndForbid(AsyncResponseHandler<Integer> callback, int blackCount) {
        MyLog.info("wait connect and forbid monitoring network change : begin");
        logNetworkState();
        startReconnectTimer(callback, blackCount);
    }

    private static void startReconnectTimer(AsyncResponseHandler<Integer> callback, int blackCount) {
        // The timer registers itself as a network listener in its constructor and removes itself
        // when it reports.
        new WaitReconnectTimer(callback, blackCount).start();
    }

    static void logNetworkState() {
        MyLog.info("Network connected %s, wifi %s", NetworkMonitor.isNetworkConnected(GlobalData.getApp()), NetworkMonitor.isWifiConnected(GlobalData.getApp()));
    }

    public static void addWifiAccessFeatureFeed() {
        // Skipped once the guide has been marked shown.
        if (!isFeatureGuided()) {
            FeedManager fm = FeedManager.getInstance();
            boolean isAdded = false;
            // Scans every local feed for the feature type so this method adds one only when none
            // is present; the loop keeps going after a match.
            Iterator<LocalFeed> it = fm.getReadOnlyLocalFeedIterator();
            while (it.hasNext()) {
                if (it.next().getType() == LocalFeed.LocalFeedType.TYPE_WIFI_ACCESS_FEATURE_ADDED) {
                    isAdded = true;
                }
            }
            if (!isAdded) {
                fm.addLocalFeed(new LocalFeed(LocalFeed.LocalFeedType.TYPE_WIFI_ACCESS_FEATURE_ADDED));
            }
        }
    }

    public static void removeWifiAccessFeatureFeed() {
        FeedManager.getInstance().removeLocalFeed(LocalFeed.LocalFeedType.TYPE_WIFI_ACCESS_FEATURE_ADDED);
    }

    public static void fetchPushSettings(AsyncResponseHandler<RouterApi.WifiPushSettings> callback) {
        // The result is cached in pushSettings before callback runs. PushSettingsCacheHandler
        // calls callback without a null check, so callback must be set.
        XMRouterApplication.routerManager.getPushSettings(new PushSettingsCacheHandler(callback));
    }

    public static void setQuietMode(boolean quiet, AsyncResponseHandler<Void> callback) {
        // Reads the current settings first, so auth is kept and no write is sent when quiet
        // already matches.
        XMRouterApplication.routerManager.getPushSettings(new QuietModeHandler(quiet, callback));
    }

    public static void setPushSettings(boolean auth, boolean quiet, AsyncResponseHandler<Void> callback) {
        // Writes both flags at once. Callers that change one flag read the other first, as
        // AuthSyncHandler and QuietModeHandler do.
        XMRouterApplication.routerManager.setPushSettings(auth, quiet, callback);
    }

    public static void setPush(String mac, boolean enabled, AsyncResponseHandler<Void> callback) {
        XMRouterApplication.routerManager.setDeviceNotify(mac, enabled, callback);
    }

    public static void setDeviceAccess(String mac, boolean forbidden, AsyncResponseHandler<Void> callback) {
        XMRouterApplication.routerManager.setDeviceAccess(mac, forbidden, callback);
    }

    /*
     * The names the older device and access-control screens use for the calls above.
     */

    public static boolean isBlocked(String mac) {
        return isMacBlocked(mac);
    }

    public static boolean isEnabled() {
        return isMacFilterEnabled();
    }

    public static boolean isAvailable() {
        return isWifiAccessSupported();
    }

    /** Whether the cached MAC filter lists mac; false while nothing is cached. */
    public static boolean isMacListed(String mac) {
        return macFilterInfo != null && containsMac(macFilterInfo, mac);
    }

    /** Fetches the MAC filter again, keeping it in the cache. */
    public static void refresh(AsyncResponseHandler<RouterApi.WifiMacFilterInfo> callback) {
        getMacFilterInfo(callback);
    }

    public static void refresh() {
        // A null callback means only the static cache gets updated.
        getMacFilterInfo(null);
    }

    public static void refreshCache() {
        getMacFilterInfo(null);
    }

    public static void getWifiMacFilterInfo(AsyncResponseHandler<RouterApi.WifiMacFilterInfo> callback) {
        getMacFilterInfo(callback);
    }

    public static void loadMacFilterInfo(AsyncResponseHandler<RouterApi.WifiMacFilterInfo> callback) {
        getMacFilterInfo(callback);
    }

    public static void getWifiPushSettings(AsyncResponseHandler<RouterApi.WifiPushSettings> callback) {
        fetchPushSettings(callback);
    }

    public static void loadPushSettings(AsyncResponseHandler<RouterApi.WifiPushSettings> callback) {
        fetchPushSettings(callback);
    }

    public static void setWifiAccess(String mac, boolean allow, AsyncResponseHandler<Void> callback) {
        setDeviceAllowed(mac, allow, callback);
    }

    public static void setNoDisturbMode(boolean quiet, AsyncResponseHandler<Void> callback) {
        setQuietMode(quiet, callback);
    }

    public static void setBlockMechanismEnabled(boolean enable, AsyncResponseHandler<Integer> callback) {
        setWifiAccessEnabled(enable, callback);
    }

    public static boolean isBlockMechanismEnabled(RouterApi.WifiPushSettings settings, RouterApi.WifiMacFilterInfo macFilterInfo) {
        return isAuthAndEnabled(settings, macFilterInfo);
    }

    public static boolean isNoDisturbModeEnabled(RouterApi.WifiPushSettings settings, RouterApi.WifiMacFilterInfo macFilterInfo) {
        return isQuietBlockEnabled(settings, macFilterInfo);
    }

    public static boolean isGuideShown() {
        return isFeatureGuided();
    }

    public static void setGuideShown() {
        markFeatureGuided();
    }

    public static boolean isFeatureGuided() {
        // Defaults to false when the preference has never been written.
        return getAccessPrefs().getBoolean("blockHitchHikerFeatureGuided", false);
    }

    public static void markFeatureGuided() {
        // commit() writes synchronously, so a following isFeatureGuided call already sees true.
        getAccessPrefs().edit().putBoolean("blockHitchHikerFeatureGuided", true).commit();
    }

    private static SharedPreferences getAccessPrefs() {
        // Both guide methods share this private preferences file.
        return GlobalData.getApp().getSharedPreferences("com_xiaomi_router_client_accesscontrol", Context.MODE_PRIVATE);
    }

    public static boolean isWifiAccessSupported() {
        return RouterModule.isWifiSecurityEnabled();
    }

    public static boolean isQuietBlockEnabled(RouterApi.WifiPushSettings settings, RouterApi.WifiMacFilterInfo macFilterInfo) {
        // Both arguments must be non-null. quiet counts only while auth and the filter are also
        // on.
        return settings.quiet && settings.auth && macFilterInfo.enable;
    }

    public static boolean isAuthAndEnabled(RouterApi.WifiPushSettings settings, RouterApi.WifiMacFilterInfo macFilterInfo) {
        // Both arguments must be non-null; quiet is ignored here.
        return settings.auth && macFilterInfo.enable;
    }

    public static boolean containsMac(RouterApi.WifiMacFilterInfo info, String mac) {
        boolean isBlocked = false;
        // Every call logs the list size and the space-joined list before searching; info must be
        // non-null.
        MyLog.info("blacks list size %d, %s", Integer.valueOf(ContainerUtil.size(info.macfilter)), ContainerUtil.size(info.macfilter) == 0 ? "" : TextUtils.join(" ", info.macfilter));
        int n = info.getMacCount();
        // Compares with ClientDevice.isSameMac and stops at the first match; an empty list gives
        // false.
        for (int i = 0; i < n; i++) {
            if (RouterApi.ClientDevice.isSameMac(info.getMacAt(i), mac)) {
                isBlocked = true;
                break;
            }
        }
        return isBlocked;
    }
}
