/*
 * Tracks the state of the current router and turns it into reminder events on the default
 * EventBus. A reminder object is posted to show something, and a bare type is posted when nothing
 * needs showing. Three Handler-driven pollers repeat router API queries for work mode, router
 * status and disk sync. Connectivity broadcasts restart status polling and post the disconnect
 * state. One-shot checks cover timezone, ping/CPU load, cache clean and Wi-Fi switching. Async
 * callbacks capture the router id at request time and drop replies once another router is current.
 */
package com.xiaomi.router.module.reminder;

import com.xiaomi.router.common.api.RouterConstants;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BatchResponseData;
import com.xiaomi.router.common.api.model.ClientRouterStatusData;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.BatchApi;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.api.util.api.RouterApi2;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.WifiScanExecutor;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.module.topology.TopologyCache;
import com.xiaomi.router.setting.timezone.TimezoneHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton; the static fields below are shared by the static post helpers and every
 * instance method.
 */
public class ReminderManager {
    private static ReminderManager instance;
    // lets the first router status poll run even when the WAN check fails
    private static boolean firstInitPending = true;
    /**
     * While true, connectivity broadcasts, Wi-Fi checks and scan results are ignored, and router
     * status errors reset the failure count instead of raising it.
     */
    private boolean suspended;
    /**
     * Rewritten by every post, so it is true only while the most recent reminder or type posted
     * was the device-list error.
     */
    private static boolean deviceListError;
    /**
     * Router ids whose timezone reminder was dismissed through ignoreTimezone; the static list is
     * replaced by an empty one each time the constructor runs.
     */
    private static List<String> timezoneCheckedRouterIds;
    /**
     * Message of the last RouterStatusReminder posted, paired with the router id in the next
     * field; postReminder compares both before overwriting them.
     */
    private static String currentStatus;
    private static String currentStatusRouterId;
    /**
     * RSSI thresholds in dBm, where values nearer zero are stronger: -75 counts as weak (below
     * -70) and -35 as strong (above -40).
     */
    private static final int WEAK_SIGNAL_RSSI = -70;
    private static final int STRONG_SIGNAL_RSSI = -40;

    /**
     * Lazily creates the instance without synchronization; XMRouterApplication.sContext must
     * already be set, because the constructor captures it.
     */
    public static ReminderManager getInstance() {
        if (instance == null) {
            instance = new ReminderManager();
        }
        return instance;
    }

    public static boolean isDeviceListError() {
        return deviceListError;
    }

    private Context context;
    private boolean receiverRegistered;

    private WorkModePoller workModePoller;
    private RouterStatusPoller routerStatusPoller;
    private DiskSyncPoller diskSyncPoller;
    private ConnectivityReceiver connectivityReceiver;
    private WifiScanExecutor scanExecutor;

    /**
     * Each poller builds a Handler with a callback and no Looper, so construction must happen on a
     * thread that has a Looper. All pollers start paused and do nothing until started.
     */
    protected ReminderManager() {
        timezoneCheckedRouterIds = new ArrayList<String>();
        context = XMRouterApplication.sContext;
        connectivityReceiver = new ConnectivityReceiver();

        workModePoller = new WorkModePoller();
        routerStatusPoller = new RouterStatusPoller();
        diskSyncPoller = new DiskSyncPoller();

        WifiScanExecutor.ScanCallback callback = new WifiScanCallback();
        scanExecutor = new WifiScanExecutor(context, callback);
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public boolean isSuspended() {
        return suspended;
    }

    /**
     * The flag keeps registration idempotent; Android throws if a receiver that is not registered
     * is unregistered, so unregisterReceiver checks the same flag.
     */
    public void registerReceiver() {
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(connectivityReceiver, filter);
            receiverRegistered = true;
        }
    }

    public void unregisterReceiver() {
        if (receiverRegistered) {
            context.unregisterReceiver(connectivityReceiver);
            receiverRegistered = false;
        }
    }

    public void startWorkModePolling() {
        workModePoller.start();
    }

    public void stopWorkModePolling() {
        workModePoller.stop();
    }

    /**
     * start() does nothing while the poller is running, so stopping first is what makes this
     * cancel the pending poll, reset failureCount and poll again at once.
     */
    public void restartWorkModePolling() {
        stopWorkModePolling();
        startWorkModePolling();
    }

