/*
 * Collects usage statistics in two ways. Counters, values and strings are stored in the
 * "stat_logs" preferences under keys of the form "privateId id action" and uploaded later in
 * batches by uploadPending. recordDaily, recordEvent and recordEvents instead upload at once from
 * a worker task. resolveIds picks the ids on the calling thread: the current router's ids when
 * forRouter is true, otherwise this device's id with the local private id. uploadLogs wraps the
 * entries in a JSON envelope and hands it to StatUploader, keyed by the private id.
 */
package com.xiaomi.router.common.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.DeviceIdUtils;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.util.VersionUtils;
import com.xiaomi.router.common.util.WifiUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatLogger extends StatBase {
    private static final String TIMESTAMP_SUFFIX = "_timestamp";
    /**
     * Private id that marks records describing this device; uploadLogs checks it to attach the
     * phone model and soft serial number instead of router hardware.
     */
    private static final String LOCAL_ID = "1";
    /**
     * Fallback for either router id when the current router info lacks it.
     */
    private static final String DEFAULT_ID = "0";
    public static final String LOG_PREFS_NAME = "stat_logs";
    /**
     * A separate file from LOG_PREFS_NAME, so uploadPending never reads or clears these per-day
     * timestamps.
     */
    public static final String DAILY_PREFS_NAME = "stat_logs_daily_items";
    /**
     * Stored in the same file as the counters, which is why uploadPending skips it while grouping
     * and writes it again after clearing.
     */
    private static final String LAST_UPLOAD_KEY = "stat_last_upload";

    /**
     * Entry shape is {"t": action, "v": value}; the value is sent as its toString text, so an int
     * 3 becomes "3", and a null value throws NullPointerException.
     */
    private static void putEntry(JSONArray array, String action, Object value) throws JSONException {
        JSONObject entry = new JSONObject();
        entry.put("t", action);
        entry.put("v", value.toString());
        array.put(entry);
    }

    /**
     * Adds a "c" field; uploadPending passes the stored count as this category.
     */
    private static void putEntryWithCategory(JSONArray array,
                                             String action,
                                             Object value,
                                             Object category) throws JSONException {
        JSONObject entry = new JSONObject();
        entry.put("t", action);
        entry.put("v", value.toString());
        entry.put("c", category.toString());
        array.put(entry);
    }

    /**
     * Blocks for the network post on the calling thread; every caller in this class reaches it
     * from a worker task or from uploadPending.
     */
    private static void uploadLogs(final String routerPrivateId,
                                   final String routerId,
                                   final JSONArray array) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("data", array);
        data.put("source", "android");
        // The resolved routerId is sent as serialNumber, while routerPrivateId is passed
        // separately as the uploader key.
        data.put("serialNumber", routerId);
        String version;
        try {
            version = VersionUtils.getVersionName(XMRouterApplication.appContext);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "0.0.0";
        }
        data.put("version", version);
        String os = Build.VERSION.RELEASE;
        if (TextUtils.isEmpty(os)) {
            os = XMRouterApplication.appContext.getString(R.string.statistics_unknown_os);
        }
        data.put("osVersion", os);
        // Only local records get the phone model and soft serial number.
        if (routerPrivateId.equals(LOCAL_ID)) {
            String model = Build.MODEL;
            if (TextUtils.isEmpty(model)) {
                model = XMRouterApplication.appContext.getString(R.string.statistics_unknown_model);
            }
            data.put("hardware", model);
            data.put("softSerialNumber", DeviceIdUtils.getSoftSerialNumber(XMRouterApplication.appContext));
        } else {
            // Any lookup failure simply leaves hardware out, so the upload still goes ahead.
            try {
                CoreResponseData.RouterInfo info = RouterBridge.getInstance().findRouterById(routerId);
                if (info != null) {
                    if (!TextUtils.isEmpty(info.routerModel)) {
                        data.put("hardware", info.routerModel);
                    }
                }
            } catch (Exception ignored) {
                // Ignored.
            }
        }
        StatUploader.postStatistics(routerPrivateId, data.toString());
    }

    private static Pair<String, String> resolveIds(final boolean forRouter) {
        // Resolved before scheduling, so a record stays tied to the router that was current when
        // it was made, even if the task runs after a switch.
        if (forRouter) {
            CoreResponseData.RouterInfo info = RouterBridge.getInstance().getCurrentRouterInfo();
            String routerPrivateId = DEFAULT_ID;
            String routerId = DEFAULT_ID;
            // Each id falls back to "0" on its own, so a router with only routerId known yields
            // ("0", routerId).
            if (info != null && !TextUtils.isEmpty(info.routerPrivateId)) {
                routerPrivateId = info.routerPrivateId;
            }
            if (info != null && !TextUtils.isEmpty(info.routerId)) {
                routerId = info.routerId;
            }
            return Pair.create(routerPrivateId, routerId);
        } else {
            // Device records use the device id as routerId and LOCAL_ID as the private id.
            String routerId = DeviceIdUtils.getDeviceId(XMRouterApplication.appContext);
            String routerPrivateId = LOCAL_ID;
            return Pair.create(routerPrivateId, routerId);
        }
    }

    /**
     * Uploads at most once per calendar day for each action and id pair, checked against a
     * timestamp kept in DAILY_PREFS_NAME.
     */
    public static void recordDaily(final boolean forRouter,
                                   final String action,
                                   final int value) {
        final Pair<String, String> ids = resolveIds(forRouter);
        XMRouterApplication.runOnWorker(new StatTask(ids.first, ids.second) {
            @Override
            public void run() {
                SharedPreferences pref =
                        XMRouterApplication.appContext.getSharedPreferences(DAILY_PREFS_NAME, Context.MODE_PRIVATE);
                // The key is action and routerId joined with no separator; 0 means the pair has
                // never been uploaded.
                final long lastModified = pref.getLong(action + routerId, 0);
                boolean shouldUpload = lastModified == 0;
                if (!shouldUpload) {
                    // Days are compared at their start in the default time zone: a last upload at
                    // 23:50 and a call at 00:10 the next day differ, so the entry is sent, while
                    // calls at 09:00 and 18:00 on one day match, so the second is skipped.
                    DateTime now = DateTime.now().withTimeAtStartOfDay();
                    DateTime last = new DateTime(lastModified).withTimeAtStartOfDay();
                    shouldUpload = !last.isEqual(now);
                }
                if (shouldUpload) {
                    try {
                        JSONArray array = new JSONArray();
                        putEntry(array, action, value);
                        uploadLogs(routerPrivateId, routerId, array);
                        // The timestamp is written only after uploadLogs returns; postStatistics
                        // catches its own network errors, so a failed post still marks the day as
                        // done.
                        pref.edit()
                                .putLong(action + routerId, System.currentTimeMillis())
                                .commit();
                    } catch (JSONException e) {
                        MyLog.logException(e);
                    } catch (Exception e) {
                        MyLog.logException(e);
                    }
                }
            }
        });
    }

    /**
     * Sends a single entry right away, bypassing the stored counters and the three-hour limit in
     * uploadPending.
     */
    public static void recordEvent(final boolean forRouter,
                                   final String eventName,
                                   final String eventValue) {
        final Pair<String, String> ids = resolveIds(forRouter);
        XMRouterApplication.runOnWorker(new StatTask(ids.first, ids.second) {
            @Override
            public void run() {
                try {
                    JSONArray array = new JSONArray();
                    putEntry(array, eventName, eventValue);
                    uploadLogs(routerPrivateId, routerId, array);
                } catch (JSONException e) {
                    MyLog.logException(e);
                }
            }
        });
    }

    public static void recordEvents(final boolean forRouter,
                                    final List<Pair<String, Object>> events) {
        // Null or empty input returns before resolving ids or scheduling anything.
        if (events == null || events.size() == 0) {
            return;
        }
        final Pair<String, String> ids = resolveIds(forRouter);
        XMRouterApplication.runOnWorker(new StatTask(ids.first, ids.second) {
            @Override
            public void run() {
                try {
                    JSONArray array = new JSONArray();
                    // The list is read here on the worker and was not copied at call time, so any
                    // change the caller makes in between is what gets sent.
                    for (Pair<String, Object> p : events) {
                        putEntry(array, p.first, p.second);
                    }
                    uploadLogs(routerPrivateId, routerId, array);
                } catch (JSONException e) {
                    MyLog.logException(e);
                }
            }
        });
    }

    public static void uploadPending(final Context context) {
        // Runs only on Wi-Fi and at most once per three hours (10,800,000 ms) after the last
        // clearing pass; on the first run lastUpload is 0, so the check passes.
        if (!WifiUtil.isWifiNetworkConnected(context)) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(LOG_PREFS_NAME, Context.MODE_PRIVATE);
        final long lastUpload = pref.getLong(LAST_UPLOAD_KEY, 0);
        final long now = System.currentTimeMillis();
        if (now - lastUpload > 3 * 60 * 60 * 1000) {
            try {
                Pattern splitPattern = Pattern.compile("\\s+");
                Map<Pair<String, String>, JSONArray> allUpload = new HashMap<Pair<String, String>, JSONArray>();
                Map<String, ?> all = pref.getAll();
                if (null != all && all.size() > 0) {
                    for (Map.Entry<String, ?> entry : all.entrySet()) {
                        if (entry.getKey().equals(LAST_UPLOAD_KEY)) {
                            continue;
                        }
                        // Stored keys have the form "privateId id action"; an action containing
                        // whitespace splits into more than three parts and is skipped here, yet it
                        // is still removed when clearing.
                        String[] segments = splitPattern.split(entry.getKey());
                        if (segments.length == 3) {
                            // Records are grouped by id pair, giving one upload per router or
                            // device.
                            Pair<String, String> keys = Pair.create(segments[0], segments[1]);
                            JSONArray partialUpload = allUpload.get(keys);
                            if (partialUpload == null) {
                                partialUpload = new JSONArray();
                                allUpload.put(keys, partialUpload);
                            }
                            String name = segments[2];
                            if (!TextUtils.isEmpty(name)) {
                                // The colon form comes from doRecordString: key "1 X :open:photo"
                                // with stored count 3 becomes {"t":"open","v":"photo","c":"3"},
                                // and a value containing another colon splits into three parts and
                                // is dropped.
                                if (name.startsWith(":")) {
                                    String[] arr = name.substring(1).split(":");
                                    if (arr != null && arr.length == 2) {
                                        putEntryWithCategory(partialUpload, arr[0], arr[1], entry.getValue());
                                    }
                                } else {
                                    // Plain names send the stored value as it is: a count from
                                    // record, the last int from recordValue, or the appended text
                                    // from recordAppend.
                                    putEntry(partialUpload, name, entry.getValue());
                                }
                            }
                        }
                    }
                }
                // Set only when at least one upload ran; when nothing is sent, the keys stay and
                // the timestamp is unchanged, so the next call scans again.
                boolean shouldClear = false;
                for (Map.Entry<Pair<String, String>, JSONArray> entry : allUpload.entrySet()) {
                    JSONArray array = entry.getValue();
                    // A pair whose names were all empty ends up with an empty array and is not
                    // sent.
                    if (array != null && array.length() > 0) {
                        uploadLogs(entry.getKey().first, entry.getKey().second, array);
                        shouldClear = true;
                    }
                }
                if (shouldClear) {
                    // Removes every key read above, including unparsable ones, and stores the
                    // upload time in the same commit.
                    SharedPreferences.Editor editor = pref.edit();
                    for (String key : all.keySet()) {
                        editor.remove(key);
                    }
                    editor.putLong(LAST_UPLOAD_KEY, now).commit();
                }
            } catch (NumberFormatException e) {
                MyLog.logException(e);
            } catch (JSONException e) {
                MyLog.logException(e);
            } catch (Exception e) {
                MyLog.logException(e);
            }
        }
    }

    /**
     * Resolves ids now and increments the counter under "privateId id action" later on the worker.
     */
    @Override
    protected void doRecord(final Context context,
                            final boolean forRouter,
                            final String action) {
        final Pair<String, String> ids = resolveIds(forRouter);

        XMRouterApplication.runOnWorker(new StatTask(ids.first, ids.second) {
            @Override
            public void run() {
                SharedPreferences pref = context.getSharedPreferences(LOG_PREFS_NAME, Context.MODE_PRIVATE);
                final String key = routerPrivateId + " " + routerId + " " + action;
                PreferenceUtil.increment(pref, key);
            }
        });
    }

    /**
     * Overwrites the key with the latest int, so only the last value before an upload is sent.
     */
    @Override
    protected void doRecordValue(final Context context,
                                 final boolean forRouter,
                                 final String action,
                                 final int value) {
        final Pair<String, String> ids = resolveIds(forRouter);
        XMRouterApplication.runOnWorker(new StatTask(ids.first, ids.second) {
            @Override
            public void run() {
                SharedPreferences pref = context.getSharedPreferences(LOG_PREFS_NAME, Context.MODE_PRIVATE);
                final String key = routerPrivateId + " " + routerId + " " + action;
                PreferenceUtil.putIntDirect(pref, key, value);
            }
        });
    }

    /**
     * Counts each action and value pair under its own key; uploadPending can parse this back only
     * when neither part contains a colon or whitespace.
     */
    @Override
    protected void doRecordString(final Context context,
                                  final boolean forRouter,
                                  final String action,
                                  final String value) {
        final Pair<String, String> ids = resolveIds(forRouter);
        XMRouterApplication.runOnWorker(new StatTask(ids.first, ids.second) {
            @Override
            public void run() {
                SharedPreferences pref = context.getSharedPreferences(LOG_PREFS_NAME, Context.MODE_PRIVATE);
                final String key = routerPrivateId + " " + routerId + " :" + action + ":" + value;
                PreferenceUtil.increment(pref, key);
            }
        });
    }

    /**
     * Adds the delimiter followed by the suffix to the text stored under the same key form that
     * doRecord uses.
     */
    @Override
    protected void doRecordAppend(final Context context,
                                  final boolean forRouter,
                                  final String action,
                                  final String suffix,
                                  final String delimiter) {
        final Pair<String, String> ids = resolveIds(forRouter);
        XMRouterApplication.runOnWorker(new StatTask(ids.first, ids.second) {
            @Override
            public void run() {
                SharedPreferences pref = context.getSharedPreferences(LOG_PREFS_NAME, Context.MODE_PRIVATE);
                final String key = routerPrivateId + " " + routerId + " " + action;
                PreferenceUtil.appendString(pref, key, delimiter + suffix);
            }
        });

    }
}
