/*
 * Wraps the router's device, QoS, security and speed-test calls as static helpers that build an
 * ApiRequest, enqueue it on the RouterManager tied to appContext, and report through a Callback2
 * or TypedCallback. The last device list of each router is kept in clientMessageCache, keyed by
 * the router private id. getDeviceList fills this cache on success and serves from it on failure,
 * while the find, has, remove and replace helpers read and edit the cached lists in place. The
 * nickname configuration is fetched with a plain OkHttp call and held in static fields together
 * with its locale and fetch time. A bandwidth test starts a speed test and polls for its result
 * through BandwidthTestCallback and TimeoutTracker, falling back to the single legacy call. Most
 * methods near the end only forward to the ones above under other names.
 */
package com.xiaomi.router.common.api.util.api;

import android.os.SystemClock;
import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.device.BlockProtectionStatus;
import com.xiaomi.router.common.api.model.device.BlockSecurityStatus;
import com.xiaomi.router.common.api.model.device.ChildrenReportDailyModel;
import com.xiaomi.router.common.api.model.device.ClientDetails;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.model.device.ClientMessageList;
import com.xiaomi.router.common.api.model.device.ClientZigbeeList;
import com.xiaomi.router.common.api.model.device.CountAndFrequencyInfo;
import com.xiaomi.router.common.api.model.device.DeviceBasicsInfo;
import com.xiaomi.router.common.api.model.device.DeviceMacResponse;
import com.xiaomi.router.common.api.model.device.DeviceModel;
import com.xiaomi.router.common.api.model.device.DeviceNickNameInfo;
import com.xiaomi.router.common.api.model.device.DeviceWeeklyReports;
import com.xiaomi.router.common.api.model.device.DisplayInfo;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.model.device.NickInfo;
import com.xiaomi.router.common.api.model.device.QosDefinitions;
import com.xiaomi.router.common.api.model.device.RequestDevice;
import com.xiaomi.router.common.api.model.device.RiskDevice;
import com.xiaomi.router.common.api.model.device.StorageDevice;
import com.xiaomi.router.common.api.model.device.WifiMacFilterInfo;
import com.xiaomi.router.common.api.model.device.WifiPushSettings;
import com.xiaomi.router.common.api.model.device.XunleiIdForVendorResponse;
import com.xiaomi.router.common.api.model.security.ProtectLogResponse;
import com.xiaomi.router.common.api.model.security.SecurityStatusResponse;
import com.xiaomi.router.common.api.model.security.VirusCleanResponse;
import com.xiaomi.router.common.api.model.security.VirusScanResultResponse;
import com.xiaomi.router.common.api.model.security.VirusScanToggleResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.RequestParams;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.BooleanInts;
import com.xiaomi.router.common.api.util.GsonUtils;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.util.HandlerManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

/**
 * appContext, routerInfoProvider and getRequest are used here without being declared in this class
 * and without static imports, so they come from DataCenterApi or its ancestors. Every member is
 * static, so all callers share the caches below.
 */
public class DeviceApi extends DataCenterApi
{
    /**
     * Receives the result of getClientDevice and its aliases. The device can be null: when the mac
     * is empty, or when a refreshed list still holds no match.
     */
    public static interface ClientDeviceCallback
    {

        public abstract void onDevice(ClientDevice clientdevice);
    }

    /**
     * Receives the result of getRiskDevice, matched by mac against the cached risk list; the value
     * is null when nothing matches.
     */
    public static interface RiskDeviceCallback
    {

        public abstract void onDevice(RiskDevice riskdevice);
    }

    /**
     * Receives the result of getStorageDevice, which matches by storage id rather than mac; the
     * value is null when nothing matches.
     */
    public static interface StorageDeviceCallback
    {

        public abstract void onDevice(StorageDevice storagedevice);
    }

    /**
     * One instance drives one polled bandwidth test. A result with status 2 is converted and
     * delivered. A status of 1 schedules another poll with this same object, so the tracker state
     * carries over. Any other status, any request failure or a timeout hands the caller's callback
     * to testBandwidthLegacy.
     */
    private static class BandwidthTestCallback
        implements ApiRequest.Callback2<QosDefinitions.BandWidthResult>
    {

        /**
         * The caller's callback. It gets the converted poll result, or it is passed unchanged to
         * the legacy request, which then reports to it directly.
         */
        private final ApiRequest.Callback2<QosDefinitions.BandWidthInfo> callback;
        /**
         * Created in the constructor and never replaced, so its elapsed total covers every delay
         * scheduled during this test run.
         */
        private final TimeoutTracker tracker;

        public TimeoutTracker getTracker()
        {
            return tracker;
        }

        @Override
        public void onFailure(RouterError routererror)
        {
            // A failed poll, including the very first one, stops polling at once. There is no
            // retry of the new call before the fallback.
            RouterLog.warn("Fail to test band with new way for {}, use old way to test band", routererror);
            testBandwidthLegacy(callback);
        }

        @Override
        public void onSuccess(QosDefinitions.BandWidthResult bandwidthresult)
        {
            // tracker.elapsed is the sum of delays handed out so far, not measured time. Request
            // latency is therefore left out of the logged seconds; after polls at 10, 20 and 30 s
            // it logs 30 even if the requests took longer.
            RouterLog.info("{} secs elapsed since test speed request sending.", TimeUnit.MILLISECONDS.toSeconds(tracker.elapsed));
            // Only status 2 ends polling with a result; convertTo builds the BandWidthInfo the
            // caller expects from the poll response.
            if (bandwidthresult.status == 2)
            {
                callback.onSuccess(bandwidthresult.convertTo());
            } else
            if (bandwidthresult.status == 1)
            {
                // Checked before the next delay is taken. With 60 s total and a 28 s threshold,
                // polls are planned at elapsed 10, 20, 30, then every 3 s through 33...60. So the
                // 13th poll, at 60, is the last one, and a still-pending answer there switches to
                // the legacy test.
                if (tracker.isTimedOut())
                {
                    RouterLog.error("Timeout with new way, use old way to test band");
                    testBandwidthLegacy(callback);
                    return;
                }
                // The wait runs on the main handler instead of blocking. nextDelay both returns
                // the wait and adds it to elapsed, so it must be called exactly once per scheduled
                // poll.
                HandlerManager.getMainHandler().postDelayed(new Runnable() {

                    @Override
                    public void run()
                    {
                        DeviceApi.getSpeedTestResult(BandwidthTestCallback.this);
                    }
                }, tracker.nextDelay());
            } else
            {
                // Covers any status other than 1 or 2, such as a speed test the router reports as
                // not started; the legacy call then supplies the result.
                RouterLog.debug("Unexpected : {} request of test band not sent?", this);
                testBandwidthLegacy(callback);
            }
        }

        /**
         * The limits are fixed per test: 60 s of scheduled polling in total, with the poll
         * interval shortening once 28 s of delays have been handed out.
         */
        public BandwidthTestCallback(ApiRequest.Callback2<QosDefinitions.BandWidthInfo> callback2)
        {
            callback = callback2;
            tracker = new TimeoutTracker(TimeUnit.SECONDS.toMillis(60L), TimeUnit.SECONDS.toMillis(28L));
        }
    }

    /**
     * Pure bookkeeping with no clock. Time advances only through nextDelay, so the poll schedule
     * can be predicted exactly from the two limits.
     */
    private static class TimeoutTracker
    {

        /**
         * Milliseconds of delay handed out so far; starts at 0 and only grows.
         */
        long elapsed;
        /**
         * Inclusive limit checked by isTimedOut, in milliseconds.
         */
        final long totalTimeout;
        /**
         * Inclusive point in milliseconds at which pollDelay switches from the long interval to
         * the short one.
         */
        final long fastPollThreshold;

        TimeoutTracker(long l, long l1)
        {
            totalTimeout = l;
            fastPollThreshold = l1;
        }

        /**
         * The delay is picked from elapsed before this wait is added. At elapsed 20 000 ms with a
         * 28 000 ms threshold it returns 10 000, and elapsed jumps to 30 000, past the threshold.
         * The next call then returns 3 000.
         */
        public long nextDelay()
        {
            long l = pollDelay();
            addElapsed(l);
            return l;
        }

        private void addElapsed(long l)
        {
            elapsed = l + elapsed;
        }

        // Polls every 10 seconds first, then every 3 seconds once the threshold has passed.
        private long pollDelay()
        {
            // Equality counts as passed: at exactly 28 000 ms the short interval is used.
            if (elapsed >= fastPollThreshold)
            {
                return TimeUnit.SECONDS.toMillis(3L);
            } else
            {
                return TimeUnit.SECONDS.toMillis(10L);
            }
        }

        /**
         * Inclusive, so a total of exactly 60 000 ms already counts as timed out.
         */
        boolean isTimedOut()
        {
            return elapsed >= totalTimeout;
        }
    }

    /**
     * Wire values for the key and keys parameters of the ARN calls; TRUST_OPTIONS_ALL is the other
     * two values joined with a semicolon.
     */
    public enum BlockDeviceParam
    {
        TRUST_OPTIONS_ALL("login;wifi"),
        TRUST_OPTIONS_WIFI("wifi"),
        TRUST_OPTIONS_LOGIN("login");

        private String value;

        BlockDeviceParam(String s1)
        {
            value = s1;
        }

        /**
         * Returning the raw value lets an enum be passed wherever the string form is built by
         * concatenation or formatting.
         */
        @Override
        public String toString()
        {
            return getValue();
        }

        public String getValue()
        {
            return value;
        }
    }

    /**
     * Three-state choice for one access direction in setMacFilter: ALLOW sends "1", DENY sends
     * "0", and NONE sends no parameter at all.
     */
    public enum Ability
    {
        ALLOW,
        DENY,
        NONE
    }


    /**
     * Locale the cached nick configuration was stored under. After a fallback this is "en_US", not
     * the locale first asked for.
     */
    private static String cachedNickLocale;
    /**
     * Null means nothing is cached; isNickCacheStale then returns its argument instead of checking
     * age.
     */
    private static NickInfo.DeviceNickConfigurationInfo cachedNickInfo;
    /**
     * Taken from SystemClock.elapsedRealtime, which counts from boot, so changing the wall clock
     * doesn't affect expiry.
     */
    private static long cachedNickTimestamp;
    /**
     * Product type strings. hasNonLightMiotDevice compares against the literal "light", the same
     * value as TYPE_LIGHT.
     */
    public static final String TYPE_CAMERA = "camera";
    public static final String TYPE_PHONE = "phone";
    public static final String TYPE_COMPUTER = "computer";
    public static final String TYPE_PAD = "pad";
    public static final String TYPE_LIGHT = "light";
    public static final String TYPE_YEELIGHT = "yeelight";
    public static final String TYPE_TV = "tv";
    public static final String TYPE_BOX = "box";
    public static final String TYPE_RELAY = "relay";
    public static final String TYPE_ROUTER = "router";
    /**
     * normalizeLocale only lets through zh_CN, zh_HK, zh_TW and ko_KR (after mapping ko to ko_KR);
     * it turns every other input into en_US.
     */
    public static final String LOCALE_EN_US = "en_US";
    public static final String LOCALE_ZH_CN = "zh_CN";
    public static final String LOCALE_ZH_HK = "zh_HK";
    public static final String LOCALE_ZH_TW = "zh_TW";
    public static final String LOCALE_KO = "ko";
    public static final String LOCALE_KO_KR = "ko_KR";
    /**
     * Locale used by the getClientList overload that takes no locale.
     */
    public static final String DEFAULT_LOCALE = "en_US";
    /**
     * setQosLimitManual uses the same 1E-06F literal as its threshold for sending an exact "0".
     */
    public static final float EPSILON = 1E-06F;
    private static final boolean isSupportQueryAllDevice = false;
    private static final boolean isSupportedProcessQueryTask = false;
    private static final boolean isSupportedQueryDevicesByType = false;
    private static final boolean isSupportedQueryDisplayInfoByType = false;
    private static final boolean isSupportedQueryDisplayInfoSimplify = false;
    /**
     * Age limit of the nick cache in milliseconds, compared with elapsedRealtime differences.
     */
    private static long nickCacheDurationMs = TimeUnit.DAYS.toMillis(1L);
    /**
     * Last device list per router private id. It is written only by the success path of
     * getDeviceList and emptied by clearClientMessages. The stored lists are edited in place by
     * the remove and replace helpers, so readers see those edits without a new fetch.
     */
    private static Map<String, ClientMessageList> clientMessageCache = new HashMap<>();