    /**
     * Posts status 3 before the poller restarts, so the online status is shown until the first
     * poll result replaces it; that post also recomputes XMRouterApplication.userAgreed in
     * postReminder.
     */
    public void restartPolling() {
        stopRouterStatusPolling();
        postStatusRouterOnline();
        routerStatusPoller.start();
    }

    public void stopRouterStatusPolling() {
        routerStatusPoller.stop();
    }

    /**
     * The flag is cleared here, but the postStatusRouterOnline call inside restartPolling sets it
     * again from the previously recorded status message.
     */
    public void resetRouterPolling() {
        XMRouterApplication.userAgreed = false;
        restartPolling();
    }

    public void startDiskSyncPolling() {
        diskSyncPoller.start();
    }

    public void stopDiskSyncPolling() {
        diskSyncPoller.stop();
    }

    public void restartDiskSyncPolling() {
        stopDiskSyncPolling();
        startDiskSyncPolling();
    }

    /**
     * When every topology entry is stale, it refreshes first and runs the check from the callback
     * whether the refresh succeeds or fails; otherwise it checks at once.
     */
    public void checkWifiSwitch(final boolean manual) {
        if (suspended) {
            return;
        }


        if (TopologyCache.getInstance().isAllStale()) {
            TopologyCache.getInstance().refreshAll(new TopologyCache.TopologyCallback() {
                @Override
                public void onSuccess() {
                    runCheck();
                }

                @Override
                public void onFailure() {
                    runCheck();
                }

                private void runCheck() {
                    checkWifiSwitchNow(manual);
                }
            });
        } else {
            checkWifiSwitchNow(manual);
        }
    }

    /**
     * Re-checks suspension, because the topology refresh may finish after setSuspended(true).
     * While isWifiSwitchAllowed returns false, it posts the SWITCH_WIFI type and returns before
     * any scan starts.
     */
    private void checkWifiSwitchNow(final boolean manual) {
        if (suspended) {
            return;
        }

        if (!isWifiSwitchAllowed()) {
            postReminderType(BaseReminder.Type.SWITCH_WIFI);
            return;
        }

        scanExecutor.startScan(manual);
    }

    public void stopWifiScan() {
        scanExecutor.cancelScan();
    }

    /**
     * Compares routerInfo by reference with the bridge's current object, so an equal copy also
     * counts as a different router.
     */
    private void checkWifiSwitchFor(CoreResponseData.RouterInfo routerInfo, String currentBssid) {
        if (routerInfo == null || routerInfo != RouterBridge.getInstance().getRouterInfo()) {
            // Not current router, skip
            postReminderType(BaseReminder.Type.SWITCH_WIFI_INNER);
            return;
        }

        // The band is inferred by matching the connected BSSID against the router's 5G BSSID,
        // ignoring case; a null or different BSSID is treated as 2.4G.
        boolean isCurrent5g = routerInfo.bssid5G != null && routerInfo.bssid5G.equalsIgnoreCase(currentBssid);
        int rssi = WifiUtil.getCurrentRssi(context);

        RouterLog.info("ReminderManager: is5G={}, rssi={}", isCurrent5g, rssi);

        String targetSsid = null;
        // Integer.MAX_VALUE stands for an unknown RSSI and leaves targetSsid null. Example: on 5G
        // at -75, the 2.4G SSID is looked up; on 2.4G at -35 with a 5G BSSID known, the 5G SSID is
        // looked up.
        if (rssi != Integer.MAX_VALUE) {
            if (isCurrent5g) {
                // Current is 5G, check if need to switch to 2.4G
                if (rssi < WEAK_SIGNAL_RSSI) {
                    targetSsid = findSsidByBssid(routerInfo.bssid24G);
                }
            } else {
                // Current is 2.4G, check if need to switch to 5G
                if (rssi > STRONG_SIGNAL_RSSI && routerInfo.bssid5G != null) {
                    targetSsid = findSsidByBssid(routerInfo.bssid5G);
                }
            }
        }

        RouterLog.info("ReminderManager: ssid={}", targetSsid == null ? "null" : targetSsid);
        if (!TextUtils.isEmpty(targetSsid)) {
            int innerNetworkId = WifiUtil.getNetworkIdBySsid(context, targetSsid);
            RouterLog.info("ReminderManager: networkId={}", innerNetworkId);
            if (innerNetworkId != WifiConfiguration.INVALID_NETWORK_ID) {
                String currentSsid = WifiUtil.getCurrentSsid(context);
                // No switch reminder when the current SSID is unknown or already equals the
                // target.
                if (currentSsid == null || currentSsid.equals(targetSsid)) {
                    postReminderType(BaseReminder.Type.SWITCH_WIFI_INNER);
                } else {
                    SwitchWifiReminder.SwitchMode switchMode;
                    if (isCurrent5g) {
                        switchMode = SwitchWifiReminder.SwitchMode.FROM_5G_TO_24G;
                    } else {
                        switchMode = SwitchWifiReminder.SwitchMode.FROM_24G_TO_5G;
                    }
                    postReminder(new SwitchWifiReminder(innerNetworkId, targetSsid, switchMode));
                }
            } else {
                postReminderType(BaseReminder.Type.SWITCH_WIFI_INNER);
            }
        } else {
            postReminderType(BaseReminder.Type.SWITCH_WIFI_INNER);
        }
    }

