/*
 * Keeps a static cache of the router's MAC filter info and push settings, answers MAC membership
 * and mode queries from it, and sends changes through DeviceApi wrapped in small listener classes.
 * The fetch listeners write macFilterInfo, lastFetchTime and pushSettings back into static fields,
 * so every caller shares one cache. setAccessControl starts two requests at once, a push-switch
 * sync and a filter enable change. Both report into one DualResultListener, which answers the
 * caller only after both have succeeded. Turning filtering off while the phone is on wifi ends in
 * WaitReconnectTimer, which holds the result until the connection drops and returns or the wait
 * times out.
 */
package com.xiaomi.router.common.api.util;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.model.device.WifiMacFilterInfo;
import com.xiaomi.router.common.api.model.device.WifiPushSettings;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.util.WifiUtil;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DeviceWifiAccessController {
    /**
     * Five seconds in milliseconds, 5000; it fits fetchMacFilterInfo's minCacheInterval parameter.
     */
    public static final long REFRESH_INTERVAL = TimeUnit.SECONDS.toMillis(5);

    /**
     * 获取当前设备Mac和设备列表的mac是否一致
     * @param device 需要判断是否一致的Mac
     * @return true表示是当前设备
     */
    public static boolean isCurrentDevice(Context context, ClientDevice device) {
        return isCurrentMac(context, device.mac);
    }

    /**
     * Overload for entries of a filter info's device list; both overloads compare the given MAC
     * with the phone's own wifi MAC from WifiUtil.
     */
    public static boolean isCurrentDevice(Context context, WifiMacFilterInfo.ClientDeviceInfo deviceInfo) {
        return isCurrentMac(context, deviceInfo.mac);
    }

    private static boolean isCurrentMac(Context context, String mac) {
        return ClientDevice.isSameMac(mac, WifiUtil.getMacAddress(context));
    }

    /**
     * Reads only the cached info, so it is false until a fetch has succeeded.
     */
    public static boolean isFilterEnabled() {
        return macFilterInfo != null && macFilterInfo.enable;
    }

    /**
     * Both mode checks are false when nothing is cached, and any model other than 0 or 1 makes
     * both false.
     */
    public static boolean isBlacklistMode() {
        return macFilterInfo != null && macFilterInfo.model == 0;
    }

    public static boolean isWhitelistMode() {
        return macFilterInfo != null && macFilterInfo.model == 1;
    }

    /**
     * Looks only at list membership in the cached info; the enable flag and the mode are not
     * consulted.
     */
    public static boolean isBlocked(String mac) {
        return macFilterInfo != null && containsMac(macFilterInfo, mac);
    }

    public static boolean containsMac(WifiMacFilterInfo info, String mac) {
        // Logs the list before searching; the ternary keeps TextUtils.join from running when the
        // size is 0.
        MyLog.verbose("blacks list size %d, %s", ContainerUtil.size(info.macfilter),
                ContainerUtil.size(info.macfilter) == 0 ? "" : TextUtils.join(" ", info.macfilter));
        // The bound and the reads come from getFilteredSize and getMacFilter, and the first equal
        // MAC ends the search.
        for (int i = 0, k = info.getFilteredSize(); i < k; i++) {
            if (ClientDevice.isSameMac(info.getMacFilter(i), mac)) {
                return true;
            }
        }
        return false;
    }

    /**
     * log mac filter info
     */
    public static void logBlockedDevices() {
        // Copies the field to a local so the null check and the later reads see one object, even
        // if a fetch replaces the field meanwhile.
        WifiMacFilterInfo info = macFilterInfo;
        if (info == null) {
            MyLog.debug("blocked devices info null");
            return;
        }
        // The second logged flag is the blacklist check, which is true only for model 0.
        MyLog.info("mac filter enabled %b, mode %b",
                isFilterEnabled(), isBlacklistMode());
        if (ContainerUtil.isEmpty(info.macfilter)) {
            MyLog.debug("blocked devices set is empty");
        } else {
            MyLog.info("blocked devices %s", TextUtils.join(" ", info.macfilter));
        }
    }

    /**
     * find client device info by mac
     *
     * @param mac mac address
     * @param deviceList device info list
     * @return device info when found, null when not found
     */
    public static WifiMacFilterInfo.ClientDeviceInfo findDeviceByMac(String mac,
                                                                     WifiMacFilterInfo.ClientDeviceInfo[] deviceList) {
        // Null or empty arrays give null without looping.
        if (ContainerUtil.isEmpty(deviceList)) {
            return null;
        }
        for (WifiMacFilterInfo.ClientDeviceInfo device : deviceList) {
            // Entries without a MAC are skipped before the instance isSameMac call; the first
            // match wins.
            if (device.mac == null) {
                continue;
            }
            if (device.isSameMac(mac)) {
                return device;
            }
        }
        return null;
    }

    public static WifiMacFilterInfo.ClientDeviceInfo findDeviceByMac(String mac,
                                                                     List<WifiMacFilterInfo.ClientDeviceInfo> deviceList) {
        if (ContainerUtil.isEmpty(deviceList)) {
            return null;
        }
        for (WifiMacFilterInfo.ClientDeviceInfo device : deviceList) {
            // Unlike the array form, this one does not skip null MACs; the static comparison
            // receives them.
            if (ClientDevice.isSameMac(device.mac, mac)) {
                return device;
            }
        }
        return null;
    }

    public static void fetchMacFilterInfo(ApiRequest.Listener<WifiMacFilterInfo> listener) {
        // Bypasses the cache: useCache false with an interval of 0 always sends a request.
        fetchMacFilterInfo(listener, false, 0L);
    }

    public static boolean isCacheExpired(long minCacheInterval) {
        // The cache counts as expired when nothing is cached or when the time since the last
        // successful fetch reaches the interval. Example: last fetch at 10000 ms, now 13000 ms and
        // interval 5000 gives 3000, so the cache is not expired. elapsedRealtime counts from boot,
        // and an interval of 0 is always expired.
        return macFilterInfo == null
                || (Math.abs(SystemClock.elapsedRealtime() - lastFetchTime)) >= minCacheInterval;
    }

    public static void fetchMacFilterInfo(ApiRequest.Listener<WifiMacFilterInfo> listener, boolean useCache,
                                          long minCacheInterval) {
        boolean cacheExpired = isCacheExpired(minCacheInterval);
        // A fresh cache answers synchronously with the shared cached object and sends no request;
        // a null listener is allowed here.
        if (useCache && !cacheExpired) {
            if (listener != null) {
                listener.onSuccess(macFilterInfo);
            }
            return;
        }
        // The wrapper stores the result and the timestamp before forwarding, which refreshes the
        // cache for later calls.
        DeviceApi.getWifiMacFilter(new MacFilterInfoListener(listener));
    }

    /** Same as {@link #setMacBlocked(String, boolean, ApiRequest.Listener)}. */
    public static void setWifiAccess(String targetMac, boolean allow, ApiRequest.Listener<EmptyDef> listener) {
        setMacBlocked(targetMac, allow, listener);
    }

    /** Same as {@link #fetchMacFilterInfo(ApiRequest.Listener)}. */
    public static void getWifiMacFilterInfo(ApiRequest.Listener<WifiMacFilterInfo> listener) {
        fetchMacFilterInfo(listener);
    }

    /** Same as {@link #fetchPushSettings(ApiRequest.Listener)}. */
    public static void getPushSettings(ApiRequest.Listener<WifiPushSettings> listener) {
        fetchPushSettings(listener);
    }

    public static void setMacBlocked(String targetMac, boolean allow,
                                     ApiRequest.Listener<EmptyDef> listener) {
        // Wraps the one MAC in an immutable one-element list.
        setMacsBlocked(Collections.singletonList(targetMac), allow, listener);
    }

    public static void setMacsBlocked(List<String> macList, boolean allow,
                                      ApiRequest.Listener<EmptyDef> listener) {
        // The second flag is the inverse of allow: allow true sends false and allow false sends
        // true. ForwardingEmptyListener tolerates a null listener.
        DeviceApi.editMacFilterDevice(true, !allow, macList,
                new ForwardingEmptyListener(listener));
    }

    /**
     * Shared cache, replaced by MacFilterInfoListener on each successful fetch. DualResultListener
     * also overwrites its enable flag after the filter change succeeds.
     */
    public static WifiMacFilterInfo macFilterInfo;

    /**
     * Updated only by requests made through fetchPushSettings; setQuiet reads the settings without
     * touching this field.
     */
    public static WifiPushSettings pushSettings;

    /**
     * elapsedRealtime of the last successful filter fetch, 0 before the first one. It is
     * package-private so MacFilterInfoListener can set it.
     */
    static long lastFetchTime;

    public static void setAccessControl(Context context, boolean enable, ApiRequest.Listener<Integer> listener) {
        // Both branches below share one DualResultListener that forwards only after two successes.
        // The caller hears nothing until both succeed, and hears the first failure from either
        // branch.
        DualResultListener allListener = new DualResultListener(enable, listener);
        // 判断是否需要改变自动授权配置
        fetchPushSettings(new PushSettingsListener(enable, listener, allListener));
        // Runs without waiting for the push-settings request; the counter makes the order in which
        // they complete irrelevant.
        applyAccessMode(context, enable, allListener);
    }

    protected static void applyAccessMode(final Context context, final boolean allow, final ApiRequest.Listener<Integer> listener) {
        // Always fetches fresh info, skipping the cache, and WifiModeListener compares it with the
        // requested state.
        fetchMacFilterInfo(new WifiModeListener(allow, listener, context));
    }

    /**
     * Returns at once; the timer delivers the result to the listener later.
     */
    static void awaitReconnect(Context context, final ApiRequest.Listener<Integer> listener, int result) {
        MyLog.debug("wait connect and forbid monitoring network change : begin");
        logNetworkState(context);

        startReconnectTimer(context, listener, result);
    }

    private static void startReconnectTimer(Context context, ApiRequest.Listener<Integer> listener, int result) {
        // The constructor already registers the timer with NetworkMonitor, so start only begins
        // the countdown.
        WaitReconnectTimer timer = new WaitReconnectTimer(context, listener, result);
        timer.start();
    }

    static void logNetworkState(Context context) {
        MyLog.info("Network connected %s, wifi %s",
                NetworkUtils.isConnected(context),
                NetworkUtils.isWifiConnected(context));
    }

    public static boolean isQuietPushActive(WifiPushSettings pushSettings, WifiMacFilterInfo macFilterInfo) {
        // Quiet counts only when auth and filtering are also on; both arguments must be non-null.
        return pushSettings.quiet && pushSettings.auth && macFilterInfo.enable;
    }

    public static boolean isAuthPushActive(WifiPushSettings pushSettings, WifiMacFilterInfo macFilterInfo) {
        return pushSettings.auth && macFilterInfo.enable;
    }


    public static void fetchPushSettings(ApiRequest.Listener<WifiPushSettings> listener) {
        DeviceApi.getPushSettings(new PushSettingsFetchListener(listener));
    }

    /**
     * Reads the current settings first so the write can resend the unchanged auth flag; this read
     * does not update the cached pushSettings.
     */
    public static void setQuiet(boolean quiet, final ApiRequest.Listener<EmptyDef> listener) {
        DeviceApi.getPushSettings(new QuietModeListener(quiet, listener));
    }

    public static void setPushSettings(boolean auth, boolean quiet, ApiRequest.Listener<EmptyDef> listener) {
        DeviceApi.setPushSwitch(
                auth,
                quiet,
                listener);
    }

    public static void setAuth(boolean allow, ApiRequest.Listener<EmptyDef> listener) {
        // Sets the filter's enable flag to allow, with the MODEL_BLACK_LIST constant as the model.
        DeviceApi.setWifiMacFilter(WifiMacFilterInfo.MODEL_BLACK_LIST, allow, listener);
    }

    /**
     * 设置黑白名单策略的模式
     */
    public static void setModel(int model, ApiRequest.Listener<EmptyDef> listener) {
        // Enable is always sent as true along with the model.
        DeviceApi.setWifiMacFilter(model, true, listener);
    }
}