    /** Same as {@link #getRouterPrivateId()}. */
    public static String getRouterId()
    {
        return getRouterPrivateId();
    }

    /** Sends a request built by the caller. */
    public static <T extends BaseResponse> void execute(ApiRequest<T> request)
    {
        // Enqueues the request unchanged; policy, callback and parameters are whatever the caller
        // set on it.
        RouterManager.getInstance(appContext).enqueueRequest(request);
    }

    public static String getRouterPrivateId()
    {
        // Read from router info on every call, so all cache helpers follow the currently selected
        // router.
        return routerInfoProvider.getRouterInfo().routerPrivateId;
    }

    public static void clearClientMessages()
    {
        // Drops the cached lists of every router, not only the current one.
        clientMessageCache.clear();
    }

    /** Same as {@link #getClientMessages()}: the cached list of the current router. */
    public static ClientMessageList getClientMessageList()
    {
        return getClientMessages();
    }

    /**
     * Null when the current router has no cached list yet. The object returned is the one stored
     * in the cache, so edits through it change the cache.
     */
    public static ClientMessageList getCachedClientList()
    {
        return getClientMessages();
    }

    /** Same as {@link #getDeviceList(String, ApiRequest.Callback2, boolean)}. */
    public static ApiRequest<ClientMessageList> getClientMessageList(String s, ApiRequest.Callback2<ClientMessageList> callback, boolean flag)
    {
        return getDeviceList(s, callback, flag);
    }

    public static ClientMessageList getClientMessages()
    {
        // Lookup keyed by the current router; a list cached for another router is not returned
        // here.
        return clientMessageCache.get(getRouterPrivateId());
    }