    /**
     * Returns the SSID of the first scan result whose BSSID equals the given one, ignoring case,
     * or null when there are no results or no match.
     */
    private String findSsidByBssid(String bssid) {
        List<ScanResult> scanResults = WifiUtil.getScanResults(context);
        if (scanResults != null) {
            for (ScanResult result : scanResults) {
                if (result.BSSID.equalsIgnoreCase(bssid)) {
                    return result.SSID;
                }
            }
        }
        return null;
    }

    /**
     * Skips routers the user already dismissed; when not logged in it only posts the TIMEZONE
     * type. The request is async, and errors leave the current reminder unchanged.
     */
    public void checkTimezone() {
        if (!TimezoneHelper.isAvailable()) {
            return;
        }

        final String routerId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        if (timezoneCheckedRouterIds.contains(routerId)) {
            return;
        }

        if (!RouterBridge.getInstance().isLoggedIn()) {
            postReminderType(BaseReminder.Type.TIMEZONE);
            return;
        }

        RouterApi3.getSysTime(routerId, new ApiRequest.Listener<SystemResponseData.TimezoneResult>() {
            @Override
            public void onSuccess(SystemResponseData.TimezoneResult timezoneResult) {
                // The routerId captured above lets a reply for a router that is no longer selected
                // be dropped.
                if (!routerId.equals(RouterBridge.getInstance().getRouterInfo().routerPrivateId)) {
                    return;
                }

                // A missing time block is treated like a matching zone, so the TIMEZONE type is
                // posted rather than a reminder.
                if (timezoneResult.time != null) {
                    if (!TimezoneHelper.matchesDefaultZone(timezoneResult.time.timezone)) {
                        postReminder(new TimezoneReminder());
                    } else {
                        postReminderType(BaseReminder.Type.TIMEZONE);
                    }
                } else {
                    postReminderType(BaseReminder.Type.TIMEZONE);
                }
            }

            @Override
            public void onError(RouterError error) {
            }
        });
    }

    // Checks whether timeout or CPU load reminders are needed
    public void checkRouterPing() {
        // Example traces of state: 0 posts both types and goes on to the cache check; 6 has bit
        // 0x4 set and posts TimeoutReminder; 2 posts CpuLoadReminder with the task_manager
        // capability and super-admin rights, and TimeoutReminder otherwise.
        final String routerId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        RouterApi3.ping(routerId, 1, new ApiRequest.Listener<SystemResponseData.RouterPingResponse>() {
            @Override
            public void onSuccess(SystemResponseData.RouterPingResponse pingResponse) {
                if (!routerId.equals(RouterBridge.getInstance().getRouterInfo().routerPrivateId)) {
                    return;
                }

                int state = pingResponse.data.state;
                if (state == 0) {
                    postReminderType(BaseReminder.Type.TIMEOUT);
                    postReminderType(BaseReminder.Type.CPU_LOAD);
                    checkCacheClean(routerId);
                } else if ((state & 0x4) == 0x4) {
                    postReminder(new TimeoutReminder());
                } else if (RouterBridge.getInstance().getRouterInfo().hasCapability("task_manager")
                        && RouterBridge.getInstance().getRouterInfo().isSuperAdmin()) {
                    postReminder(new CpuLoadReminder());
                } else {
                    postReminder(new TimeoutReminder());
                }
            }

            @Override
            public void onError(RouterError error) {
                if (!routerId.equals(RouterBridge.getInstance().getRouterInfo().routerPrivateId)) {
                    return;
                }
                // A failed ping still runs the cache-clean check, as a zero state does; any other
                // state skips it.
                checkCacheClean(routerId);
            }
        });
    }

