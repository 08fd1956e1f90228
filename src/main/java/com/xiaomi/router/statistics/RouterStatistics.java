/*
 * Records usage events and sends them to a statistics endpoint as JSON batches tagged with a
 * source identity. The doRecord* overrides queue work on XMRouterApplication.execute2 that stores
 * values under "<sourceType> <serialNumber> <event>" keys in the "stat_logs" preferences.
 * uploadStats later groups those entries by source and serial, sends one batch per group and
 * clears the store. reportEvent, reportList and reportDaily skip the store and send at once,
 * reportDaily at most once per calendar day per key and serial. getIdentityPair picks the identity
 * on every path, and sendBatch adds app, OS and hardware details before handing the JSON to
 * StatisticsApi.post.
 */
package com.xiaomi.router.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;

import com.xiaomi.router.R;
import com.xiaomi.router.api.RouterApi.RouterInfo;
import com.xiaomi.router.api.RouterApi.RouterModel;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.util.DeviceIdUtils;
import com.xiaomi.router.common.PreferenceUtils;
import com.xiaomi.router.common.StatisticUtils;
import com.xiaomi.router.common.log.MyLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouterStatistics extends StatisticUtils {

    /**
     * Uploads the stored events only when more than three hours have passed since the last
     * successful upload. The timestamp is written only after a batch is sent, so an empty store
     * leaves it unchanged and the next call checks again. Example: key "1 SN42 open_app" with
     * value 5 becomes item {"t":"open_app","v":"5"} in the batch for ("1","SN42").
     */
    public static void uploadStats(Context context) {
        SharedPreferences sp = context.getSharedPreferences("stat_logs", Context.MODE_PRIVATE);
        // The default 0 makes the very first call pass the interval check.
        long lastUploadTime = sp.getLong("stat_last_upload", 0);
        long systemTime = System.currentTimeMillis();
        // interval: 3 hours
        if (systemTime - lastUploadTime > 3 * 60 * 60 * 1000) {
            try {
                boolean success = false;
                // Splits on runs of whitespace, so an event name or identity containing a space
                // yields more than three parts and that entry is skipped.
                Pattern pattern = Pattern.compile("\\s+");
                Map<Pair<String, String>, JSONArray> dataMap = new HashMap<Pair<String, String>, JSONArray>();
                Map<String, ?> all = sp.getAll();
                if (all != null && all.size() > 0) {
                    for (Map.Entry<String, ?> entry : all.entrySet()) {
                        // The timestamp entry shares the file with event data and must be kept out
                        // of the grouping.
                        if (!entry.getKey().equals("stat_last_upload")) {
                            // stored keys look like "<sourceType> <serialNumber> <event>"
                            String[] keys = pattern.split(entry.getKey());
                            if (keys.length == 3) {
                                Pair<String, String> p = Pair.create(keys[0], keys[1]);
                                JSONArray array = dataMap.get(p);
                                if (array == null) {
                                    array = new JSONArray();
                                    dataMap.put(p, array);
                                }
                                addItem(array, keys[2], entry.getValue());
                            }
                        }
                    }
                }
                // One sendBatch call per distinct (sourceType, serialNumber) pair. success only
                // means a non-empty batch was passed on, because sendBatch does not report the
                // HTTP result.
                for (Map.Entry<Pair<String, String>, JSONArray> entry : dataMap.entrySet()) {
                    JSONArray array = entry.getValue();
                    if (array != null && array.length() > 0) {
                        sendBatch(entry.getKey().first, entry.getKey().second, array);
                        success = true;
                    }
                }

                // Removes every key from the getAll snapshot, including malformed ones that were
                // skipped, then writes the new upload time; commit writes synchronously.
                if (success) {
                    SharedPreferences.Editor editor = sp.edit();
                    for (String key : all.keySet()) {
                        editor.remove(key);
                    }
                    editor.putLong("stat_last_upload", systemTime).commit();
                }
            } catch (NumberFormatException e) {
                MyLog.error(e);
            } catch (JSONException e) {
                MyLog.error(e);
            } catch (Exception e) {
                MyLog.error(e);
            }
        }
    }

    /**
     * Each item is an object {"t": event, "v": value as string}; an Integer 3 becomes "3", so
     * every value in a batch is a string.
     */
    private static void addItem(JSONArray array, String event, Object value)
            throws JSONException {
        JSONObject item = new JSONObject();
        item.put("t", event);
        item.put("v", value.toString());
        array.put(item);
    }

    /**
     * Returns (sourceType, serialNumber). For the current router these are its private id and id,
     * each falling back to "0" on its own when router info is missing or the field is empty;
     * otherwise they are "1" and this device's serial number. sendBatch keys on sourceType "1" to
     * add phone hardware fields.
     */
    private static Pair<String, String> getIdentityPair(boolean myRouter) {
        String sourceType = "0";
        String serialNumber = "0";
        if (myRouter) {
            RouterInfo routerinfo = XMRouterApplication.routerManager.getRouterInfo();
            if (routerinfo != null && !(TextUtils.isEmpty(routerinfo.routerPrivateId)))
                sourceType = routerinfo.routerPrivateId;
            if (routerinfo != null && !(TextUtils.isEmpty(routerinfo.routerId)))
                serialNumber = routerinfo.routerId;
        } else {
            sourceType = "1";
            serialNumber = DeviceIdUtils.getSerialNumber(GlobalData.getApp());
        }
        return Pair.create(sourceType, serialNumber);
    }

    /**
     * Overwrites the stored int for this key, so only the last value before an upload is sent. The
     * identity is resolved on the calling thread; the write runs later on the execute2 executor.
     */
    @Override
    protected void doRecordEventWithValue(final Context context, boolean myRouter, final String eventName,
                                          final int value) {
        final Pair<String, String> pair = getIdentityPair(myRouter);
        XMRouterApplication.execute2(new StatisticsRunnable(pair.first, pair.second) {
            @Override
            public void run() {
                PreferenceUtils.commitInt(context.getSharedPreferences("stat_logs",
                                Context.MODE_PRIVATE), sourceType + " " + serialNumber + " " + eventName, value
                );
            }
        });
    }

    /**
     * Hands the key to PreferenceUtils.incrementCounter on the execute2 executor; whatever is
     * stored there is sent later by uploadStats.
     */
    @Override
    protected void doRecordEvent(final Context context, boolean myRouter, final String eventName) {
        final Pair<String, String> pair = getIdentityPair(myRouter);
        XMRouterApplication.execute2(new StatisticsRunnable(pair.first, pair.second) {
            @Override
            public void run() {
                PreferenceUtils.incrementCounter(context.getSharedPreferences("stat_logs",
                                Context.MODE_PRIVATE),
                        sourceType + " " + serialNumber + " " + eventName);
            }
        });
    }

    /**
     * Stores extra2 followed by extra1 through PreferenceUtils.appendString; for example, extra1
     * "a" and extra2 "b" give "ba".
     */
    @Override
    protected void doRecordEventWithExtras(final Context context, boolean myRouter, final String eventName,
                                           final String extra1, final String extra2) {
        final Pair<String, String> pair = getIdentityPair(myRouter);
        XMRouterApplication.execute2(new StatisticsRunnable(pair.first, pair.second) {
            @Override
            public void run() {
                PreferenceUtils.appendString(context.getSharedPreferences("stat_logs",
                                Context.MODE_PRIVATE), sourceType + " " + serialNumber + " " + eventName,
                        extra2 + extra1);
            }
        });
    }

    /**
     * Sends the list at once as one batch, and a null or empty list returns before any work.
     * Restricted events are filtered inside the runnable, so GlobalData.experienceImprove is read
     * when the task runs, and nothing is sent if every item was filtered out.
     */
    public static void reportList(boolean myRouter, final List<Pair<String, Object>> list) {
        if (list == null || list.size() == 0)
            return;

        final Pair<String, String> pair = getIdentityPair(myRouter);
        XMRouterApplication.execute2(new StatisticsRunnable(pair.first, pair.second) {
            @Override
            public void run() {
                try {
                    JSONArray array = new JSONArray();
                    for (Pair<String, Object> p : list) {
                        if (!GlobalData.experienceImprove && restrictedEvents.contains(p.first)) {
                            continue;
                        }
                        addItem(array, p.first, p.second);
                    }
                    if (array.length() != 0) {
                        sendBatch(sourceType, serialNumber, array);
                    }
                } catch (JSONException e) {
                    MyLog.error(e);
                }
            }
        });
    }

    /** Records one occurrence of the event key. */
    public static void logEvent(boolean myRouter, String key) {
        reportEvent(myRouter, key, "1");
    }

    /**
     * This and the other overloads below that pass "1" send immediately through reportEvent
     * instead of counting in the "stat_logs" store.
     */
    public static void logEvent(Context context, boolean myRouter, String key) {
        reportEvent(myRouter, key, "1");
    }

    public static void trackEvent(Context context, boolean myRouter, String key) {
        reportEvent(myRouter, key, "1");
    }

    /** Records count occurrences of the event key. */
    public static void trackEvent(Context context, boolean myRouter, String key, int count) {
        // A count of 3 is sent as value "3".
        reportEvent(myRouter, key, String.valueOf(count));
    }

    /** Records the event key with value; separator is how the statistics join several values. */
    public static void trackEvent(Context context, boolean myRouter, String key, String value, String separator) {
        reportEvent(myRouter, key, value);
    }

    public static void recordCountEvent(Context context, boolean myRouter, String key) {
        reportEvent(myRouter, key, "1");
    }

    public static void recordValueEvent(Context context, boolean myRouter, String key, String value, String separator) {
        reportEvent(myRouter, key, value);
    }

    public static void reportEventWithExtras(Context context, boolean myRouter, String key, String value, String separator) {
        reportEvent(myRouter, key, value);
    }

    /**
     * Sends a single-item batch immediately. Unlike in reportList, the restriction check happens
     * on the calling thread, so a restricted key never reaches the executor.
     */
    public static void reportEvent(boolean myRouter, final String key, final String value) {
        final Pair<String, String> pair = getIdentityPair(myRouter);
        if (!GlobalData.experienceImprove && restrictedEvents.contains(key)) {
            return;
        }

        XMRouterApplication.execute2(new StatisticsRunnable(pair.first, pair.second) {
            @Override
            public void run() {
                try {
                    JSONArray array = new JSONArray();
                    addItem(array, key, value);
                    sendBatch(sourceType, serialNumber, array);
                } catch (JSONException e) {
                    MyLog.error(e);
                }
            }
        });
    }

    /**
     * Wraps the items with source, serial number, app version and OS version. For sourceType "1"
     * it adds the phone model and soft serial number; otherwise it adds the router hardware name.
     * sourceType is passed to StatisticsApi.post as its device id, so it selects both the URL path
     * and the encryption key.
     */
    private static void sendBatch(String sourceType, String serialNumber, JSONArray array) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("data", array);
        object.put("source", "android");
        object.put("serialNumber", serialNumber);
        String packageVersion = "0.0.0";
        try {
            // If the package lookup fails, the version stays "0.0.0".
            packageVersion = GlobalData.getApp().getPackageManager().getPackageInfo(GlobalData.getApp().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        object.put("version", packageVersion);
        object.put("osVersion", TextUtils.isEmpty(android.os.Build.VERSION.RELEASE) ? GlobalData.getApp().getString
                (R.string.tech_null) : android.os.Build.VERSION.RELEASE);
        if (sourceType.equals("1")) {
            object.put("hardware", TextUtils.isEmpty(android.os.Build.MODEL) ? GlobalData.getApp().getString(2131232243)
                    : android.os.Build.MODEL);
            object.put("softSerialNumber", DeviceIdUtils.getSoftSerialNumber(GlobalData.getApp()));
        } else {
            try {
                // Any model other than R1CM is reported as "R1D"; if the lookup throws, "hardware"
                // is left out of the payload.
                RouterModel model = XMRouterApplication.routerManager.getRouterModelById(serialNumber);
                if (model == RouterModel.R1CM) {
                    object.put("hardware", "R1CM");
                } else {
                    object.put("hardware", "R1D");
                }
            } catch (Exception e) {
            }
        }

        StatisticsApi.post(sourceType, object.toString());
    }

    /**
     * Sends key with value at most once per local calendar day per key and serial. Example: a last
     * report at 23:50 yesterday and a call at 00:10 today give start-of-day dates of yesterday and
     * today, so it reports; a second call at 09:00 finds both dates on today and sends nothing.
     */
    public static void reportDaily(boolean myRouter, final String key, final int value) {
        final Pair<String, String> pair = getIdentityPair(myRouter);
        XMRouterApplication.execute2(new StatisticsRunnable(pair.first, pair.second) {
            @Override
            public void run() {
                SharedPreferences sp = GlobalData.getApp()
                        .getSharedPreferences("stat_logs_daily_items", Context.MODE_PRIVATE);
                // The preference key joins key and serialNumber with no separator, and it lives in
                // a file separate from "stat_logs".
                long lastReportTime = sp.getLong(key + serialNumber, 0);
                // A stored time of 0 means never reported, so it reports now.
                boolean shouldReport = lastReportTime == 0;
                if (!shouldReport) {
                    DateTime currentDT = DateTime.now().withTimeAtStartOfDay();
                    DateTime lastDT = new DateTime(lastReportTime).withTimeAtStartOfDay();
                    // A stored time on a later day than today, e.g. after a clock change, is not
                    // before today and suppresses the report.
                    if (lastDT.isBefore(currentDT)) {
                        shouldReport = true;
                    } else {
                        shouldReport = false;
                    }
                }
                if (shouldReport) {
                    try {
                        JSONArray array = new JSONArray();
                        addItem(array, key, value);
                        sendBatch(sourceType, serialNumber, array);
                        // The time is saved only after sendBatch returns without throwing, so a
                        // failed build leaves the next call free to try again the same day.
                        sp.edit().putLong(key + serialNumber, System.currentTimeMillis()).commit();
                    } catch (JSONException e) {
                        MyLog.error(e);
                    } catch (Exception e) {
                        MyLog.error(e);
                    }
                }
            }
        });
    }
}