    /**
     * Reads only the cache, with no request. It is false when nothing is cached or no client
     * device has is_miot_device set.
     */
    public static boolean hasMiotDevice()
    {
        ClientMessageList clientmessagelist = clientMessageCache.get(getRouterPrivateId());
        if (clientmessagelist == null)
        {
            return false;
        }
        if (CollectionUtils.isNotEmpty(clientmessagelist.devices))
        {
            for (ClientDevice clientdevice : clientmessagelist.devices)
            {
                if (clientdevice.is_miot_device)
                {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasNonLightMiotDevice()
    {
        // Like hasMiotDevice, but a device whose product equals "light" doesn't count; a null
        // product does count.
        ClientMessageList clientmessagelist = clientMessageCache.get(getRouterPrivateId());
        if (clientmessagelist == null)
        {
            return false;
        }
        if (CollectionUtils.isNotEmpty(clientmessagelist.devices))
        {
            for (ClientDevice clientdevice : clientmessagelist.devices)
            {
                if (clientdevice.is_miot_device && !"light".equals(clientdevice.product))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The target list is chosen by the runtime type of obj, and obj1 goes into that same list
     * without a type check. For example, replacing a RiskDevice edits riskDevices even if obj1 is
     * another type.
     */
    public static void replaceDevice(Object obj, Object obj1)
    {
        ClientMessageList clientmessagelist = clientMessageCache.get(getRouterPrivateId());
        if (clientmessagelist == null)
        {
            return;
        }
        List arraylist = null;
        if (obj instanceof ClientDevice)
        {
            arraylist = clientmessagelist.devices;
        } else
        if (obj instanceof RiskDevice)
        {
            arraylist = clientmessagelist.riskDevices;
        } else
        if (obj instanceof StorageDevice)
        {
            arraylist = clientmessagelist.storageDevices;
        } else
        if (obj instanceof RequestDevice)
        {
            arraylist = clientmessagelist.requestDevices;
        }
        if (CollectionUtils.isNotEmpty(arraylist))
        {
            // indexOf relies on the equals method of the device model, and only the first equal
            // element is replaced.
            int index = arraylist.indexOf(obj);
            if (index != -1)
            {
                arraylist.set(index, obj1);
            }
        }
    }

    /**
     * Picks the list by obj's type the same way replaceDevice does; List.remove(Object) then drops
     * only the first element equal to obj.
     */
    public static void removeDevice(Object obj)
    {
        ClientMessageList clientmessagelist = clientMessageCache.get(getRouterPrivateId());
        if (clientmessagelist == null)
        {
            return;
        }
        List arraylist = null;
        if (obj instanceof ClientDevice)
        {
            arraylist = clientmessagelist.devices;
        } else
        if (obj instanceof RiskDevice)
        {
            arraylist = clientmessagelist.riskDevices;
        } else
        if (obj instanceof StorageDevice)
        {
            arraylist = clientmessagelist.storageDevices;
        } else
        if (obj instanceof RequestDevice)
        {
            arraylist = clientmessagelist.requestDevices;
        }
        if (CollectionUtils.isNotEmpty(arraylist))
        {
            arraylist.remove(obj);
        }
    }

    /**
     * Removes the first client device whose mac matches, edits the cached list in place, and
     * doesn't call the server.
     */
    public static void removeClientDeviceByMac(String s)
    {
        ClientMessageList clientmessagelist = clientMessageCache.get(getRouterPrivateId());
        if (clientmessagelist != null && CollectionUtils.isNotEmpty(clientmessagelist.devices))
        {
            Iterator<ClientDevice> iterator = clientmessagelist.devices.iterator();
            while (iterator.hasNext()) 
            {
                ClientDevice clientdevice = iterator.next();
                if (ClientDevice.isSameMac(clientdevice.mac, s))
                {
                    // The method returns right after removing through the list instead of the
                    // iterator, so the iterator is never advanced after the change. A fail-fast
                    // list iterator would throw if it were.
                    clientmessagelist.devices.remove(clientdevice);
                    return;
                }
            }
        }
    }

    /**
     * Goes through getRiskDevices() instead of the riskDevices field used by the other helpers;
     * removal uses equals and affects only the first match.
     */
    public static void removeRiskDevice(RiskDevice riskdevice)
    {
        ClientMessageList clientmessagelist = clientMessageCache.get(getRouterPrivateId());
        if (clientmessagelist == null)
        {
            return;
        }
        ArrayList<RiskDevice> riskDevices = clientmessagelist.getRiskDevices();
        if (CollectionUtils.isNotEmpty(riskDevices))
        {
            riskDevices.remove(riskdevice);
        }
    }

    /**
     * Same pattern as removeClientDeviceByMac for the risk list. Matching uses
     * ClientDevice.isSameMac even though the elements are RiskDevice.
     */
    public static void removeRiskDeviceByMac(String s)
    {
        ClientMessageList clientmessagelist = clientMessageCache.get(getRouterPrivateId());
        if (clientmessagelist != null && CollectionUtils.isNotEmpty(clientmessagelist.riskDevices))
        {
            Iterator<RiskDevice> iterator = clientmessagelist.riskDevices.iterator();
            while (iterator.hasNext()) 
            {
                RiskDevice riskdevice = iterator.next();
                if (ClientDevice.isSameMac(riskdevice.mac, s))
                {
                    clientmessagelist.riskDevices.remove(riskdevice);
                    return;
                }
            }
        }
    }

    /**
     * Looks in the cache first and refreshes only on a miss, with refresh=true; s is the locale
     * passed to the list request. After a refresh, whether it succeeds or fails, the cache is
     * searched again, so the callback may receive null.
     */
    public static void getClientDevice(String s, final String mac, final ClientDeviceCallback callback)
    {
        // An empty or null mac answers null at once without touching the network.
        if (TextUtils.isEmpty(mac) && callback != null)
        {
            callback.onDevice(null);
            return;
        }
        // The router id is captured before the request, so the second lookup searches the same
        // router's list even if the selected router changes while the request is in flight.
        final String routerId = getRouterPrivateId();
        ClientDevice clientdevice = findClientDevice(routerId, mac);
        if (clientdevice == null)
        {
            // getDeviceList's own failure path already falls back to a cached list, so both
            // branches here only need to repeat the lookup.
            getDeviceList(s, new ApiRequest.Callback2<ClientMessageList>() {

                @Override
                public void onSuccess(ClientMessageList clientmessagelist)
                {
                    deliver();
                }

                @Override
                public void onFailure(RouterError routererror)
                {
                    deliver();
                }

                private void deliver()
                {
                    if (callback != null)
                    {
                        callback.onDevice(DeviceApi.findClientDevice(routerId, mac));
                    }
                }
            }, true);
        } else
        if (callback != null)
        {
            callback.onDevice(clientdevice);
        }
    }

    /**
     * Same cache-then-refresh flow as getClientDevice, searching the risk list. If network
     * protection is off, the refreshed list has its risk devices cleared, so the result is null.
     */
    public static void getRiskDevice(String s, final String mac, final RiskDeviceCallback callback)
    {
        if (TextUtils.isEmpty(mac) && callback != null)
        {
            callback.onDevice(null);
            return;
        }
        final String routerId = getRouterPrivateId();
        RiskDevice riskdevice = findRiskDevice(routerId, mac);
        if (riskdevice == null)
        {
            getDeviceList(s, new ApiRequest.Callback2<ClientMessageList>() {

                @Override
                public void onSuccess(ClientMessageList clientmessagelist)
                {
                    deliver();
                }

                @Override
                public void onFailure(RouterError routererror)
                {
                    deliver();
                }

                private void deliver()
                {
                    if (callback != null)
                    {
                        callback.onDevice(DeviceApi.findRiskDevice(routerId, mac));
                    }
                }
            }, true);
        } else
        if (callback != null)
        {
            callback.onDevice(riskdevice);
        }
    }

    /**
     * Same flow as getClientDevice, but the key is a storage id compared with String.equals, which
     * is exact and case-sensitive.
     */
    public static void getStorageDevice(String s, final String id, final StorageDeviceCallback callback)
    {
        if (TextUtils.isEmpty(id) && callback != null)
        {
            callback.onDevice(null);
            return;
        }
        final String routerId = getRouterPrivateId();
        StorageDevice storagedevice = findStorageDevice(routerId, id);
        if (storagedevice == null)
        {
            getDeviceList(s, new ApiRequest.Callback2<ClientMessageList>() {

                @Override
                public void onSuccess(ClientMessageList clientmessagelist)
                {
                    deliver();
                }

                @Override
                public void onFailure(RouterError routererror)
                {
                    deliver();
                }

                private void deliver()
                {
                    if (callback != null)
                    {
                        callback.onDevice(DeviceApi.findStorageDevice(routerId, id));
                    }
                }
            }, true);
        } else
        if (callback != null)
        {
            callback.onDevice(storagedevice);
        }
    }

    /**
     * Searches the list of the router passed in, not the current one. The result is null when that
     * router has no cached list, the mac is empty or no device matches; the first match wins.
     */
    public static ClientDevice findClientDevice(String s, String s1)
    {
        ClientMessageList clientmessagelist = clientMessageCache.get(s);
        if (clientmessagelist == null || TextUtils.isEmpty(s1))
        {
            return null;
        }
        if (CollectionUtils.isNotEmpty(clientmessagelist.devices))
        {
            for (ClientDevice clientdevice : clientmessagelist.devices)
            {
                if (ClientDevice.isSameMac(clientdevice.mac, s1))
                {
                    return clientdevice;
                }
            }
        }
        return null;
    }

    /**
     * Same as findClientDevice over riskDevices; the mac comparison is the client device rule.
     */
    public static RiskDevice findRiskDevice(String s, String s1)
    {
        ClientMessageList clientmessagelist = clientMessageCache.get(s);
        if (clientmessagelist == null || TextUtils.isEmpty(s1))
        {
            return null;
        }
        if (CollectionUtils.isNotEmpty(clientmessagelist.riskDevices))
        {
            for (RiskDevice riskdevice : clientmessagelist.riskDevices)
            {
                if (ClientDevice.isSameMac(riskdevice.mac, s1))
                {
                    return riskdevice;
                }
            }
        }
        return null;
    }

    /**
     * Searches storage devices by id. s1.equals puts the non-null argument first, so a null id on
     * a cached device is skipped rather than failing.
     */
    public static StorageDevice findStorageDevice(String s, String s1)
    {
        ClientMessageList clientmessagelist = clientMessageCache.get(s);
        if (clientmessagelist == null || TextUtils.isEmpty(s1))
        {
            return null;
        }
        if (CollectionUtils.isNotEmpty(clientmessagelist.storageDevices))
        {
            for (StorageDevice storagedevice : clientmessagelist.storageDevices)
            {
                if (s1.equals(storagedevice.id))
                {
                    return storagedevice;
                }
            }
        }
        return null;
    }

    /**
     * Capability of the current router; getDeviceList uses it to decide whether risk devices are
     * kept.
     */
    public static boolean isNetworkProtectEnabled()
    {
        return routerInfoProvider.getRouterInfo().hasCapability("network_protect");
    }

    /**
     * Wraps the caller's callback so every successful list is trimmed, merged and cached before
     * delivery. The request is enqueued inside buildDeviceListRequest, and the returned object is
     * only for the caller to keep.
     */
    public static ApiRequest<ClientMessageList> getDeviceList(String s, final ApiRequest.Callback2<ClientMessageList> callback, boolean flag)
    {
        final String routerId = getRouterPrivateId();
        return buildDeviceListRequest(routerId, s, new ApiRequest.Callback2<ClientMessageList>() {

            @Override
            public void onSuccess(ClientMessageList clientmessagelist)
            {
                // Without network protection the risk devices are dropped before caching. A list
                // returned with three risk devices is therefore stored and delivered with none,
                // and findRiskDevice can't see them.
                if (!DeviceApi.isNetworkProtectEnabled() && CollectionUtils.isNotEmpty(clientmessagelist.riskDevices))
                {
                    clientmessagelist.riskDevices.clear();
                }
                // mergeData runs before the list is stored, so readers of the cache and this
                // callback see the same merged object.
                clientmessagelist.mergeData();
                // Stored under the router id captured when the call was made, not the one current
                // when the answer arrives.
                clientMessageCache.put(routerId, clientmessagelist);
                callback.onSuccess(clientmessagelist);
            }

            @Override
            public void onFailure(RouterError routererror)
            {
                // Fall back to the cached list when the request fails.
                ClientMessageList clientmessagelist = clientMessageCache.get(routerId);
                if (clientmessagelist != null)
                {
                    // A cached list is delivered through onSuccess, so the caller can't tell a
                    // stale answer from a fresh one. onFailure is reached only when this router
                    // has nothing cached.
                    callback.onSuccess(clientmessagelist);
                } else
                {
                    callback.onFailure(routererror);
                }
            }
        }, flag);
    }

    /**
     * The refresh parameter is BooleanInts.toInt(flag), which is "1" for true and "0" for false,
     * next to a fixed v=2. The request always goes to the server and is enqueued before being
     * returned.
     */
    private static ApiRequest<ClientMessageList> buildDeviceListRequest(String s, String s1, ApiRequest.Callback2<ClientMessageList> callback, boolean flag)
    {
        ApiRequest request = new ApiRequest.Builder<>().method("GET").url("/s/api/device_list").addParam("routerID", s).addParam("locale", s1)
                .addParam("v", "2").addParam("refresh", String.valueOf(BooleanInts.toInt(flag)))
                .policy(ApiRequest.Policy.TO_SERVER).responseClass(ClientMessageList.class).callback(callback).build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Unlike the server-side list, this call addresses the router through deviceId and tries the
     * local route first. Nothing is cached.
     */
    public static ApiRequest<ClientZigbeeList> getZigbeeDeviceList(ApiRequest.Callback2<ClientZigbeeList> callback2)
    {
        ApiRequest request = new ApiRequest.Builder<>().method("GET").url("/api/xqsystem/device_list_zigbee").deviceId(getRouterPrivateId())
                .responseClass(ClientZigbeeList.class).callback(callback2).policy(ApiRequest.Policy.LOCAL_THEN_REMOTE).build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Enqueues the caller's request and returns the same instance, so the caller can hold on to
     * it.
     */
    public static ApiRequest<BaseResponse> sendRequest(ApiRequest<BaseResponse> apirequest)
    {
        RouterManager.getInstance(appContext).enqueueRequest(apirequest);
        return apirequest;
    }

    /**
     * A server call keyed by the routerID parameter. The result is passed straight to the
     * callback, and nothing is cached.
     */
    public static void getBlockProtectionStatus(ApiRequest.Callback2<BlockProtectionStatus> callback2)
    {
        ApiRequest request = new ApiRequest.Builder<>().method("GET").url("/s/api/get_protection_status").addParam("routerID", getRouterPrivateId())
                .responseClass(BlockProtectionStatus.class).callback(callback2).policy(ApiRequest.Policy.TO_SERVER).build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
    }

    /**
     * Only asks the server to delete; clientMessageCache is left as it is, so the cached list
     * still holds the device until it is refreshed or removeDevice is called.
     */
    public static ApiRequest<EmptyDef> deleteOfflineDevice(String s, ApiRequest.Callback2<EmptyDef> callback2)
    {
        ApiRequest apirequest = new ApiRequest.Builder<>().method("POST").url("/s/api/delete_offline").addParam("routerID", getRouterPrivateId()).addParam("mac", s)
                .responseClass(EmptyDef.class).callback(callback2).policy(ApiRequest.Policy.TO_SERVER).build();
        RouterManager.getInstance(appContext).enqueueRequest(apirequest);
        return apirequest;
    }

    public static ApiRequest<EmptyDef> deleteStorageDevice(String s, ApiRequest.Callback2<EmptyDef> callback2)
    {
        ApiRequest apirequest = new ApiRequest.Builder<>().method("POST").url("/s/api/delete_storage_device").addParam("routerID", getRouterPrivateId())
                .addParam("id", s).responseClass(EmptyDef.class).callback(callback2).policy(ApiRequest.Policy.TO_SERVER).build();
        RouterManager.getInstance(appContext).enqueueRequest(apirequest);
        return apirequest;
    }

    /**
     * Wraps one mac in a singleton list; flag is sent as the erase parameter.
     */
    public static void ignoreRiskDevice(String s, boolean flag, ApiRequest.Callback2<EmptyDef> callback2)
    {
        ignoreRiskDevices(Collections.singletonList(s), flag, callback2);
    }

    /**
     * Macs are joined with commas here, unlike the semicolons used by the router-side calls; erase
     * is the text "true" or "false". An empty list sends an empty mac parameter.
     */
    public static void ignoreRiskDevices(List<String> list, boolean flag, ApiRequest.Callback2<EmptyDef> callback2)
    {
        ApiRequest request = new ApiRequest.Builder<>().method("POST").url("/s/api/ignore_risk_device").addParam("routerID", getRouterPrivateId())
                .addParam("mac", TextUtils.join(",", list)).addParam("erase", flag ? "true" : "false").responseClass(EmptyDef.class).callback(callback2)
                .policy(ApiRequest.Policy.TO_SERVER).build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
    }

    /**
     * clientdevice must be non-null, since its mac, company and product are read while building.
     * start is sent only when non-null and limit only when positive, so a limit of 0 leaves the
     * page size to the server.
     */
    public static ApiRequest<ClientDetails> getClientDetails(String s, ClientDevice clientdevice, String s1, int i,
            ApiRequest.Callback2<ClientDetails> callback2)
    {
        RouterLog.info("retrieve details {}, start {}, limit {}", clientdevice, s1, i);
        ApiRequest.Builder builder = new ApiRequest.Builder<>().method("GET").url("/s/devicelog").responseClass(ClientDetails.class).callback(callback2)
                .policy(ApiRequest.Policy.TO_SERVER).addParam("locale", s).addParam("routerID", getRouterPrivateId()).addParam("deviceMAC", clientdevice.mac)
                .addParam("company", clientdevice.company).addParam("product", clientdevice.product);
        if (s1 != null)
        {
            builder.addParam("start", s1);
        }
        if (i > 0)
        {
            builder.addParam("limit", Integer.toString(i));
        }
        ApiRequest request = builder.build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Sends the payload string as given, with no encoding or size check here.
     */
    public static ApiRequest<EmptyDef> postDeviceLog(String s, String s1, ApiRequest.Callback2<EmptyDef> callback2)
    {
        ApiRequest request = new ApiRequest.Builder<>().method("POST").url("/s/devicelog").responseClass(EmptyDef.class).callback(callback2)
                .policy(ApiRequest.Policy.TO_SERVER).addParam("routerID", getRouterPrivateId()).addParam("deviceMAC", s).addParam("payload", s1).build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Wraps the callback only to log the item count or the error, then forwards it unchanged.
     * start and end go out as decimal text of the longs given.
     */
    public static ApiRequest<DeviceWeeklyReports> getWeeklyReports(String s, String s1, long l, long l1,
            final ApiRequest.Callback2<DeviceWeeklyReports> callback)
    {
        RouterLog.info("retrieve weekly reports deviceMAC {}, start {}, end {}", s1, l, l1);
        ApiRequest.Builder builder = new ApiRequest.Builder<>().method("GET").url("/s/report/weekly/device").responseClass(DeviceWeeklyReports.class)
                .callback(new ApiRequest.Callback2<DeviceWeeklyReports>() {

            @Override
            public void onSuccess(DeviceWeeklyReports deviceweeklyreports)
            {
                RouterLog.info("succeeded to load weekly reports, size {}", CollectionUtils.size(deviceweeklyreports.getItems()));
                callback.onSuccess(deviceweeklyreports);
            }

            @Override
            public void onFailure(RouterError routererror)
            {
                RouterLog.debug("failed to get weekly reports {}", routererror);
                callback.onFailure(routererror);
            }
        }).policy(ApiRequest.Policy.TO_SERVER).addParam("locale", s).addParam("routerID", getRouterPrivateId()).addParam("deviceMAC", s1);
        builder.addParam("start", String.valueOf(l));
        builder.addParam("end", String.valueOf(l1));
        ApiRequest request = builder.build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Uses the shared Gson from GsonUtils for parsing; s is the locale and s1 the mac, in that
     * order.
     */
    public static ApiRequest<DeviceBasicsInfo> getDeviceDetail(String s, String s1, ApiRequest.Callback2<DeviceBasicsInfo> callback2)
    {
        ApiRequest request = new ApiRequest.Builder<>().method("GET").url("/api/misystem/device_detail").deviceId(getRouterPrivateId())
                .responseClass(DeviceBasicsInfo.class).gson(GsonUtils.getGson()).addParam("mac", s1).addParam("locale", s).callback(callback2)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Maps "ko" to "ko_KR", keeps zh_CN, zh_HK, zh_TW and ko_KR, and turns anything else into
     * "en_US". For example, "zh_SG" and "fr" both become "en_US". A null argument is not accepted,
     * since equals is called on it.
     */
    private static String normalizeLocale(String s)
    {
        if (s.equals("ko"))
        {
            s = "ko_KR";
        }
        return !s.equals("zh_CN") && !s.equals("zh_HK") && !s.equals("zh_TW") && !s.equals("ko_KR") ? "en_US" : s;
    }

    /**
     * With nothing cached the argument decides. Otherwise the entry is stale once more than
     * nickCacheDurationMs has passed: cached at 1 000 ms, it is stale from 86 401 001 ms onward.
     */
    private static boolean isNickCacheStale(boolean flag)
    {
        if (cachedNickInfo == null)
        {
            return flag;
        }
        return SystemClock.elapsedRealtime() - cachedNickTimestamp > nickCacheDurationMs;
    }

    /**
     * Passing true makes an empty cache count as stale, so this is true only for a fresh entry
     * stored under the same locale.
     */
    public static boolean isNickConfigCached(String s)
    {
        return !isNickCacheStale(true) && isSameCachedLocale(s);
    }

    /**
     * Serves a fresh cached entry for the normalized locale without any network call. Otherwise it
     * fetches that locale's configuration, and on failure it falls back to the en_US one while the
     * device is online.
     */
    public static void getNickConfiguration(String locale, final ApiRequest.Callback2<NickInfo.DeviceNickConfigurationInfo> callback)
    {
        String s = normalizeLocale(locale);
        RouterLog.info("retrieve nick configuration info for locale {}", s);
        if (isNickConfigCached(s))
        {
            callback.onSuccess(cachedNickInfo);
            return;
        }
        // Reuses RouterManager's OkHttpClient instead of going through ApiRequest, so the request
        // policies don't apply to this call.
        final OkHttpClient okHttpClient = RouterManager.getInstance(appContext).getHttpClient();
        if (TextUtils.isEmpty(s))
        {
            fetchDefaultNickConfig(okHttpClient, callback);
        } else
        {
            fetchNickConfig(okHttpClient, RouterConstants.getApiBaseUrl() + "/data/device_nick_config_info/" + s, s,
                    new ApiRequest.Callback2<NickInfo.DeviceNickConfigurationInfo>() {

                @Override
                public void onSuccess(NickInfo.DeviceNickConfigurationInfo devicenickconfigurationinfo)
                {
                    callback.onSuccess(devicenickconfigurationinfo);
                }

                @Override
                public void onFailure(RouterError routererror)
                {
                    // Online, a failed locale fetch retries with en_US, and a success is cached
                    // under "en_US". A later call for zh_CN then misses the cache and fetches
                    // again. Offline, the original error is returned.
                    if (NetworkUtils.isNetworkConnected(appContext))
                    {
                        DeviceApi.fetchDefaultNickConfig(okHttpClient, callback);
                    } else
                    {
                        callback.onFailure(routererror);
                    }
                }
            });
        }
    }

    /**
     * True when both locales are equal and non-empty, or when both are empty or null.
     */
    private static boolean isSameCachedLocale(String s)
    {
        return !TextUtils.isEmpty(s) && s.equals(cachedNickLocale) || TextUtils.isEmpty(s) && TextUtils.isEmpty(cachedNickLocale);
    }

    /**
     * Same fetch with the en_US path and cache locale fixed.
     */
    private static void fetchDefaultNickConfig(OkHttpClient okhttpclient, ApiRequest.Callback2<NickInfo.DeviceNickConfigurationInfo> callback2)
    {
        fetchNickConfig(okhttpclient, RouterConstants.getApiBaseUrl() + "/data/device_nick_config_info/en_US", "en_US", callback2);
    }

    /**
     * Fetches with a plain GET and parses JSON with GsonUtils. Every outcome is posted to the main
     * handler, so the callback and the cache writes run on the main thread. Only a result with
     * both deviceMap and ownerMap non-empty counts as valid.
     */
    public static void fetchNickConfig(OkHttpClient okhttpclient, String url, final String locale,
            final ApiRequest.Callback2<NickInfo.DeviceNickConfigurationInfo> callback)
    {
        RouterLog.info("custom nick config url {}", url);
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        okhttpclient.newCall(builder.build()).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException ioexception)
            {
                // Network errors are reported as INVALID_RESPONSE, the same error as a bad body,
                // so callers can't tell the two apart.
                RouterLog.warn("failed to get nick config result {}", ioexception);
                HandlerManager.getMainHandler().post(new Runnable() {

                    @Override
                    public void run()
                    {
                        callback.onFailure(RouterError.INVALID_RESPONSE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response)
                throws IOException
            {
                NickInfo.DeviceNickConfigurationInfo info;
                if (response != null && response.isSuccessful())
                {
                    // ResponseBody.string() reads the whole body and closes it, so this branch
                    // needs no separate close.
                    String s = response.body().string();
                    info = GsonUtils.getGson().fromJson(s, NickInfo.DeviceNickConfigurationInfo.class);
                    RouterLog.info("Device config json response {}", s);
                } else
                {
                    if (response != null)
                    {
                        // A non-successful response is closed here because its body is never read.
                        response.close();
                    }
                    info = null;
                }
                // A parsed object with either map empty or null is rejected the same way as a
                // failed parse result.
                if (info != null && !CollectionUtils.isEmpty(info.deviceMap)
                        && !CollectionUtils.isEmpty(info.ownerMap))
                {
                    final NickInfo.DeviceNickConfigurationInfo displayData = info;
                    HandlerManager.getMainHandler().post(new Runnable() {

                        @Override
                        public void run()
                        {
                            // Caching goes through the main handler, so the static nick fields are
                            // written on the main thread before the callback runs.
                            DeviceApi.cacheNickConfig(displayData, locale, callback);
                        }
                    });
                    return;
                }
                RouterLog.error("invalid nick config result.");
                HandlerManager.getMainHandler().post(new Runnable() {

                    @Override
                    public void run()
                    {
                        callback.onFailure(RouterError.INVALID_RESPONSE);
                    }
                });
            }
        });
    }

    /**
     * Fields are updated together and the timestamp is taken at storing time, so the entry's age
     * counts from delivery, not from the request. A null result leaves the previous cache
     * untouched and reports INVALID_RESPONSE.
     */
    static void cacheNickConfig(NickInfo.DeviceNickConfigurationInfo devicenickconfigurationinfo, String s,
            ApiRequest.Callback2<NickInfo.DeviceNickConfigurationInfo> callback2)
    {
        if (devicenickconfigurationinfo != null)
        {
            cachedNickInfo = devicenickconfigurationinfo;
            cachedNickLocale = s;
            cachedNickTimestamp = SystemClock.elapsedRealtime();
            callback2.onSuccess(devicenickconfigurationinfo);
        } else
        {
            callback2.onFailure(RouterError.INVALID_RESPONSE);
        }
    }

    /**
     * Router-side read that tries the local route first and parses with the shared Gson.
     */
    public static void getWifiMacFilter(ApiRequest.Callback2<WifiMacFilterInfo> callback2)
    {
        ApiRequest.Builder builder = new ApiRequest.Builder<>().method("GET").url("/api/xqnetwork/wifi_macfilter_info")
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE).deviceId(getRouterPrivateId()).responseClass(WifiMacFilterInfo.class)
                .gson(GsonUtils.getGson()).callback(callback2);
        RouterManager.getInstance(appContext).enqueueRequest(builder.build());
    }

    /**
     * Wraps one mac in a singleton list for the list overload.
     */
    public static void editMacFilterDevice(boolean flag, boolean flag1, String s, ApiRequest.Callback2<EmptyDef> callback2)
    {
        editMacFilterDevice(flag, flag1, Collections.singletonList(s), callback2);
    }

    /**
     * flag true sends model=0 and false sends model=1; flag1 true sends option=0 and false sends
     * option=1. Macs are joined with semicolons, so (true, false, [a, b]) sends model=0, option=1,
     * mac=a;b.
     */
    public static void editMacFilterDevice(boolean flag, boolean flag1, List<String> list, ApiRequest.Callback2<EmptyDef> callback2)
    {
        ApiRequest.Builder builder = new ApiRequest.Builder<>().method("GET").url("/api/xqnetwork/edit_device")
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE).deviceId(getRouterPrivateId()).responseClass(EmptyDef.class)
                .addParam("model", Integer.toString(!flag ? 1 : 0)).addParam("option", flag1 ? "0" : "1")
                .addParam("mac", TextUtils.join(";", list)).callback(callback2);
        RouterManager.getInstance(appContext).enqueueRequest(builder.build());
    }

    public static void setWifiMacFilter(int i, boolean flag, ApiRequest.Callback2<EmptyDef> callback2)
    {
        // Any mode other than 0 or 1 is logged and dropped, and the callback is never invoked in
        // that case.
        if (i != 0 && i != 1)
        {
            RouterLog.debug("Input argument illegal, must be constants in WifiMacfilterInfo. input mode %d", i);
            return;
        }
        ApiRequest.Builder builder = new ApiRequest.Builder<>().method("GET").url("/api/xqnetwork/set_wifi_macfilter")
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE).deviceId(getRouterPrivateId()).responseClass(EmptyDef.class).addParam("model", Integer.toString(i))
                .addParam("enable", flag ? "1" : "0").callback(callback2);
        RouterManager.getInstance(appContext).enqueueRequest(builder.build());
    }

    /**
     * Reads the ARN status through the local route first, using the shared Gson.
     */
    public static void getBlockSecurityStatus(ApiRequest.Callback2<BlockSecurityStatus> callback2)
    {
        ApiRequest.Builder builder = new ApiRequest.Builder<>().method("GET").url("/api/misystem/arn_status")
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE).deviceId(getRouterPrivateId()).gson(GsonUtils.getGson())
                .responseClass(BlockSecurityStatus.class).callback(callback2);
        RouterManager.getInstance(appContext).enqueueRequest(builder.build());
    }

    /**
     * Macs are joined with semicolons, and the keys parameter is fixed to "login;wifi" from
     * TRUST_OPTIONS_ALL.
     */
    public static void getBlockFrequencyAndCount(List<String> list, ApiRequest.Callback2<CountAndFrequencyInfo> callback2)
    {
        String s = TextUtils.join(";", list);
        RouterLog.info("getBlockFrequencyAndCount mac string {}", s);
        ApiRequest.Builder builder = new ApiRequest.Builder<>().method("GET").url("/api/misystem/arn_records")
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE).deviceId(getRouterPrivateId()).responseClass(CountAndFrequencyInfo.class).addParam("macs", s)
                .addParam("keys", BlockDeviceParam.TRUST_OPTIONS_ALL.getValue()).callback(callback2);
        RouterManager.getInstance(appContext).enqueueRequest(builder.build());
    }

    /**
     * Fixes the key to "login" through TRUST_OPTIONS_LOGIN.
     */
    public static void ignoreBlockRecordsByLogin(String s, ApiRequest.Callback2<EmptyDef> callback2)
    {
        ignoreBlockRecords(s, BlockDeviceParam.TRUST_OPTIONS_LOGIN, callback2);
    }

    /**
     * Sends the mac and the enum's value as key; the enum's toString would give the same text.
     */
    public static void ignoreBlockRecords(String s, BlockDeviceParam blockdeviceparam, ApiRequest.Callback2<EmptyDef> callback2)
    {
        ApiRequest.Builder builder = new ApiRequest.Builder<>().method("GET").url("/api/misystem/arn_ignore")
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE).deviceId(getRouterPrivateId()).responseClass(EmptyDef.class).addParam("mac", s)
                .addParam("key", blockdeviceparam.getValue()).callback(callback2);
        RouterManager.getInstance(appContext).enqueueRequest(builder.build());
    }

    /**
     * Sends only open=1 or 0 to the ARN switch endpoint, which setArnMode and setArnLevel share.
     */
    public static void setArnSwitch(boolean flag, ApiRequest.Callback2<EmptyDef> callback2)
    {
        ApiRequest.Builder builder = new ApiRequest.Builder<>().method("GET").url("/api/misystem/arn_switch")
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE).deviceId(getRouterPrivateId()).responseClass(EmptyDef.class).addParam("open", flag ? "1" : "0")
                .callback(callback2);
        RouterManager.getInstance(appContext).enqueueRequest(builder.build());
    }

    /**
     * Always sends open=1 together with mode, which is 0 when flag is true and 1 otherwise, so
     * setting a mode also turns the switch on.
     */
    public static void setArnMode(boolean flag, ApiRequest.Callback2<EmptyDef> callback2)
    {
        ApiRequest.Builder builder = new ApiRequest.Builder<>().method("GET").url("/api/misystem/arn_switch")
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE).deviceId(getRouterPrivateId()).responseClass(EmptyDef.class).addParam("open", "1")
                .addParam("mode", flag ? "0" : "1").callback(callback2);
        RouterManager.getInstance(appContext).enqueueRequest(builder.build());
    }

    /**
     * Sends only level, as decimal text, with no open parameter and no range check here.
     */
    public static void setArnLevel(int i, ApiRequest.Callback2<EmptyDef> callback2)
    {
        ApiRequest.Builder builder = new ApiRequest.Builder<>().method("GET").url("/api/misystem/arn_switch")
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE).deviceId(getRouterPrivateId()).responseClass(EmptyDef.class).addParam("level", String.valueOf(i))
                .callback(callback2);
        RouterManager.getInstance(appContext).enqueueRequest(builder.build());
    }

    /**
     * Two independent flags, each sent as 1 or 0: auth from flag and quiet from flag1.
     */
    public static void setPushSwitch(boolean flag, boolean flag1, ApiRequest.Callback2<EmptyDef> callback2)
    {
        ApiRequest.Builder builder = new ApiRequest.Builder<>().method("GET").url("/api/xqsystem/push_switch")
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE).deviceId(getRouterPrivateId()).responseClass(EmptyDef.class)
                .gson(GsonUtils.getGson()).addParam("auth", flag ? "1" : "0").addParam("quiet", flag1 ? "1" : "0").callback(callback2);
        RouterManager.getInstance(appContext).enqueueRequest(builder.build());
    }

    /**
     * Reads push settings through the local route first, using the shared Gson.
     */
    public static void getPushSettings(ApiRequest.Callback2<WifiPushSettings> callback2)
    {
        ApiRequest.Builder builder = new ApiRequest.Builder<>().method("GET").url("/api/xqsystem/push_settings")
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE).deviceId(getRouterPrivateId()).responseClass(WifiPushSettings.class)
                .gson(GsonUtils.getGson()).callback(callback2);
        RouterManager.getInstance(appContext).enqueueRequest(builder.build());
    }

    /**
     * The parameter names are fixed: wan comes from the first Ability and lan from the second, and
     * NONE leaves a name out. ALLOW and NONE send only wan=1. The log line is written after
     * enqueueing, so it doesn't show whether the call succeeded.
     */
    public static void setMacFilter(String s, Ability ability, Ability ability1, ApiRequest.Callback2<EmptyDef> callback2)
    {
        ApiRequest.Builder builder = new ApiRequest.Builder<>().method("GET").url("/api/xqsystem/set_mac_filter")
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE).deviceId(getRouterPrivateId()).responseClass(EmptyDef.class).addParam("mac", s).callback(callback2);
        applyAbility(ability, builder, "wan");
        applyAbility(ability1, builder, "lan");
        RouterManager.getInstance(appContext).enqueueRequest(builder.build());
        RouterLog.info("set mac filter {} {} {}", s, ability, ability1);
    }

    public static void getDeviceMac(ApiRequest.Callback2<DeviceMacResponse> callback2)
    {
        // LOCAL_ONLY: the request is never routed remotely, so it can only succeed when the router
        // is reachable locally.
        ApiRequest.Builder builder = new ApiRequest.Builder<>().method("GET").url("/api/xqsystem/device_mac")
                .policy(ApiRequest.Policy.LOCAL_ONLY).deviceId(getRouterPrivateId()).responseClass(DeviceMacResponse.class).callback(callback2);
        RouterManager.getInstance(appContext).enqueueRequest(builder.build());
    }

    /**
     * Adds name=1 for ALLOW or name=0 for DENY; NONE and null add nothing.
     */
    private static void applyAbility(Ability ability, ApiRequest.Builder<EmptyDef> builder, String s)
    {
        if (ability == Ability.ALLOW)
        {
            builder.addParam(s, "1");
        } else
        if (ability == Ability.DENY)
        {
            builder.addParam(s, "0");
        }
    }

    /**
     * No policy is set, so the builder's default route applies. notify is sent as 1 or 0.
     */
    public static void setDeviceNotify(String s, boolean flag, ApiRequest.Callback2<EmptyDef> callback2)
    {
        ApiRequest.Builder builder = new ApiRequest.Builder<>().method("GET").url("/api/xqsystem/dev_notify").deviceId(getRouterPrivateId()).responseClass(EmptyDef.class)
                .addParam("mac", s).addParam("notify", flag ? "1" : "0").callback(callback2);
        RouterManager.getInstance(appContext).enqueueRequest(builder.build());
        RouterLog.info("set device notify {} {}", s, flag);
    }

    /**
     * A null or empty nickname is sent as an empty string, not omitted.
     */
    public static void setDeviceNickname(String s, String s1, ApiRequest.Callback2<EmptyDef> callback2)
    {
        ApiRequest.Builder builder = new ApiRequest.Builder<>().method("POST").policy(ApiRequest.Policy.TO_SERVER)
                .url("/s/api/set_device_nickname").deviceId(getRouterPrivateId()).responseClass(EmptyDef.class).addParam("mac", s)
                .addParam("nickname", TextUtils.isEmpty(s1) ? "" : s1).callback(callback2);
        RouterManager.getInstance(appContext).enqueueRequest(builder.build());
        RouterLog.info("set deviceId nick name {} {}", s, s1);
    }

    /**
     * Each of nickname, owner and product is sent as an empty string when null or empty; mac is
     * sent as given.
     */
    public static void setDeviceNicknameWithOwner(String s, String s1, String s2, String s3, ApiRequest.Callback2<EmptyDef> callback2)
    {
        ApiRequest.Builder builder = new ApiRequest.Builder<>().method("POST").policy(ApiRequest.Policy.TO_SERVER)
                .url("/s/api/set_device_nickname").deviceId(getRouterPrivateId()).responseClass(EmptyDef.class).addParam("mac", s)
                .addParam("nickname", TextUtils.isEmpty(s1) ? "" : s1).addParam("owner", TextUtils.isEmpty(s2) ? "" : s2)
                .addParam("product", TextUtils.isEmpty(s3) ? "" : s3).callback(callback2);
        RouterManager.getInstance(appContext).enqueueRequest(builder.build());
        RouterLog.info("set deviceId nick name {} {} {} {}", s, s1, s2, s3);
    }

    /**
     * Server read keyed by mac; the router is given through deviceId rather than a routerID
     * parameter.
     */
    public static void getDeviceNickname(String s, ApiRequest.Callback2<DeviceNickNameInfo> callback2)
    {
        ApiRequest.Builder builder = new ApiRequest.Builder<>().method("GET").policy(ApiRequest.Policy.TO_SERVER)
                .url("/s/api/get_device_nickname").deviceId(getRouterPrivateId()).responseClass(DeviceNickNameInfo.class).addParam("mac", s).callback(callback2);
        RouterManager.getInstance(appContext).enqueueRequest(builder.build());
        RouterLog.info("get deviceId nick name {} ", s);
    }

    /**
     * isNewBandwidthApiEnabled returns true, so the polling path is taken, and the legacy call
     * runs only as its fallback.
     */
    public static void testBandwidth(ApiRequest.Callback2<QosDefinitions.BandWidthInfo> callback2)
    {
        if (isNewBandwidthApiEnabled())
        {
            testBandwidthWithPolling(callback2);
        } else
        {
            testBandwidthLegacy(callback2);
        }
    }

    // Starts a speed test and polls its result, falling back to the legacy test on failure or timeout.
    private static void testBandwidthWithPolling(final ApiRequest.Callback2<QosDefinitions.BandWidthInfo> callback)
    {
        // A fresh callback, and so a fresh tracker, per test; two concurrent tests never share
        // elapsed time.
        final BandwidthTestCallback bandwidthCallback = new BandwidthTestCallback(callback);
        startSpeedTest(new ApiRequest.Callback2<EmptyDef>() {

            @Override
            public void onSuccess(EmptyDef emptydef)
            {
                // The first poll waits for the tracker's first delay: 10 s, with elapsed becoming
                // 10 000 ms.
                HandlerManager.getMainHandler().postDelayed(new Runnable() {

                    @Override
                    public void run()
                    {
                        DeviceApi.getSpeedTestResult(bandwidthCallback);
                    }
                }, bandwidthCallback.getTracker().nextDelay());
            }

            @Override
            public void onFailure(RouterError routererror)
            {
                // If the speed test can't be started, the legacy test gets the caller's callback
                // directly, without any polling.
                RouterLog.info("failed to test band in new way for {}", routererror);
                DeviceApi.testBandwidthLegacy(callback);
            }
        });
    }

    public static void testBandwidthLegacy(ApiRequest.Callback2<QosDefinitions.BandWidthInfo> callback2)
    {
        // One request that returns BandWidthInfo itself, so no polling or conversion is needed.
        ApiRequest.Builder builder = new ApiRequest.Builder<>().method("GET").url("/api/misystem/bandwidth_test").deviceId(getRouterPrivateId())
                .responseClass(QosDefinitions.BandWidthInfo.class).callback(callback2);
        RouterManager.getInstance(appContext).enqueueRequest(builder.build());
    }

    public static void testBandwidthHistory(int i, ApiRequest.Callback2<QosDefinitions.BandWidthInfo> callback2)
    {
        // Same endpoint with a history parameter as decimal text.
        ApiRequest.Builder builder = new ApiRequest.Builder<>().method("GET").url("/api/misystem/bandwidth_test").deviceId(getRouterPrivateId())
                .addParam("history", String.valueOf(i)).responseClass(QosDefinitions.BandWidthInfo.class).callback(callback2);
        RouterManager.getInstance(appContext).enqueueRequest(builder.build());
    }

    /**
     * Only starts the test; the result is read with getSpeedTestResult.
     */
    public static void startSpeedTest(ApiRequest.Callback2<EmptyDef> callback2)
    {
        ApiRequest.Builder builder = new ApiRequest.Builder<>().method("GET").url("/api/misystem/speed_test").deviceId(getRouterPrivateId()).responseClass(EmptyDef.class).callback(callback2);
        RouterManager.getInstance(appContext).enqueueRequest(builder.build());
    }

    public static void getSpeedTestResult(ApiRequest.Callback2<QosDefinitions.BandWidthResult> callback2)
    {
        // Each call is one poll; BandwidthTestCallback decides from status whether to poll again.
        ApiRequest.Builder builder = new ApiRequest.Builder<>().method("GET").url("/api/misystem/speed_test_result").deviceId(getRouterPrivateId())
                .responseClass(QosDefinitions.BandWidthResult.class).callback(callback2);
        RouterManager.getInstance(appContext).enqueueRequest(builder.build());
    }

    /**
     * Values go through Float.toString, so 100f is sent as "100.0" and 12.5f as "12.5". manual=1
     * is added only when flag is true and omitted otherwise.
     */
    public static void setBand(float f, float f1, boolean flag, ApiRequest.Callback2<EmptyDef> callback2)
    {
        List list = new ArrayList<>();
        list.add(new BasicNameValuePair("upload", Float.toString(f)));
        list.add(new BasicNameValuePair("download", Float.toString(f1)));
        if (flag)
        {
            list.add(new BasicNameValuePair("manual", "1"));
        }
        ApiRequest.Builder builder = new ApiRequest.Builder<>().method("GET").url("/api/misystem/set_band").deviceId(getRouterPrivateId()).responseClass(EmptyDef.class).addParams(list)
                .callback(callback2);
        RouterManager.getInstance(appContext).enqueueRequest(builder.build());
        RouterLog.info("setBand {} {} ", f, f1);
    }

    /**
     * Sends the same upload and download pair to a different endpoint, with no manual parameter.
     */
    public static void setBandOnly(float f, float f1, boolean flag, ApiRequest.Callback2<EmptyDef> callback2)
    {
        List list = new ArrayList<>();
        list.add(new BasicNameValuePair("upload", Float.toString(f)));
        list.add(new BasicNameValuePair("download", Float.toString(f1)));
        ApiRequest.Builder builder = new ApiRequest.Builder<>().method("GET").url("/api/misystem/set_band_app").deviceId(getRouterPrivateId()).responseClass(EmptyDef.class)
                .addParams(list).callback(callback2);
        RouterManager.getInstance(appContext).enqueueRequest(builder.build());
        RouterLog.info("setBandOnly {} {} ", f, f1);
    }

    public static void getQosInfo(ApiRequest.Callback2<QosDefinitions.QosInfo> callback2)
    {
        // A null list means no macs parameter is added.
        getQosInfoForMacs((List) null, callback2);
    }

    public static void getQosInfoForMac(String s, ApiRequest.Callback2<QosDefinitions.QosInfo> callback2)
    {
        getQosInfoForMacs(Collections.singletonList(s), callback2);
    }

    /**
     * Parses the QosInfo2 shape and converts it before delivery, so callers only see QosInfo. Macs
     * are joined with semicolons, and an empty or null list sends no filter. A null callback is
     * tolerated on both paths.
     */
    public static void getQosInfoForMacs(List<String> list, final ApiRequest.Callback2<QosDefinitions.QosInfo> callback)
    {
        ApiRequest.Builder builder = new ApiRequest.Builder<>().method("GET").url("/api/misystem/qos_info_new").deviceId(getRouterPrivateId())
                .responseClass(QosDefinitions.QosInfo2.class).gson(GsonUtils.getGson())
                .callback(new ApiRequest.Callback2<QosDefinitions.QosInfo2>() {

            @Override
            public void onSuccess(QosDefinitions.QosInfo2 qosinfo2)
            {
                if (callback != null)
                {
                    callback.onSuccess(DeviceApi.convertQosInfo(qosinfo2));
                }
            }

            @Override
            public void onFailure(RouterError routererror)
            {
                if (callback != null)
                {
                    callback.onFailure(routererror);
                }
            }
        });
        if (CollectionUtils.isNotEmpty(list))
        {
            builder.addParam("macs", TextUtils.join(";", list));
        }
        RouterManager.getInstance(appContext).enqueueRequest(builder.build());
    }

    /**
     * Copies the top-level fields and turns the dict, keyed by mac, into a list of
     * DeviceQosDetails. Null entries are skipped, and list order follows the map's iteration
     * order. For example, {aa: item} gives one entry with mac aa and that item's downmax, upmax
     * and level.
     */
    private static QosDefinitions.QosInfo convertQosInfo(QosDefinitions.QosInfo2 qosinfo2)
    {
        if (qosinfo2 == null)
        {
            return null;
        }
        QosDefinitions.QosInfo qosinfo = new QosDefinitions.QosInfo();
        qosinfo.list = new ArrayList<>();
        qosinfo.band = qosinfo2.band;
        qosinfo.status = qosinfo2.status;
        qosinfo.guest = qosinfo2.guest;
        qosinfo.router = qosinfo2.router;
        // An empty dict still returns the object, with an empty, non-null list.
        if (CollectionUtils.isEmpty(qosinfo2.dict))
        {
            return qosinfo;
        }
        for (Map.Entry<String, QosDefinitions.QosItem2> entry : qosinfo2.dict.entrySet())
        {
            String s = entry.getKey();
            QosDefinitions.QosItem2 qositem2 = entry.getValue();
            if (qositem2 != null)
            {
                QosDefinitions.QosItem qositem = new QosDefinitions.QosItem();
                qositem.downmax = qositem2.downmax;
                qositem.upmax = qositem2.upmax;
                qositem.level = qositem2.level;
                QosDefinitions.DeviceQosDetails deviceqosdetails = new QosDefinitions.DeviceQosDetails();
                deviceqosdetails.qos = qositem;
                deviceqosdetails.mac = s;
                qosinfo.list.add(deviceqosdetails);
            }
        }
        return qosinfo;
    }

    public static void setQosSwitch(int i, ApiRequest.Callback2<EmptyDef> callback2)
    {
        // The integer goes out as its decimal text; the value isn't checked here.
        ApiRequest.Builder builder = new ApiRequest.Builder<>().method("GET").url("/api/misystem/qos_switch").deviceId(getRouterPrivateId()).responseClass(EmptyDef.class)
                .addParam("on", Integer.toString(i)).callback(callback2);
        RouterManager.getInstance(appContext).enqueueRequest(builder.build());
    }

    public static void setQosMode(int i, ApiRequest.Callback2<EmptyDef> callback2)
    {
        // Same as setQosSwitch, with the integer sent as mode.
        ApiRequest.Builder builder = new ApiRequest.Builder<>().method("GET").url("/api/misystem/qos_mode").deviceId(getRouterPrivateId()).responseClass(EmptyDef.class)
                .addParam("mode", Integer.toString(i)).callback(callback2);
        RouterManager.getInstance(appContext).enqueueRequest(builder.build());
    }

    /**
     * Mode is fixed to 1 with integer limits. For example, (m, 512, 2048) sends mode=1, mac=m,
     * upload=512 and download=2048, in that order.
     */
    public static void setQosLimit(String s, int i, int j, ApiRequest.Callback2<EmptyDef> callback2)
    {
        List list = new ArrayList<>();
        list.add(new BasicNameValuePair("mode", String.valueOf(1)));
        list.add(new BasicNameValuePair("mac", s));
        list.add(new BasicNameValuePair("upload", String.valueOf(i)));
        list.add(new BasicNameValuePair("download", String.valueOf(j)));
        RouterLog.info("qos limit priority {}", TextUtils.join(" ", list));
        ApiRequest.Builder builder = new ApiRequest.Builder<>().method("GET").deviceId(getRouterPrivateId()).responseClass(EmptyDef.class).callback(callback2).url("/api/misystem/qos_limit")
                .addParams(list);
        RouterManager.getInstance(appContext).enqueueRequest(builder.build());
    }

    /**
     * Mode is fixed to 2 with float limits.
     */
    public static void setQosLimitManual(String s, float f, float f1, ApiRequest.Callback2<EmptyDef> callback2)
    {
        List list = new ArrayList<>();
        list.add(new BasicNameValuePair("mode", String.valueOf(2)));
        list.add(new BasicNameValuePair("mac", s));
        // Magnitudes below 1E-06 are sent as "0". For example, 0.0f would otherwise be "0.0" and
        // 1E-7f "1.0E-7", while 2.5f is sent as "2.5".
        if (Math.abs(f) < 1E-06F)
        {
            list.add(new BasicNameValuePair("upload", "0"));
        } else
        {
            list.add(new BasicNameValuePair("upload", String.valueOf(f)));
        }
        if (Math.abs(f1) < 1E-06F)
        {
            list.add(new BasicNameValuePair("download", "0"));
        } else
        {
            list.add(new BasicNameValuePair("download", String.valueOf(f1)));
        }
        RouterLog.info("qos limit manual {}", TextUtils.join(" ", list));
        ApiRequest.Builder builder = new ApiRequest.Builder<>().method("GET").deviceId(getRouterPrivateId()).responseClass(EmptyDef.class).callback(callback2).url("/api/misystem/qos_limit")
                .addParams(list);
        RouterManager.getInstance(appContext).enqueueRequest(builder.build());
    }

    public static void getQosOffLimit(String s, ApiRequest.Callback2<EmptyDef> callback2)
    {
        // Despite the get name, this sends only the mac and parses an empty response.
        ApiRequest.Builder builder = new ApiRequest.Builder<>().method("GET").url("/api/misystem/qos_offlimit").deviceId(getRouterPrivateId()).responseClass(EmptyDef.class)
                .addParam("mac", s).callback(callback2);
        RouterManager.getInstance(appContext).enqueueRequest(builder.build());
    }

    public static void setQosGuest(float f, ApiRequest.Callback2<EmptyDef> callback2)
    {
        // percent is sent through String.valueOf, so 50f becomes "50.0".
        ApiRequest.Builder builder = new ApiRequest.Builder<>().method("GET").url("/api/misystem/qos_guest").deviceId(getRouterPrivateId())
                .addParam("percent", String.valueOf(f)).responseClass(EmptyDef.class).callback(callback2);
        RouterManager.getInstance(appContext).enqueueRequest(builder.build());
    }

    public static void setQosGuestWithUpload(float f, float f1, ApiRequest.Callback2<EmptyDef> callback2)
    {
        // Like setQosGuest, with percent_up added from the second float.
        ApiRequest.Builder builder = new ApiRequest.Builder<>().method("GET").url("/api/misystem/qos_guest").deviceId(getRouterPrivateId())
                .addParam("percent", String.valueOf(f)).addParam("percent_up", String.valueOf(f1)).responseClass(EmptyDef.class).callback(callback2);
        RouterManager.getInstance(appContext).enqueueRequest(builder.build());
    }

    public static void setQosXq(float f, float f1, ApiRequest.Callback2<EmptyDef> callback2)
    {
        // Same two parameters as setQosGuestWithUpload, sent to a different endpoint.
        ApiRequest.Builder builder = new ApiRequest.Builder<>().method("GET").url("/api/misystem/qos_xq").deviceId(getRouterPrivateId())
                .addParam("percent", String.valueOf(f)).addParam("percent_up", String.valueOf(f1)).responseClass(EmptyDef.class).callback(callback2);
        RouterManager.getInstance(appContext).enqueueRequest(builder.build());
    }

    public static void getQosDeviceInfo(String s, ApiRequest.Callback2<QosDefinitions.QosDeviceInfo> callback2)
    {
        // Router-side read keyed by mac.
        ApiRequest.Builder builder = new ApiRequest.Builder<>().method("GET").url("/api/misystem/qos_dev_info").deviceId(getRouterPrivateId()).addParam("mac", s)
                .responseClass(QosDefinitions.QosDeviceInfo.class).callback(callback2);
        RouterManager.getInstance(appContext).enqueueRequest(builder.build());
    }

    public static void setQosDeviceInfo(String s, float f, float f1, ApiRequest.Callback2<EmptyDef> callback2)
    {
        // Argument order matters: the first float is sent as download and the second as upload.
        ApiRequest.Builder builder = new ApiRequest.Builder<>().method("GET").url("/api/misystem/qos_set_dev_info").deviceId(getRouterPrivateId()).addParam("mac", s)
                .addParam("download", String.valueOf(f)).addParam("upload", String.valueOf(f1)).responseClass(EmptyDef.class).callback(callback2);
        RouterManager.getInstance(appContext).enqueueRequest(builder.build());
    }

    public static void setQosLimitFlag(String s, boolean flag, ApiRequest.Callback2<EmptyDef> callback2)
    {
        // The flag is sent as the text on or off, not as a digit.
        ApiRequest.Builder builder = new ApiRequest.Builder<>().method("GET").url("/api/misystem/qos_limit_flag").deviceId(getRouterPrivateId()).addParam("mac", s)
                .addParam("flag", flag ? "on" : "off").responseClass(EmptyDef.class).callback(callback2);
        RouterManager.getInstance(appContext).enqueueRequest(builder.build());
    }

    public static void getXunleiIdForVendor(ApiRequest.Callback2<XunleiIdForVendorResponse> callback2)
    {
        // REMOTE_ONLY keeps this request off the local route.
        ApiRequest request = new ApiRequest.Builder<>().method("GET").url("/s/device/idForXunlei").policy(ApiRequest.Policy.REMOTE_ONLY)
                .deviceId(getRouterPrivateId()).responseClass(XunleiIdForVendorResponse.class).callback(callback2).build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
    }

    public static ApiRequest getDeviceDisplayInfo(Map<String, DisplayInfo.DisplayDataInput> map,
            ApiRequest.Callback2<DisplayInfo.DisplayInfoResult> callback2)
    {
        // The whole map is serialized with the plain Gson into one data parameter. No router id is
        // added, so the input map carries everything the server needs.
        ApiRequest request = new ApiRequest.Builder<>().method("GET").url("/s/api/get_device_display_info")
                .addParam("data", GsonUtils.getPlainGson().toJson(map)).policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(DisplayInfo.DisplayInfoResult.class).callback(callback2).build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest getSecurityStatus(ApiRequest.Callback2<SecurityStatusResponse> callback2)
    {
        // Router-side status read, local route first.
        ApiRequest request = new ApiRequest.Builder<>().method("GET").url("/api/misystem/arn_security").deviceId(getRouterPrivateId())
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE).responseClass(SecurityStatusResponse.class).callback(callback2).build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest getSecuritySwitchStatus(ApiRequest.Callback2<SecurityStatusResponse> callback2)
    {
        // This server call names its parameter routerId, while the device-list calls use routerID.
        ApiRequest request = new ApiRequest.Builder<>().method("GET").url("/s/security_center/switch_status").addParam("routerId", getRouterPrivateId())
                .policy(ApiRequest.Policy.TO_SERVER).responseClass(SecurityStatusResponse.class).callback(callback2).build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * A negative first argument leaves wifi_arn out. The other five keys are always sent, negative
     * values included, so (-1, 1, 1, 0, 0, 1) sends five keys. The HashMap doesn't fix key order
     * in the JSON.
     */
    public static ApiRequest switchSecurityItem(int i, int j, int k, int l, int i1, int j1, ApiRequest.Callback2<SecurityStatusResponse> callback2)
    {
        RouterLog.debug("switchSecurityItem >> wifiblock:" + i + ",antiHijack:" + j + ",urlFirewall:"
                + k + ",virusFirewall:" + l + ",privaceProtect:" + i1 + ",appSecurity:" + j1);
        HashMap hashmap = new HashMap<>();
        if (i >= 0)
        {
            hashmap.put("wifi_arn", i);
        }
        hashmap.put("anti_hijack", j);
        hashmap.put("malicious_url_firewall", k);
        hashmap.put("virus_file_firewall", l);
        hashmap.put("privacy_protection", i1);
        hashmap.put("app_security_v2", j1);
        ApiRequest request = new ApiRequest.Builder<>().method("GET").url("/api/misystem/arn_security_switch").deviceId(getRouterPrivateId())
                .addParam("info", GsonUtils.getPlainGson().toJson(hashmap)).policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .responseClass(SecurityStatusResponse.class).callback(callback2).build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest setSecuritySwitch(String s, boolean flag, ApiRequest.Callback2<SecurityStatusResponse> callback2)
    {
        // The module name and an enable of "true" or "false" go to the server, POSTed.
        ApiRequest request = new ApiRequest.Builder<>().method("POST").url("/s/security_center/set_switch").addParam("routerId", getRouterPrivateId())
                .addParam("name", s).addParam("enable", flag ? "true" : "false").policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(SecurityStatusResponse.class).callback(callback2).build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest setAppSecurity(int i, ApiRequest.Callback2<SecurityStatusResponse> callback2)
    {
        // Sends only the app_security_v2 key to the same switch endpoint, leaving the other items
        // out of the JSON.
        HashMap hashmap = new HashMap<>();
        hashmap.put("app_security_v2", i);
        ApiRequest request = new ApiRequest.Builder<>().method("GET").url("/api/misystem/arn_security_switch").deviceId(getRouterPrivateId())
                .addParam("info", GsonUtils.getPlainGson().toJson(hashmap)).policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .responseClass(SecurityStatusResponse.class).callback(callback2).build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest getProtectLog(boolean flag, ApiRequest.Callback2<ProtectLogResponse> callback2)
    {
        // withHistory is sent as "true" or "false".
        ApiRequest request = new ApiRequest.Builder<>().method("GET").url("/s/risk_protection_log").deviceId(getRouterPrivateId())
                .addParam("withHistory", String.valueOf(flag)).policy(ApiRequest.Policy.TO_SERVER).responseClass(ProtectLogResponse.class).callback(callback2)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest toggleVirusScan(boolean flag, String s, TypedCallback<VirusScanToggleResponse> typedcallback)
    {
        // Built by the inherited getRequest with a numeric request code. action is 0 when flag is
        // true and 1 when false, and path is handed to putIfPresent.
        return getRequest(109, RequestParams.create().putIfPresent("action", !flag ? 1 : 0).putIfPresent("path", s),
                typedcallback);
    }

    public static ApiRequest getVirusScanResult(TypedCallback<VirusScanResultResponse> typedcallback)
    {
        // Same inherited builder with no parameters.
        return getRequest(110, null, typedcallback);
    }

    public static ApiRequest cleanVirus(boolean flag, String[] paths, TypedCallback<VirusCleanResponse> typedcallback)
    {
        RequestParams requestparams = RequestParams.create();
        // action is 2 when flag is true and 0 when false.
        requestparams.putIfPresent("action", flag ? 2 : 0);
        // A delete list is built only when flag is false and paths is non-null; otherwise null is
        // handed to putIfPresent.
        requestparams.putIfPresent("delete", !flag && paths != null ? new JSONArray(Arrays.asList(paths)) : null);
        return getRequest(111, requestparams, typedcallback);
    }

    public static ApiRequest getVirusCleanStatus(TypedCallback<VirusCleanResponse> typedcallback)
    {
        // No parameters; only the request code differs from getVirusScanResult.
        return getRequest(112, null, typedcallback);
    }

    public static ApiRequest<DeviceModel.ConfigResponse> getDisplayConfig(String s, long l,
            ApiRequest.Callback2<DeviceModel.ConfigResponse> callback2)
    {
        // ts is the caller's long as decimal text; no router id is sent.
        ApiRequest request = new ApiRequest.Builder<>().url("/s/api/device_display_config").addParam("locale", s)
                .addParam("ts", String.valueOf(l)).method("GET").policy(ApiRequest.Policy.TO_SERVER).responseClass(DeviceModel.ConfigResponse.class)
                .callback(callback2).build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<BaseResponse> updateDeviceSetting(String s, String s1, String s2, String s3, ApiRequest.Callback2<BaseResponse> callback2)
    {
        // Null company, product or model are sent as empty strings, while the mac is sent as
        // given.
        ApiRequest request = new ApiRequest.Builder<>().url("/s/api/update_device_setting").addParam("mac", s)
                .addParam("company", s1 == null ? "" : s1).addParam("product", s2 == null ? "" : s2).addParam("model", s3 == null ? "" : s3)
                .method("POST").policy(ApiRequest.Policy.TO_SERVER).responseClass(BaseResponse.class).callback(callback2).build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<DeviceModel.InfoResponse> getDeviceSetting(String s, ApiRequest.Callback2<DeviceModel.InfoResponse> callback2)
    {
        // Server read keyed only by mac, with no router id.
        ApiRequest request = new ApiRequest.Builder<>().url("/s/api/get_device_setting").addParam("mac", s).method("GET")
                .policy(ApiRequest.Policy.TO_SERVER).responseClass(DeviceModel.InfoResponse.class).callback(callback2).build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<BaseResponse> setChildrenProtection(String s, boolean flag, ApiRequest.Callback2<BaseResponse> callback2)
    {
        // status is sent as "true" or "false", together with routerId and the mac.
        ApiRequest request = new ApiRequest.Builder<>().url("/s/children_protection/enable").addParam("routerId", getRouterPrivateId()).addParam("mac", s)
                .addParam("status", flag ? "true" : "false").method("POST").policy(ApiRequest.Policy.TO_SERVER).responseClass(BaseResponse.class).callback(callback2)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<ChildrenReportDailyModel.ChildrenReportDailyResponse> getChildrenDailyReports(ApiRequest.Callback2<ChildrenReportDailyModel.ChildrenReportDailyResponse> callback2)
    {
        // This call sends the router id under the name deviceId.
        ApiRequest request = new ApiRequest.Builder<>().url("/s/mac_report/daily/list").addParam("deviceId", getRouterPrivateId()).method("GET")
                .policy(ApiRequest.Policy.TO_SERVER).responseClass(ChildrenReportDailyModel.ChildrenReportDailyResponse.class).callback(callback2).build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static boolean isNewBandwidthApiEnabled()
    {
        // Constant true; testBandwidth reads it to choose the polling path.
        return true;
    }

    /*
     * The names the device, QoS and security screens use for the calls above.
     */

    public static String getDeviceId()
    {
        // The names below all forward to the methods above. Their behaviour, including the caches,
        // comes from those targets.
        return getRouterPrivateId();
    }

    public static <T extends BaseResponse> void executeRequest(ApiRequest<T> request)
    {
        execute(request);
    }

    public static ClientMessageList getCachedClientMessageList()
    {
        return getCachedClientList();
    }

    /**
     * Uses DEFAULT_LOCALE, en_US, as the locale of the list request.
     */
    public static ApiRequest<ClientMessageList> getClientList(ApiRequest.Callback2<ClientMessageList> callback, boolean flag)
    {
        return getDeviceList(DEFAULT_LOCALE, callback, flag);
    }

    public static ApiRequest<ClientMessageList> getClientList(String s, ApiRequest.Callback2<ClientMessageList> callback, boolean flag)
    {
        return getDeviceList(s, callback, flag);
    }

    /**
     * getZigbeeList, getClientZigbeeList, getZigbeeDevices and fetchZigbeeDeviceList are the same
     * call.
     */
    public static ApiRequest<ClientZigbeeList> getZigbeeList(ApiRequest.Callback2<ClientZigbeeList> callback)
    {
        return getZigbeeDeviceList(callback);
    }

    public static ApiRequest<ClientZigbeeList> getClientZigbeeList(ApiRequest.Callback2<ClientZigbeeList> callback)
    {
        return getZigbeeDeviceList(callback);
    }

    public static ApiRequest<ClientZigbeeList> getZigbeeDevices(ApiRequest.Callback2<ClientZigbeeList> callback)
    {
        return getZigbeeDeviceList(callback);
    }

    public static ApiRequest<ClientZigbeeList> fetchZigbeeDeviceList(ApiRequest.Callback2<ClientZigbeeList> callback)
    {
        return getZigbeeDeviceList(callback);
    }

    /**
     * Follows the cache-then-refresh lookup of getClientDevice, including its possible null
     * result.
     */
    public static void getDeviceByMac(String s, String mac, ClientDeviceCallback callback)
    {
        getClientDevice(s, mac, callback);
    }

    public static void queryDeviceByMac(String s, String mac, ClientDeviceCallback callback)
    {
        getClientDevice(s, mac, callback);
    }

    /**
     * Forwards its arguments unchanged: s is the locale and s1 the mac.
     */
    public static ApiRequest<DeviceBasicsInfo> getDeviceBasicsInfo(String s, String s1, ApiRequest.Callback2<DeviceBasicsInfo> callback)
    {
        return getDeviceDetail(s, s1, callback);
    }

    public static ApiRequest<DeviceBasicsInfo> getBasicsInfo(String s, String s1, ApiRequest.Callback2<DeviceBasicsInfo> callback)
    {
        return getDeviceDetail(s, s1, callback);
    }

    public static ApiRequest<ClientDetails> queryClientDetails(String s, ClientDevice clientdevice, String s1, int i,
            ApiRequest.Callback2<ClientDetails> callback)
    {
        return getClientDetails(s, clientdevice, s1, i, callback);
    }

    public static ApiRequest<DeviceWeeklyReports> queryWeeklyReports(String s, String s1, long l, long l1,
            ApiRequest.Callback2<DeviceWeeklyReports> callback)
    {
        return getWeeklyReports(s, s1, l, l1, callback);
    }

    public static ApiRequest<EmptyDef> addDeviceLog(String s, String s1, ApiRequest.Callback2<EmptyDef> callback)
    {
        return postDeviceLog(s, s1, callback);
    }

    /**
     * Only deletes on the server; the cached list isn't changed.
     */
    public static ApiRequest<EmptyDef> deleteDevice(String mac, ApiRequest.Callback2<EmptyDef> callback)
    {
        return deleteOfflineDevice(mac, callback);
    }

    /**
     * on is sent as notify=1 or 0.
     */
    public static void setOnlineNotification(String mac, boolean on, ApiRequest.Callback2<EmptyDef> callback)
    {
        setDeviceNotify(mac, on, callback);
    }

    public static void setDeviceName(String mac, String name, ApiRequest.Callback2<EmptyDef> callback)
    {
        setDeviceNickname(mac, name, callback);
    }

    /**
     * Arguments are mac, nickname, owner and product, in that order.
     */
    public static void setDeviceNick(String s, String s1, String s2, String s3, ApiRequest.Callback2<EmptyDef> callback)
    {
        setDeviceNicknameWithOwner(s, s1, s2, s3, callback);
    }

    public static void getDeviceNickName(String mac, ApiRequest.Callback2<DeviceNickNameInfo> callback)
    {
        getDeviceNickname(mac, callback);
    }

    /**
     * Expects a locale already normalized; the raw value is compared with the cached locale
     * unchanged.
     */
    public static boolean isNickConfigurationCached(String locale)
    {
        return isNickConfigCached(locale);
    }

    /**
     * The first Ability sets wan and the second lan; NONE leaves either out.
     */
    public static void setDeviceAbility(String mac, Ability wan, Ability lan, ApiRequest.Callback2<EmptyDef> callback)
    {
        setMacFilter(mac, wan, lan, callback);
    }

    public static void setAccessAbility(String mac, Ability wan, Ability lan, ApiRequest.Callback2<EmptyDef> callback)
    {
        setMacFilter(mac, wan, lan, callback);
    }

    public static void setQosEnabled(String mac, boolean enabled, ApiRequest.Callback2<EmptyDef> callback)
    {
        setQosLimitFlag(mac, enabled, callback);
    }

    /**
     * ignored is sent as the erase flag of ignoreRiskDevices.
     */
    public static void setRiskIgnored(String mac, boolean ignored, ApiRequest.Callback2<EmptyDef> callback)
    {
        ignoreRiskDevice(mac, ignored, callback);
    }

    public static void updateRiskDevice(String mac, boolean ignored, ApiRequest.Callback2<EmptyDef> callback)
    {
        ignoreRiskDevice(mac, ignored, callback);
    }

    /** Trusting a risk device ignores its warnings from now on. */
    public static void setRiskTrusted(String mac, ApiRequest.Callback2<EmptyDef> callback)
    {
        // Fixes the erase flag to true.
        ignoreRiskDevice(mac, true, callback);
    }

    public static void getCountAndFrequency(List<String> macs, ApiRequest.Callback2<CountAndFrequencyInfo> callback)
    {
        getBlockFrequencyAndCount(macs, callback);
    }

    /**
     * Same request as getCountAndFrequency, with keys fixed to login;wifi.
     */
    public static void loadCrackCounts(List<String> macs, ApiRequest.Callback2<CountAndFrequencyInfo> callback)
    {
        getBlockFrequencyAndCount(macs, callback);
    }

    public static void setWifiBlock(boolean on, ApiRequest.Callback2<EmptyDef> callback)
    {
        // Toggles only the open parameter of the ARN switch.
        setArnSwitch(on, callback);
    }

    public static void setBlockSecurityOpen(boolean on, ApiRequest.Callback2<EmptyDef> callback)
    {
        setArnSwitch(on, callback);
    }

    /**
     * Same router-side status read as getBlockSecurityStatus.
     */
    public static void getWifiBlockStatus(ApiRequest.Callback2<BlockSecurityStatus> callback)
    {
        getBlockSecurityStatus(callback);
    }

    public static void fetchArnStatus(ApiRequest.Callback2<BlockSecurityStatus> callback)
    {
        getBlockSecurityStatus(callback);
    }

    public static ApiRequest fetchArnSecurity(ApiRequest.Callback2<SecurityStatusResponse> callback)
    {
        // Reads the router-side security status, unlike getAdditionalSecurityStatus, which asks
        // the server.
        return getSecurityStatus(callback);
    }

    public static ApiRequest getSecurityCenterStatus(ApiRequest.Callback2<SecurityStatusResponse> callback)
    {
        return getSecurityStatus(callback);
    }

    public static ApiRequest getAdditionalSecurityStatus(ApiRequest.Callback2<SecurityStatusResponse> callback)
    {
        return getSecuritySwitchStatus(callback);
    }

    public static ApiRequest setSecurityStatus(int i, int j, int k, int l, int i1, int j1, ApiRequest.Callback2<SecurityStatusResponse> callback)
    {
        // A negative first argument omits wifi_arn, as in switchSecurityItem.
        return switchSecurityItem(i, j, k, l, i1, j1, callback);
    }

    public static ApiRequest setSecurityItems(int i, int j, int k, int l, int i1, int j1, ApiRequest.Callback2<SecurityStatusResponse> callback)
    {
        return switchSecurityItem(i, j, k, l, i1, j1, callback);
    }

    public static ApiRequest setSecurityModuleEnabled(String module, boolean enabled, ApiRequest.Callback2<SecurityStatusResponse> callback)
    {
        // POSTs one named module with enable set to true or false.
        return setSecuritySwitch(module, enabled, callback);
    }

    public static void getBandwidthInfo(ApiRequest.Callback2<QosDefinitions.BandWidthInfo> callback)
    {
        // getBandwidthInfo, getBandWidthInfo, getBandwidth and getBandWidth all start a new polled
        // bandwidth test.
        testBandwidth(callback);
    }

    public static void getBandWidthInfo(ApiRequest.Callback2<QosDefinitions.BandWidthInfo> callback)
    {
        testBandwidth(callback);
    }

    public static void getBandwidth(ApiRequest.Callback2<QosDefinitions.BandWidthInfo> callback)
    {
        testBandwidth(callback);
    }

    public static void getBandWidth(ApiRequest.Callback2<QosDefinitions.BandWidthInfo> callback)
    {
        testBandwidth(callback);
    }

    public static void setBandwidth(float up, float down, boolean manual, ApiRequest.Callback2<EmptyDef> callback)
    {
        // manual=1 is added only when manual is true.
        setBand(up, down, manual, callback);
    }

    public static void setBandwidthLimitApp(float up, float down, boolean manual, ApiRequest.Callback2<EmptyDef> callback)
    {
        // Goes through setBand, not setBandOnly, so it hits the same endpoint as setBandwidth and
        // can send manual.
        setBand(up, down, manual, callback);
    }

    public static ApiRequest<DeviceModel.ConfigResponse> getDeviceModelConfig(String s, long l,
            ApiRequest.Callback2<DeviceModel.ConfigResponse> callback)
    {
        // Forwards locale and timestamp unchanged.
        return getDisplayConfig(s, l, callback);
    }

    public static ApiRequest<DeviceModel.ConfigResponse> fetchDisplayConfig(String s, long l,
            ApiRequest.Callback2<DeviceModel.ConfigResponse> callback)
    {
        return getDisplayConfig(s, l, callback);
    }

    public static ApiRequest<BaseResponse> updateDeviceModel(String s, String s1, String s2, String s3,
            ApiRequest.Callback2<BaseResponse> callback)
    {
        // Null company, product or model become empty strings in updateDeviceSetting.
        return updateDeviceSetting(s, s1, s2, s3, callback);
    }

    /** The block settings of the second version need the router's network protection. */
    public static boolean supportsBlockSettingV2()
    {
        // Reads the router capability on each call, so the answer follows the currently selected
        // router.
        return isNetworkProtectEnabled();
    }

    /** Switches the parent control of one device on or off, keeping its mode. */
    public static ApiRequest<EmptyDef> setParentControlEnabled(String mac, boolean enabled, ApiRequest.Callback2<EmptyDef> callback)
    {
        // POSTed through the local route first; enable is sent as 1 or 0, and the enqueued request
        // is returned.
        ApiRequest request = new ApiRequest.Builder<>().method("POST").url("/api/misystem/netacctl_set").deviceId(getRouterPrivateId())
                .addParam("mac", mac).addParam("enable", enabled ? "1" : "0").policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .responseClass(EmptyDef.class).callback(callback).build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }
}