    /**
     * Without the router_cache_clean capability nothing is requested or posted. Request errors are
     * ignored.
     */
    public void checkCacheClean(final String routerId) {
        if (RouterBridge.getInstance().getRouterInfo().hasCapability("router_cache_clean")) {
            RouterApi2.getRouterNeedClean(routerId, new ApiRequest.Listener<SystemResponseData.RouterNeedCleanResponse>() {
                @Override
                public void onSuccess(SystemResponseData.RouterNeedCleanResponse cleanResponse) {
                    if (!routerId.equals(RouterBridge.getInstance().getRouterInfo().routerPrivateId)) {
                        return;
                    }

                    if (cleanResponse.needClean) {
                        postReminder(new CacheCleanReminder());
                    } else {
                        postReminderType(BaseReminder.Type.CLEAN_CACHE);
                    }
                }

                @Override
                public void onError(RouterError error) {
                }
            });
        }
    }

    /**
     * Example traces with errorCode 0: status 0 or 6 posts the DISK_SYNC type; 1 or 5 posts a
     * reminder; 4 posts a reminder unless marked finished. Status 2 or 3, or any nonzero
     * errorCode, falls to the last branch. The listener gets true in the first three branches and
     * false in the last; DiskSyncPoller waits 15 s after true and 5 s after false.
     */
    public void handleDiskSyncStatus(String routerId, FileResponseData.DiskSyncStatus status, DiskSyncListener listener) {
        if (status.errorCode == 0 && status.status != 1 && status.status != 2 && status.status != 3
                && status.status != 5 && status.status != 4) {
            postReminderType(BaseReminder.Type.DISK_SYNC);
            if (listener != null) {
                listener.onResult(true);
            }
        } else if (status.errorCode == 0 && (status.status == 1 || status.status == 5)) {
            postReminder(new DiskSyncReminder(status));
            if (listener != null) {
                listener.onResult(true);
            }
        } else if (status.errorCode == 0 && status.status == 4) {
            // The key must be built exactly as in markDiskSyncFinished, with the router id and the
            // timestamp's string form joined directly, or a finished sync is shown again.
            String key = "disk_sync_finished_" + routerId + status.timestamp;
            boolean isFinished = PreferenceUtil.getBoolean(context, key, false);
            if (!isFinished) {
                postReminder(new DiskSyncReminder(status));
            } else {
                postReminderType(BaseReminder.Type.DISK_SYNC);
            }
            if (listener != null) {
                listener.onResult(true);
            }
        } else {
            postReminder(new DiskSyncReminder(status));
            if (listener != null) {
                listener.onResult(false);
            }
        }
    }

    /**
     * Stores the flag that makes handleDiskSyncStatus treat status 4 with the same router id and
     * time as already seen.
     */
    public static void markDiskSyncFinished(Context context, String routerId, String time) {
        String key = "disk_sync_finished_" + routerId + time;
        PreferenceUtil.putBoolean(context, key, true);
    }

    /**
     * Needs the constructor to have run, since the list is created there. The id stays in the
     * list, so checkTimezone skips this router until the list is replaced.
     */
    public static void ignoreTimezone() {
        postReminderType(BaseReminder.Type.TIMEZONE);
        timezoneCheckedRouterIds.add(RouterBridge.getInstance().getRouterInfo().routerPrivateId);
    }

    /**
     * For router status reminders, userAgreed becomes true only when the previous status message
     * equals the network-usual string and belonged to the current router. The new message and id
     * are then recorded. A null previous message fails the first comparison, so the null router id
     * is never dereferenced.
     */
    public static void postReminder(BaseReminder reminder) {
        if (reminder instanceof RouterStatusReminder) {
            RouterLog.info("mCurrenStatus to string,{}", currentStatus);
            if (XMRouterApplication.sContext.getString(R.string.router_status_network_usual).equalsIgnoreCase(currentStatus) && currentStatusRouterId.equalsIgnoreCase(RouterBridge.getInstance().getRouterInfo().routerPrivateId)) {
                XMRouterApplication.userAgreed = true;
            } else {
                XMRouterApplication.userAgreed = false;
            }
            currentStatus = reminder.getMessage();
            currentStatusRouterId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        }

        deviceListError = reminder instanceof DeviceListErrorReminder;
        ReminderWrappers.ReminderWrapper wrapper = new ReminderWrappers.ReminderWrapper(reminder);
        EventBus.getDefault().post(wrapper);
    }

