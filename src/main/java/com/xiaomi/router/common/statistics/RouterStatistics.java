/*
 * Collects usage statistics as counters in the "stat_logs" preferences and uploads them in
 * batches. The record methods resolve an identity pair, then on a background thread add to a
 * counter keyed "first second eventId" or "first second :eventId:param". uploadPendingStats runs
 * only on Wi-Fi and at most once per three hours. It splits those keys back into per-identity
 * batches and posts each through uploadStats. reportRecord and reportCount skip the counters and
 * post at once, reportCount at most once per calendar day per event and identity.
 */
package com.xiaomi.router.common.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.DeviceIdUtils;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.util.VersionUtils;
import com.xiaomi.router.common.util.WifiUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouterStatistics extends StatisticUtils {

    public static void uploadPendingStats(Context context) {
        // Nothing is read or cleared without Wi-Fi, so counters keep accumulating until then.
        if (!WifiUtil.isWifiNetworkConnected(context))
            return;
        boolean uploadPending = false;
        SharedPreferences sp = context.getSharedPreferences("stat_logs", Context.MODE_PRIVATE);

        // quit for not pass 3 hours
        long lastUploadTime = sp.getLong("stat_last_upload", 0);
        long now = System.currentTimeMillis();
        // 10800000 ms is three hours; with no stored timestamp the default 0 makes the gap large,
        // so a first run proceeds.
        if ( now - lastUploadTime <= 10800000L) {
            return;
        }

        try {
            Pattern regex = Pattern.compile("\\s+");
            Map<Pair<String, String>, JSONArray> dataMap = new HashMap<>();
            Map<String, ?> statMap = sp.getAll();
            JSONArray partialResult;
            if (statMap != null && statMap.size() > 0) {
                Iterator iter = statMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    String key = (String) entry.getKey();
                    if (key.equals("stat_last_upload")) {
                        continue;
                    }
                    // A key such as "a b evt" gives three parts. An eventId or param containing
                    // whitespace gives more, so that entry is skipped here, yet it is still
                    // removed after a successful upload because removal walks every key in
                    // statMap.
                    String[] pair = regex.split(key);
                    if (pair.length != 3) {
                        continue;
                    }
                    // Entries sharing both identity fields go into one JSONArray, so each distinct
                    // identity becomes one post.
                    Pair<String, String> batch = Pair.create(pair[0], pair[1]);
                    partialResult = dataMap.get(batch);
                    if (partialResult == null) {
                        partialResult = new JSONArray();
                        dataMap.put(batch, partialResult);
                    }
                    String type = pair[2];
                    if (TextUtils.isEmpty(type)) {
                        continue;
                    } else if (!type.startsWith(":")) {
                        putItem(partialResult, type, entry.getValue());
                    } else {
                        // Key ":evt:p" gives ["evt","p"], producing t=evt, v=p and c=the stored
                        // count; a param containing ':' gives more than two parts and is skipped.
                        String[] idCount = type.substring(1).split(":");
                        if (idCount == null || idCount.length != 2) {
                            continue;
                        }
                        putItemWithCount(partialResult, idCount[0], idCount[1], entry.getValue());
                    }
                }
            }

            for (Map.Entry<Pair<String, String>, JSONArray> batch : dataMap.entrySet()) {
                JSONArray data = batch.getValue();
                // A batch stays empty when all its keys were skipped after creation; it is not
                // posted.
                if (data != null && data.length() > 0) {
                    String action = batch.getKey().first;
                    String payload = batch.getKey().second;
                    uploadStats(action, payload, data);
                    uploadPending = true;
                }
            }
            // Counters are removed only after every batch has been handed to uploadStats. Only the
            // keys read above are removed, and the timestamp is written in the same commit.
            if (uploadPending) {
                SharedPreferences.Editor editor = sp.edit();
                for (String key : statMap.keySet()) {
                    editor.remove(key);
                }
                editor.putLong("stat_last_upload", now).commit();
            }
        } catch (NumberFormatException nfe) {
            MyLog.logException(nfe);
        } catch (JSONException e) {
            MyLog.logException(e);
        } catch (Exception e) {
            MyLog.logException(e);
        }
    }

    /**
     * Value may be any stored preference type; for example, an int count 5 is sent as "5".
     */
    private static void putItem(JSONArray data, String key, Object value) throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("t", key);
        jo.put("v", value.toString());
        data.put(jo);
    }

    /**
     * uploadPendingStats passes the param as value and the stored counter as count, e.g. t="evt",
     * v="p", c="3".
     */
    private static void putItemWithCount(JSONArray data, String key, Object value, Object count) throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("t", key);
        jo.put("v", value.toString());
        jo.put("c", count.toString());
        data.put(jo);
    }

    /**
     * For true, each field falls back to "0" when no router is current or the field is empty. For
     * false, first is "1", which uploadStats treats as the device case.
     */
    private static Pair<String, String> getRouterIdentity(boolean status) {
        String action = "0";
        String payload = "0";
        // 0-private id, 1-pudid
        if (status) {
            CoreResponseData.RouterInfo info = RouterBridge.getInstance().getCurrentRouter();
            if (info != null && !TextUtils.isEmpty(info.routerPrivateId)) {
                action = info.routerPrivateId;
            }
            if (info != null && !TextUtils.isEmpty(info.routerId)) {
                payload = info.routerId;
            }
        } else {
            action = "1";
            payload = DeviceIdUtils.getDeviceUuid(XMRouterApplication.appContext);
        }
        return Pair.create(action, payload);
    }

    @Override
    protected void recordCount(Context c, boolean isFreeWifi, final String eventId, final int cnt) {
        // Identity is resolved on the caller's thread, before the background task runs, so the
        // counter is filed under the router current at call time.
        final Pair<String, String> identity = getRouterIdentity(isFreeWifi);
        XMRouterApplication.runInBackground(new StatisticsRunnable(identity.first, identity.second) {

            @Override
            public void run() {
                // The key must keep exactly two spaces and no whitespace inside its parts, or
                // uploadPendingStats skips it.
                PreferenceUtil.addCount(c.getSharedPreferences("stat_logs", Context.MODE_PRIVATE),
                        action + " " + payload + " " + eventId, cnt);
            }
        });
    }

    @Override
    protected void recordEvent(Context c, boolean isFreeWifi, final String eventId) {
        final Pair<String, String> identity = getRouterIdentity(isFreeWifi);
        XMRouterApplication.runInBackground(new StatisticsRunnable(identity.first, identity.second) {

            @Override
            public void run() {
                PreferenceUtil.increaseCount(c.getSharedPreferences("stat_logs", Context.MODE_PRIVATE),
                        action + " " + payload + " " + eventId);
            }
        });
    }

    @Override
    protected void recordEventWithParam(Context c, boolean isFreeWifi, final String eventId, final String param) {
        final Pair<String, String> identity = getRouterIdentity(isFreeWifi);
        XMRouterApplication.runInBackground(new StatisticsRunnable(identity.first, identity.second) {

            @Override
            public void run() {
                // The leading ':' marks the key as parameterised; uploadPendingStats then expects
                // exactly one more ':' after it.
                PreferenceUtil.increaseCount(c.getSharedPreferences("stat_logs", Context.MODE_PRIVATE),
                        action + " " + payload + " :" + eventId + ":" + param);
            }
        });
    }

    public static void reportRecord(boolean isFreeWifi, final String phoneNum, final String tel) {
        final Pair<String, String> identity = getRouterIdentity(isFreeWifi);
        // Posted at once as a single entry t=phoneNum, v=tel, without touching the stored
        // counters.
        XMRouterApplication.runInBackground(new StatisticsRunnable(identity.first, identity.second) {

            @Override
            public void run() {
                try {
                    JSONArray data = new JSONArray();
                    putItem(data, phoneNum, tel);
                    uploadStats(action, payload, data);
                } catch (JSONException e) {
                    MyLog.logException(e);
                }
            }
        });
    }

    /**
     * Builds the JSON body: the data array, source, the identity's second field as serialNumber,
     * app version, OS release and, when available, hardware. The identity's first field is passed
     * to StatisticsApi.post separately.
     */
    private static void uploadStats(String action, String payload, JSONArray data) throws JSONException {
        JSONObject postParams = new JSONObject();
        postParams.put("data", data);
        postParams.put("source", "android");
        postParams.put("serialNumber", payload);
        // Kept when the package version lookup fails.
        String version = "0.0.0";
        try {
            // 日志上报包版本号
            version = VersionUtils.getVersionName(XMRouterApplication.appContext);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        postParams.put("version", version);
        // An empty release string is replaced by a string resource.
        postParams.put("osVersion", TextUtils.isEmpty(Build.VERSION.RELEASE) ? XMRouterApplication.appContext.getString(2131232537) : Build.VERSION.RELEASE);
        if (action.equals("1")) {
            postParams.put("hardware", TextUtils.isEmpty(Build.MODEL) ? XMRouterApplication.appContext.getString(2131232536) : Build.MODEL);
            postParams.put("softSerialNumber", DeviceIdUtils.getSoftSerialNumber(XMRouterApplication.appContext));
        } else {
            // For router identities, hardware comes from the router found by id; a missing router,
            // empty model or lookup exception leaves it out.
            try {
                CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().findRouterById(payload);
                if (routerInfo != null && !TextUtils.isEmpty(routerInfo.routerModel)) {
                    postParams.put("hardware", routerInfo.routerModel);
                }
            } catch (Exception e) {
            }
        }
        StatisticsApi.post(action, postParams.toString());
    }

    public static void reportCount(boolean isFreeWifi, final String eventId, final int cnt) {
        final Pair<String, String> identity = getRouterIdentity(isFreeWifi);
        XMRouterApplication.runInBackground(new StatisticsRunnable(identity.first, identity.second) {

            @Override
            public void run() {
                SharedPreferences sp = XMRouterApplication.appContext.getSharedPreferences("stat_logs_daily_items", Context.MODE_PRIVATE);
                // The key concatenates eventId and payload with no separator, e.g. "evt" and "abc"
                // give "evtabc".
                long lastUploadTime = sp.getLong(eventId + payload, 0);
                boolean isThisDay = lastUploadTime != 0;
                if (isThisDay) {
                    DateTime lastTime = new DateTime(lastUploadTime);
                    // Compares start-of-day of both times in the default zone, so a new calendar
                    // day reopens posting even minutes after the last post.
                    isThisDay = lastTime.withTimeAtStartOfDay().isEqual(DateTime.now().withTimeAtStartOfDay());
                }
                if (!isThisDay) {
                    try {
                        JSONArray data = new JSONArray();
                        putItem(data, eventId, cnt);
                        uploadStats(action, payload, data);
                        // Stored only after uploadStats returns, so a failed post is retried on
                        // the next call that same day.
                        sp.edit().putLong(eventId + payload, System.currentTimeMillis()).commit();
                    } catch (JSONException e) {
                        MyLog.logException(e);
                    } catch (Exception e) {
                        MyLog.logException(e);
                    }
                }
            }
        });
    }

}
