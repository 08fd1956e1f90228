/*
 * Keeps a process-wide cache of the router's Wi-Fi MAC filter state and push settings and wraps
 * the device API calls that read and change them. Reads go through refreshFilterInfo, which stores
 * the result with an elapsed-realtime stamp so callers can reuse it within an interval they
 * choose. setEnabledWithNetworkWait starts two asynchronous branches, the push auth switch and the
 * filter switch, and joins them in one counting callback. When the filter is turned off while the
 * phone is on Wi-Fi, NetworkWaitTimer holds back the result until the connection drops and
 * returns, or until 30 seconds pass.
 */
package com.xiaomi.router.common.api.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.model.device.WifiMacFilterInfo;
import com.xiaomi.router.common.api.model.device.WifiPushSettings;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.utils.NetworkMonitor;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.util.HandlerManager;
import com.xiaomi.router.common.util.WifiUtil;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MacFilterManager {

    /**
     * Five seconds, as 5000 ms; isCacheExpired and refreshFilterInfo take their interval as an
     * argument rather than reading this.
     */
    public static final long REFRESH_INTERVAL_MS = TimeUnit.SECONDS.toMillis(5);

    /**
     * Last filter info from a successful fetch, or null before one; the is* checks read it, and
     * setEnabledWithNetworkWait also changes its enable flag.
     */
    public static WifiMacFilterInfo macFilterInfo;

    /**
     * Written only by fetchPushSettings; setAuth and setQuiet fetch fresh settings without storing
     * them here.
     */
    public static WifiPushSettings pushSettings;

    /**
     * SystemClock.elapsedRealtime, in ms, of the last successful filter fetch; 0 until then, which
     * isCacheExpired covers by also checking for a null cache.
     */
    private static long lastFetchTime;

    /**
     * Delays a result until Wi-Fi has been seen to drop and come back, or until the timeout. It
     * polls every 100 ms for up to 30 s and also listens to NetworkMonitor events. Every path goes
     * through sendResult, whose sent flag makes the callback fire once.
     */
    private static class NetworkWaitTimer extends CountDownTimer implements NetworkMonitor.OnNetworkChange {

        // from 30s to 0s
        public static final long TIMEOUT_MS = TimeUnit.SECONDS.toMillis(30);

        private boolean sent;
        /**
         * Becomes true once a Wi-Fi loss has been observed, either by a poll in onTick or by
         * onDisconnected; after that, a connected poll sends the result.
         */
        private boolean wifiConnected;
        private Context context;
        private final ApiRequest.Callback2<Integer> callback;
        private final int mode;

        public NetworkWaitTimer(Context context, ApiRequest.Callback2<Integer> callback, int mode) {
            // A 100 ms tick polls the Wi-Fi state about ten times a second over the 30 s window.
            super(TIMEOUT_MS, 100);

            this.context = context;
            this.callback = callback;
            this.mode = mode;

            sent = false;
            wifiConnected = false;

            // The listener is removed only in notifyResult, once the result has been sent.
            NetworkMonitor.getInstance().addListener(this);
        }


        @Override
        public void onTick(long millisUntilFinished) {
            if (sent) {
                return;
            }

            // Once less than half the timeout remains (under 15000 ms) with no drop seen, the
            // connection is taken as unaffected. For example, at 14900 ms remaining with no drop,
            // the result is sent early.
            if (millisUntilFinished < TIMEOUT_MS / 2 && !wifiConnected) {
                RouterLog.log("Do not have to wait, this is not direct wifi connect.");
                sendResult();
                return;
            }

            boolean connected = NetworkUtils.isWifiConnected(context);

            // First phase: a poll that finds Wi-Fi down records the drop, and a connected poll
            // keeps waiting.
            if (!wifiConnected) {
                if (!connected) {
                    // not connect
                    wifiConnected = true;

                    RouterLog.log("detect wifi fail");

                } else {
                    // connected
                    RouterLog.log("Not detect wifi fail, go on");
                }
            } else {
                // Second phase: after a drop, the first poll that finds Wi-Fi up again sends the
                // result.
                if (connected) {
                    // reconnect
                    RouterLog.info("send result until %s", millisUntilFinished);
                    sendResult();
                }
            }
        }

        private void sendResult() {
            if (sent) {
                return;
            }

            sent = true;
            notifyResult(callback, mode);

            // The cancel is posted to the main handler, so it runs after the current tick or
            // listener call returns; the sent flag covers any tick that fires before then.
            HandlerManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    NetworkWaitTimer.this.cancel();
                }
            });
        }

        private void notifyResult(final ApiRequest.Callback2<Integer> callback, int mode) {
            RouterLog.log("wait connect and forbid monitoring network change : end");
            logNetworkState(context);

            // The callback gets the mode given at construction; applyFilterEnable passes 0.
            callback.onSuccess(mode);
            NetworkMonitor.getInstance().removeListener(this);
        }

        @Override
        public void onFinish() {
            if (!sent) {
                RouterLog.log("send result on timeout");
            }
            // On timeout the result goes out whatever the Wi-Fi state is; if it was already sent,
            // sendResult returns at once.
            sendResult();
        }

        @Override
        public void onDisconnected(int type) {
            // A disconnect event counts as the drop, just like a failed poll.
            wifiConnected = true;
        }

        @Override
        public void onConnected(int type) {
            // Any connect event sends the result at once, even if no drop was seen before it.
            sendResult();
        }

        @Override
        public void onConnecting(int type) {
        }
    }

    public static boolean isCurrentDevice(Context context, ClientDevice device) {
        return isSameAsCurrentMac(context, device.mac);
    }

    public static boolean isCurrentClientInfo(Context context, WifiMacFilterInfo.ClientDeviceInfo info) {
        return isSameAsCurrentMac(context, info.mac);
    }

    private static boolean isSameAsCurrentMac(Context context, String macAddress) {
        String currentMac = WifiUtil.getMacAddress(context);
        return ClientDevice.isSameMac(macAddress, currentMac);
    }

    /**
     * This and the two mode checks below return false while no filter info is cached.
     */
    public static boolean isFilterEnabled() {
        return macFilterInfo != null && macFilterInfo.enable;
    }

    // model 0: blacklist
    public static boolean isBlacklistMode() {
        return macFilterInfo != null && macFilterInfo.model == 0;
    }

    // model 1: whitelist
    public static boolean isWhitelistMode() {
        return macFilterInfo != null && macFilterInfo.model == 1;
    }

    /**
     * Only checks membership in the cached list; it returns false when nothing is cached, and
     * ignores the enable flag and the mode.
     */
    public static boolean isMacBlocked(String macAddress) {
        return macFilterInfo != null && containsMac(macFilterInfo, macAddress);
    }

    public static boolean containsMac(WifiMacFilterInfo info, String macAddress) {

        // Logs the count and the space-joined entries of the raw macfilter array, while the search
        // below goes through getFilteredSize and getMacFilter instead.
        RouterLog.debug("blacks list size %d, %s",
                (info.macfilter == null ? 0 : info.macfilter.length),
                (info.macfilter == null ? 0 : info.macfilter.length) == 0 ?
                        "" : TextUtils.join(" ", info.macfilter));

        for (int i = 0, N = info.getFilteredSize(); i < N; i++) {
            if (ClientDevice.isSameMac(info.getMacFilter(i), macAddress)) {
                return true;
            }
        }

        return false;
    }

    public static void logFilterState() {
        WifiMacFilterInfo info = macFilterInfo;
        if (info == null) {
            RouterLog.log("blocked devices info null");
            return;
        }

        // The value logged as mode is whether blacklist mode is on.
        RouterLog.info("mac filter enabled %b, mode %b", isFilterEnabled(), isBlacklistMode());
        if (CollectionUtils.isEmpty(info.macfilter)) {
            RouterLog.log("blocked devices set is empty");
        } else {
            RouterLog.info("blocked devices %s", (Object) TextUtils.join(" ", info.macfilter));
        }
    }

    /**
     * Returns the first entry whose mac matches, or null for a null or empty array or no match.
     * Entries with a null mac are skipped before isSameMac is called on them.
     */
    public static WifiMacFilterInfo.ClientDeviceInfo findClientInfoInArray(String mac,
                                                                           WifiMacFilterInfo.ClientDeviceInfo[] haystack) {
        if (CollectionUtils.isEmpty(haystack)) {
            return null;
        }

        for (WifiMacFilterInfo.ClientDeviceInfo cd :
                haystack) {
            if (cd.mac != null && cd.isSameMac(mac)) {
                return cd;
            }
        }
        return null;
    }

    /**
     * Same search over a list, but matching goes through the static ClientDevice.isSameMac with
     * each entry's mac, with no separate null check. The first match wins if there are duplicates.
     */
    public static WifiMacFilterInfo.ClientDeviceInfo findClientInfoInList(String mac,
                                                                          List<WifiMacFilterInfo.ClientDeviceInfo> haystack) {
        if (CollectionUtils.isEmpty(haystack)) {
            return null;
        }

        for (WifiMacFilterInfo.ClientDeviceInfo cd :
                haystack) {
            if (ClientDevice.isSameMac(cd.mac, mac)) {
                return cd;
            }
        }
        return null;
    }

    /**
     * Returns the first ClientDevice with a matching mac, or null if the list is null, empty or
     * has no match.
     */
    public static ClientDevice findClientDevice(String mac, List<ClientDevice> haystack) {
        if (CollectionUtils.isEmpty(haystack)) {
            return null;
        }

        for (ClientDevice cd :
                haystack) {
            if (ClientDevice.isSameMac(cd.mac, mac)) {
                return cd;
            }
        }
        return null;
    }

    public static void fetchFilterInfo(final ApiRequest.Callback2<WifiMacFilterInfo> callback) {
        // Always queries the router, ignoring any cached value, and replaces the cache on success.
        refreshFilterInfo(callback, false, 0);
    }

    public static boolean isCacheExpired(long refreshIntervalMs) {
        // Expired when nothing is cached or when at least refreshIntervalMs has passed. For
        // example, with an interval of 5000, a fetch at 10000 and now 15000, 5000 <= 5000 gives
        // expired. An interval of 0 is always expired.
        return macFilterInfo == null ||
                refreshIntervalMs <= Math.abs(SystemClock.elapsedRealtime() - lastFetchTime);
    }

    public static void refreshFilterInfo(final ApiRequest.Callback2<WifiMacFilterInfo> callback,
                                         boolean useCache,
                                         long refreshIntervalMs) {

        // A fresh cache is handed back synchronously; with useCache false or an expired cache, the
        // router is queried.
        if (useCache && !isCacheExpired(refreshIntervalMs)) {
            if (callback != null) {
                callback.onSuccess(macFilterInfo);
            }
            return;
        }

        DeviceApi.getWifiMacFilter(new ApiRequest.Callback<WifiMacFilterInfo>() {
            @Override
            public void onSuccess(WifiMacFilterInfo macFilterInfo) {
                // Cache and timestamp are set before the callback runs, so the callback already
                // sees the new state. A failure leaves the old cache and timestamp as they were.
                MacFilterManager.macFilterInfo = macFilterInfo;
                lastFetchTime = SystemClock.elapsedRealtime();

                if (callback != null) {
                    callback.onSuccess(macFilterInfo);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    public static void setBlockedMac(String mac, boolean block, final ApiRequest.Callback<EmptyDef> callback) {
        setBlockedMacs(Collections.singletonList(mac), block, callback);
    }

    public static void setBlockedMacs(List<String> macAddressList, boolean block,
                                      final ApiRequest.Callback<EmptyDef> callback) {
        // The second argument is the negation of block, so block=true sends false for those MACs.
        DeviceApi.editMacFilterDevice(true, !block, macAddressList, new ApiRequest.Callback<EmptyDef>() {
            @Override
            public void onSuccess(EmptyDef o) {
                if (callback != null) {
                    callback.onSuccess(o);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    private static final String BLOCK_HITCHHIKER_FEATURE = "blockHitchHikerFeatureGuided";
    private static final String ACCESS_CONTROL_PREF = "com_xiaomi_router_client_accesscontrol";

    /**
     * Turns the MAC filter and the push auth switch on or off together. Both requests start at
     * once. The push branch reports null, and the filter branch reports the filter model or 0. The
     * caller gets one onSuccess with that value after both succeed, or one onFailure.
     */
    public static void setEnabledWithNetworkWait(Context context, final boolean enable,
                                                 ApiRequest.Callback2<Integer> callback) {

        // Reports to the caller once both the push settings and the filter switch are done
        final ApiRequest.Callback2<Integer> netwait = new ApiRequest.Callback2<Integer>() {
            private int count = 0;
            private Integer result;
            private boolean failed;

            @Override
            public void onSuccess(Integer result1) {
                // The cached enable flag is updated only on the filter branch's success, the one
                // branch that supplies a non-null result.
                if (result1 != null && macFilterInfo != null) {
                    macFilterInfo.enable = enable;
                }
                // For example, the push branch succeeds with null (count 1, result null), then the
                // filter branch succeeds with 0 (count 2, result 0), and the callback gets 0. If
                // the order is reversed, result still keeps the non-null value.
                count++;
                if (result1 != null) {
                    result = result1;
                }
                // If one branch has failed, count reaches at most 1, so no success follows the
                // failure.
                if (count >= 2 && callback != null) {
                    callback.onSuccess(result);
                }
            }

            // Only the first failure is forwarded. A failed branch never counts, so no success
            // follows it.
            @Override
            public void onFailure(RouterError error) {
                if (failed) {
                    return;
                }
                failed = true;
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        };

        fetchPushSettings(new ApiRequest.Callback<WifiPushSettings>() {
            @Override
            public void onSuccess(WifiPushSettings pushSettings) {
                // The auth flag already matches, so the branch counts as done without a write;
                // with a null callback, counting is skipped.
                if (enable == pushSettings.auth) {
                    if (callback != null) {
                        netwait.onSuccess(null);
                    }
                    return;
                }

                // Writes the new auth flag and keeps the current quiet flag.
                updatePushSettings(enable,pushSettings.quiet, new ApiRequest.Callback<EmptyDef>() {
                    @Override
                    public void onSuccess(EmptyDef pushSettings) {
                        netwait.onSuccess(null);
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        netwait.onFailure(error);
                    }
                });
            }

            @Override
            public void onFailure(RouterError error) {
                netwait.onFailure(error);
            }
        });

        // Started right after the push request is issued, without waiting for it, so the two
        // branches may finish in either order.
        applyFilterEnable(context, enable, netwait);
    }

    protected static void applyFilterEnable(final Context context, final boolean enable,
                                            final ApiRequest.Callback2<Integer> callback) {
        fetchFilterInfo(new ApiRequest.Callback<WifiMacFilterInfo>() {
            @Override
            public void onSuccess(WifiMacFilterInfo info) {
                // Already in the requested state: reports the current model and skips both the
                // write and the network wait.
                if (info.enable == enable) {
                    callback.onSuccess(info.model);
                    return;
                }

                // Only disabling while on Wi-Fi waits for the network; enabling, or disabling
                // while off Wi-Fi, reports at once.
                final boolean needWait = !enable && NetworkUtils.isWifiConnected(context);

                if (needWait) {
                    RouterLog.log("wait connect and forbid monitoring network change.");
                }

                // switch on/off
                DeviceApi.setWifiMacFilter(0, enable, new ApiRequest.Callback<EmptyDef>() {
                    @Override
                    public void onSuccess(EmptyDef o) {

                        if (needWait) {
                            waitForNetworkThenCallback(context, callback, 0);
                        } else {
                            callback.onSuccess(0);
                        }
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        callback.onFailure(error);
                    }
                });
            }

            @Override
            public void onFailure(RouterError error) {
                callback.onFailure(error);
            }
        });
    }

    static void waitForNetworkThenCallback(final Context context,
                                                   final ApiRequest.Callback2<Integer> callback,
                                                   final int mode) {
        RouterLog.log("wait connect and forbid monitoring network change : begin");
        logNetworkState(context);

        startNetworkWaitTimer(context, callback, mode);
    }

    private static void startNetworkWaitTimer(Context context, final ApiRequest.Callback2<Integer> callback,
                                              final int mode) {

        // No reference is kept; the timer ends itself through sendResult or the timeout.
        new NetworkWaitTimer(context, callback, mode).start();
    }

    private static void logNetworkState(Context context) {
        RouterLog.info("Network connected %s, wifi %s",
                NetworkUtils.isNetworkConnected(context),
                NetworkUtils.isWifiConnected(context));
    }

    public static boolean isSupported() {
        return true;
    }

    public static void fetchPushSettings(final ApiRequest.Callback<WifiPushSettings> callback) {
        DeviceApi.getPushSettings(new ApiRequest.Callback<WifiPushSettings>() {
            @Override
            public void onSuccess(WifiPushSettings pushSettings) {
                // The cache is set before the callback runs. The callback must be non-null here,
                // because it is called without a check.
                MacFilterManager.pushSettings = pushSettings;
                callback.onSuccess(pushSettings);
            }

            @Override
            public void onFailure(RouterError error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * Changes only the auth flag: isQuiet is compared with the fetched auth and written as auth,
     * with the fetched quiet flag kept. If they already match, it reports a null success without
     * writing.
     */
    public static void setAuth(final boolean isQuiet,
                               final ApiRequest.Callback<EmptyDef> callback) {
        DeviceApi.getPushSettings(new ApiRequest.Callback<WifiPushSettings>() {
            @Override
            public void onSuccess(WifiPushSettings pushSettings) {
                if (pushSettings.auth == isQuiet) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                    return;
                }

                updatePushSettings(isQuiet, pushSettings.quiet, callback);
            }

            @Override
            public void onFailure(RouterError error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * Changes only the quiet flag and keeps the fetched auth flag; a match reports a null success
     * without writing.
     */
    public static void setQuiet(final boolean isQuiet,
                                  final ApiRequest.Callback<EmptyDef> callback) {
        DeviceApi.getPushSettings(new ApiRequest.Callback<WifiPushSettings>() {
            @Override
            public void onSuccess(WifiPushSettings pushSettings) {
                if (pushSettings.quiet == isQuiet) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                    return;
                }

                updatePushSettings(pushSettings.auth, isQuiet, callback);
            }

            @Override
            public void onFailure(RouterError error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    public static void updatePushSettings(boolean auth, boolean quiet,
                                          final ApiRequest.Callback<EmptyDef> callback) {
        DeviceApi.setPushSwitch(auth, quiet, callback);
    }

    public static void setMacAccess(String deviceMac, boolean allowAccess,
                                    final ApiRequest.Callback<EmptyDef> callback) {
        DeviceApi.editMacFilterDevice(true, allowAccess, deviceMac, callback);
    }

    /**
     * Both arguments must be non-null; the quiet check also requires auth and an enabled filter.
     */
    public static boolean isQuietAuthEnabled(WifiPushSettings pushSettings, WifiMacFilterInfo info) {
        return pushSettings.quiet && pushSettings.auth && info.enable;
    }

    public static boolean isAuthEnabled(WifiPushSettings pushSettings, WifiMacFilterInfo info) {
        return pushSettings.auth && info.enable;
    }

    public static void setAuthFlag(boolean authFlag, ApiRequest.Callback<EmptyDef> callback) {
        // Writes the blacklist model with the given flag as the filter enable switch.
        DeviceApi.setWifiMacFilter(WifiMacFilterInfo.MODEL_BLACK_LIST, authFlag, callback);
    }

    /**
     * Sets the given model and always turns the filter on.
     */
    public static void setDeviceMode(int deviceMode, ApiRequest.Callback<EmptyDef> callback) {
        DeviceApi.setWifiMacFilter(deviceMode, true, callback);
    }
}