    /**
     * Also rewrites deviceListError, so posting any other type clears it.
     */
    public static void postReminderType(BaseReminder.Type type) {
        deviceListError = type == BaseReminder.Type.DEVICE_LIST_ERROR;
        ReminderWrappers.TypeWrapper wrapper = new ReminderWrappers.TypeWrapper(type);
        EventBus.getDefault().post(wrapper);
    }

    /**
     * A connected network posts the DISCONNECT type; otherwise it posts DisconnectReminder and
     * status 0 together.
     */
    public static void checkNetworkConnected(Context context) {
        if (NetworkUtils.isConnected(context)) {
            RouterLog.info("--------checkNetworkConnected: true");
            postReminderType(BaseReminder.Type.DISCONNECT);
        } else {
            RouterLog.info("---------checkNetworkConnected: false");
            postReminder(new DisconnectReminder());
            postStatusDisconnected();
        }
    }

    /**
     * Status codes built by these helpers: 0, 1, 2, 3 and 4. Codes 1 and 2 carry the router's last
     * report time, code 4 carries 0, and codes 0 and 3 leave time unset.
     */
    public static void postStatusDisconnected() {
        ClientRouterStatusData data = new ClientRouterStatusData();
        data.status = 0;
        postReminder(new RouterStatusReminder(data));
    }

    public static void postStatusNoWanLan() {
        ClientRouterStatusData data = new ClientRouterStatusData();
        data.status = 1;
        data.time = getLastReportTime();
        postReminder(new RouterStatusReminder(data));
    }

    public static void postStatusNoWanRemote() {
        ClientRouterStatusData data = new ClientRouterStatusData();
        data.status = 2;
        data.time = getLastReportTime();
        postReminder(new RouterStatusReminder(data));
    }

    public static void postStatusRouterOnline() {
        ClientRouterStatusData data = new ClientRouterStatusData();
        data.status = 3;
        postReminder(new RouterStatusReminder(data));
    }

    public static void postStatusOnlineNoTime() {
        ClientRouterStatusData data = new ClientRouterStatusData();
        data.status = 4;
        data.time = 0L;
        postReminder(new RouterStatusReminder(data));
    }

    /**
     * Returns -1 when the router never reported; a non-numeric value makes Long.parseLong throw.
     */
    private static long getLastReportTime() {
        if (RouterBridge.getInstance().getRouterInfo().lastReportTime != null) {
            return Long.parseLong(RouterBridge.getInstance().getRouterInfo().lastReportTime);
        }
        return -1L;
    }

    /**
     * Posts a status even when it returns false: status 1 for a local connection, 0 otherwise.
     * Callers must expect that side effect.
     */
    private boolean checkWanConnectivity() {
        if (!RouterBridge.getInstance().isNetworkConnected(RouterConstants.getNetworkDetectUrl())) {
            if (RouterBridge.getInstance().isLocal()) {
                RouterLog.debug("外网不通，内网环境");
                postStatusNoWanLan();
            } else {
                RouterLog.debug("外网不通，非内网环境");
                postStatusDisconnected();
            }
            return false;
        }
        RouterLog.debug("外网通");
        return true;
    }

    // Wi-Fi switch reminders are disabled
    private boolean isWifiSwitchAllowed() {
        return false;
    }

    /**
     * A reply for another router, or one arriving after stop(), returns without scheduleNext and
     * ends the chain; only stop() then start() begins a new one.
     */
    private class WorkModePoller extends BasePoller {
        private static final int PERIOD_MS = 8000;

        public WorkModePoller() {
            super(PERIOD_MS);
        }

        @Override
        protected void poll() {
            final String routerId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
            BatchApi.getRouterKvInfo(routerId, Collections.singletonList("work_mode"),
                    new ApiRequest.Listener<BatchResponseData.BatchKVResult>() {
                        @Override
                        public void onSuccess(BatchResponseData.BatchKVResult batchKVResult) {
                            if (!isCurrentRouter(routerId)) {
                                return;
                            }
                            failureCount = 0;
                            Map<String, String> kvs = batchKVResult.result;
                            if (kvs != null && kvs.containsKey("work_mode")) {
                                // Only the exact value "100" posts SafeModeReminder; any other
                                // value or a missing key posts the SAFE_MODE type.
                                if ("100".equals(kvs.get("work_mode"))) {//安全模式
                                    postReminder(new SafeModeReminder());
                                } else {
                                    postReminderType(BaseReminder.Type.SAFE_MODE);
                                }
                            } else {
                                postReminderType(BaseReminder.Type.SAFE_MODE);
                            }
                            scheduleNext();
                        }

                        @Override
                        public void onError(RouterError error) {
                            if (!isCurrentRouter(routerId)) {
                                return;
                            }
                            failureCount++;
                            scheduleNext();
                        }
                    });
        }
    }

    /**
     * The first request is allowed through even when the WAN probe fails, because of
     * firstInitPending. After that, a failed probe only posts a status in checkWanConnectivity and
     * reschedules.
     */
    private class RouterStatusPoller extends BasePoller {
        private static final int PERIOD_MS = 10000;
        private static final int MAX_FAILURES = 3;

        public RouterStatusPoller() {
            super(PERIOD_MS);
        }

        @Override
        protected void poll() {
            if (checkWanConnectivity() || firstInitPending) {
                final String routerId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
                RouterApi3.getInitInfo(null,new ApiRequest.Listener<SystemResponseData.RouterInitInfo>(){

                    @Override
                    public void onSuccess(SystemResponseData.RouterInitInfo routerInitInfo) {
                        // Cleared before the router check, so even a reply for an old router ends
                        // the first-run exemption.
                        firstInitPending = false;
                        if (!isCurrentRouter(routerId)) {
                            return;
                        }

                        // The WAN is probed again after a successful reply, and the result picks
                        // status 4 with the OFFLINE type, or status 2 with OfflineReminder.
                        if (RouterBridge.getInstance().isNetworkConnected(RouterConstants.getNetworkDetectUrl())) {
                            RouterLog.debug("getRouterStatus onSuccess：外网通");
                            postStatusOnlineNoTime();
                            failureCount = 0;
                            postReminderType(BaseReminder.Type.OFFLINE);
                            scheduleNext();
                        } else {
                            RouterLog.debug("getRouterStatus onSuccess：外网不通");
                            postStatusNoWanRemote();
                            failureCount = 0;
                            postReminder(new OfflineReminder());
                            scheduleNext();
                        }
                    }

                    @Override
                    public void onError(RouterError routerError) {
                        if (!isCurrentRouter(routerId)) {
                            return;
                        }

                        // Example: each error adds one, so the third consecutive error, about 20 s
                        // after the first, posts a status. The count is not reset at the limit, so
                        // every later error posts again until a success.
                        if (!isSuspended()) {
                            failureCount++;
                            if (failureCount >= MAX_FAILURES && RouterBridge.getInstance().getRouterInfo().isValid()) {
                                if (RouterBridge.getInstance().isLoggedIn()) {
                                    RouterLog.debug("isLocalAccessAvailable() is true");
                                    postStatusNoWanLan();
                                } else {
                                    RouterLog.debug("isLocalAccessAvailable() is false");
                                    if (RouterBridge.getInstance().isNetworkConnected(RouterConstants.getNetworkDetectUrl())) {
                                        RouterLog.debug("pingNet() is true");
                                        postStatusNoWanRemote();
                                        postReminder(new OfflineReminder());
                                    } else {
                                        RouterLog.debug("pingNet() is false");
                                        postStatusDisconnected();
                                    }
                                }
                            }

                        } else {
                            failureCount = 0;
                        }
                        scheduleNext();
                    }
                });
            } else {
                scheduleNext();
            }
        }
    }

    /**
     * Polls every 5 s, but after a result whose listener reports needDelay the next poll waits 15
     * s.
     */
    private class DiskSyncPoller extends BasePoller {
        private static final int PERIOD_MS = 5000;
        private static final int RETRY_DELAY_MS = 15000;

        public DiskSyncPoller() {
            super(PERIOD_MS);
        }

        @Override
        protected void poll() {
            final String routerId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
            FileApi.getDiskSyncStatus(new TypedCallback<FileResponseData.DiskSyncStatus>() {
                @Override
                public void onSuccess(FileResponseData.DiskSyncStatus diskSyncStatus) {
                    if (!isCurrentRouter(routerId)) {
                        return;
                    }

                    failureCount = 0;
                    // Scheduling is left to the listener, so the delay depends on which branch
                    // handleDiskSyncStatus took.
                    handleDiskSyncStatus(routerId, diskSyncStatus, new DiskSyncListener() {
                        @Override
                        public void onResult(boolean needDelay) {
                            if (needDelay) {
                                postDelayed(RETRY_DELAY_MS);
                            } else {
                                scheduleNext();
                            }
                        }
                    });
                }

                @Override
                public void onError(RouterError error) {
                    if (!isCurrentRouter(routerId)) {
                        return;
                    }

                    failureCount++;
                    scheduleNext();
                }
            });
        }
    }

    /**
     * needDelay true asks the caller to use the longer retry delay before the next poll.
     */
    public static interface DiskSyncListener {
        void onResult(boolean needDelay);
    }

    /**
     * Drives each poll through a single Handler message; a poll reschedules only from its async
     * callback, so at most one request per poller is in flight. failureCount is reset by start,
     * stop and subclasses on success.
     */
    private abstract class BasePoller implements Handler.Callback {
        private static final int MSG_POLL = 1;
        protected Handler handler;
        protected boolean paused;
        protected int intervalMs;
        protected int failureCount;

        public BasePoller(int intervalMs) {
            handler = new Handler(this);
            this.intervalMs = intervalMs;
            paused = true;
            failureCount = 0;
        }

        /**
         * Does nothing while running; otherwise it polls at once instead of waiting one interval.
         */
        public void start() {
            if (!paused) {
                return;
            }
            paused = false;
            failureCount = 0;
            handler.sendMessage(handler.obtainMessage(MSG_POLL));
        }

        /**
         * Removing the queued message stops future polls. A request already in flight sees paused
         * in isCurrentRouter and does not reschedule.
         */
        public void stop() {
            if (paused) {
                return;
            }
            paused = true;
            failureCount = 0;
            handler.removeMessages(MSG_POLL);
        }

        /**
         * False when paused or when no router info exists, so callbacks arriving in either state
         * are dropped.
         */
        protected boolean isCurrentRouter(String routerId) {
            if (paused) {
                return false;
            }

            CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
            return routerInfo != null && routerInfo.routerPrivateId.equals(routerId);
        }

        protected void scheduleNext() {
            postDelayed(intervalMs);
        }

        /**
         * Removing first keeps at most one pending poll: if two paths schedule, only the last
         * delay stands.
         */
        protected void postDelayed(long delay) {
            handler.removeMessages(MSG_POLL);
            handler.sendMessageDelayed(handler.obtainMessage(MSG_POLL), delay);
        }

        /**
         * Returning false lets the Handler run its own handleMessage as well, which does nothing
         * by default.
         */
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_POLL) {
                poll();
            }
            return false;
        }

        protected abstract void poll();
    }

    /**
     * A connected network first restarts status polling with userAgreed cleared, then the
     * connected or disconnected state is posted.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isSuspended()) {
                return;
            }

            if (context == null || intent == null) {
                return;
            }

            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                if (NetworkUtils.isConnected(context)) {
                    resetRouterPolling();
                }
                checkNetworkConnected(context);
            }
        }
    }

    /**
     * With isWifiSwitchAllowed returning false, every result path posts the SWITCH_WIFI type; scan
     * errors post it too.
     */
    private class WifiScanCallback implements WifiScanExecutor.ScanCallback {

        @Override
        public void onScanResults(List<ScanResult> results) {
            if (isSuspended()) {
                return;
            }

            if (!isWifiSwitchAllowed()) {
                postReminderType(BaseReminder.Type.SWITCH_WIFI);
                return;
            }

            CandidateNetwork candidate = findBestCandidate(results);
            if (candidate != null) {
                String currentSsid = WifiUtil.getCurrentSsid(context);
                if (currentSsid != null && !currentSsid.equals(candidate.ssid)) {
                    postReminder(new SwitchWifiReminder(candidate.innerNetworkId, candidate.ssid));
                } else {
                    postReminderType(BaseReminder.Type.SWITCH_WIFI);
                }
            } else {
                postReminderType(BaseReminder.Type.SWITCH_WIFI);
            }
        }

        @Override
        public void onScanError(WifiScanExecutor.Error error) {
            postReminderType(BaseReminder.Type.SWITCH_WIFI);
        }

        /**
         * Orders the saved routers with the current one first and returns the first router that
         * yields a saved network. For each router, a 5G result at -70 or stronger wins at once,
         * and a weaker 5G result is kept only if nothing was chosen yet. A saved 2.4G result
         * overwrites the choice. Example: 5G at -80, then a saved 2.4G: the 2.4G wins and the loop
         * stops.
         */
        private CandidateNetwork findBestCandidate(List<ScanResult> results) {
            CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
            if (routerInfo == null) {
                return null;
            }

            List<CoreResponseData.RouterInfo> allRouters = RouterBridge.getInstance().getRouterList();
            LinkedList<CoreResponseData.RouterInfo> sortedRouters = null;
            if (allRouters != null && !allRouters.isEmpty()) {
                sortedRouters = new LinkedList<CoreResponseData.RouterInfo>();
                for (CoreResponseData.RouterInfo router : allRouters) {
                    // Matches on routerId, not routerPrivateId, to place the current router at the
                    // head of the list.
                    if (router.routerId.equals(routerInfo.routerId)) {
                        sortedRouters.addFirst(router);
                    } else {
                        sortedRouters.addLast(router);
                    }
                }
            }

            if (sortedRouters == null || sortedRouters.isEmpty()) {
                return null;
            }

            for (CoreResponseData.RouterInfo router : sortedRouters) {
                boolean has5g = false;
                boolean has24g = false;
                String preferredSsid = null;
                int preferredNetworkId = WifiConfiguration.INVALID_NETWORK_ID;

                for (ScanResult result : results) {
                    if (result.BSSID.equalsIgnoreCase(router.bssid5G)) {
                        has5g = true;
                        int innerNetworkId = WifiUtil.getNetworkIdBySsid(context, result.SSID);

                        RouterLog.info("ReminderManager: found 5G, innerNetworkId={}, rssi={}", innerNetworkId, result.level);
                        if (innerNetworkId != WifiConfiguration.INVALID_NETWORK_ID) {
                            // rssi: the closer to zero, the stronger
                            if (result.level >= WEAK_SIGNAL_RSSI) {
                                preferredSsid = result.SSID;
                                preferredNetworkId = innerNetworkId;
                                break;
                            } else if (preferredNetworkId == WifiConfiguration.INVALID_NETWORK_ID) {
                                preferredSsid = result.SSID;
                                preferredNetworkId = innerNetworkId;
                            }
                        }
                        // Once both bands of this router have been seen, later scan results are
                        // not examined.
                        if (has24g) {
                            break;
                        }
                    } else if (result.BSSID.equalsIgnoreCase(router.bssid24G)) {
                        has24g = true;
                        int innerNetworkId = WifiUtil.getNetworkIdBySsid(context, result.SSID);
                        RouterLog.info("ReminderManager: found 24G, innerNetworkId={}", innerNetworkId);
                        if (innerNetworkId != WifiConfiguration.INVALID_NETWORK_ID) {
                            preferredSsid = result.SSID;
                            preferredNetworkId = innerNetworkId;
                        }

                        if (has5g) {
                            break;
                        }
                    }
                }

                if (preferredNetworkId != WifiConfiguration.INVALID_NETWORK_ID
                        && !TextUtils.isEmpty(preferredSsid)) {
                    // Quotes are stripped so the SSID compares directly with getCurrentSsid in
                    // onScanResults.
                    return new CandidateNetwork(preferredNetworkId,
                            WifiUtil.stripQuotes(preferredSsid));
                }
            }

            return null;
        }

        /**
         * Pairs the saved network id with its unquoted SSID for SwitchWifiReminder.
         */
        private class CandidateNetwork {
            public int innerNetworkId;
            public String ssid;

            public CandidateNetwork(int innerNetworkId, String ssid) {
                this.innerNetworkId = innerNetworkId;
                this.ssid = ssid;
            }
        }
    }

}
