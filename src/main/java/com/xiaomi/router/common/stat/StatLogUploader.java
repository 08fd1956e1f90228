/*
 * Collects usage statistics locally and uploads them as JSON through DeviceActionClient. Once this
 * class is installed with StatReporter.setInstance, the record methods post a StatTask. That task
 * writes to the LOG_PREFS preferences under a key made from the id type, serial number and event
 * key. uploadStats later groups those entries by id pair and sends one batch per pair, clearing
 * the store only if at least one batch went out. reportItem, reportItems and reportDaily bypass
 * the store and send at once; reportDaily sends a key at most once per calendar day per serial
 * number.
 */
package com.xiaomi.router.common.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.DeviceIdUtils;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.util.VersionUtils;
import com.xiaomi.router.common.util.WifiUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatLogUploader extends StatReporter {

    /**
     * Kept apart from LOG_PREFS so that uploadStats, which removes every LOG_PREFS entry it read,
     * never erases reportDaily's last-sent times.
     */
    public static final String DAILY_PREFS = "stat_logs_daily_items";
    /**
     * These are the id types written into keys and payloads; sendLogs adds phone hardware fields
     * only when the type equals the device value.
     */
    private static final String ID_TYPE_ROUTER = "0";
    private static final String ID_TYPE_DEVICE = "1";
    /**
     * Stored inside LOG_PREFS itself, so uploadStats must skip it while parsing entries and write
     * it again after clearing.
     */
    private static final String LAST_UPLOAD_KEY = "stat_last_upload";
    public static final String LOG_PREFS = "stat_logs";
    private static final String TIMESTAMP_SUFFIX = "_timestamp";

    /**
     * Does nothing off Wi-Fi or within the interval since the last successful upload. Entries
     * whose key doesn't split into exactly three tokens, or whose third token is empty, are never
     * sent but are still removed whenever any batch is sent.
     */
    public static void uploadStats(Context context) {
        if (!WifiUtil.isWifiNetworkConnected(context)) return;
        // Set only when a batch reached sendLogs; if nothing was sent, the stored data and the
        // last upload time stay, so the next call tries again.
        boolean isNeedUpload = false;
        SharedPreferences prefs = context.getSharedPreferences(LOG_PREFS, Context.MODE_PRIVATE);
        long lastUpload = prefs.getLong(LAST_UPLOAD_KEY, 0);
        long now = System.currentTimeMillis();
        // upload at most once every three hours
        if (now - lastUpload > 10800000L) {
            try {
                Pattern delimiter = Pattern.compile("");
                Map<Pair<String, String>, JSONArray> data = new HashMap<>();
                Map<String, ?> sp = prefs.getAll();
                // With no stored entries, data stays empty, no batch is sent and nothing is
                // cleared.
                if (!(sp == null || sp.size() <= 0)) {
                    for (Map.Entry<String, ?> st : sp.entrySet()) {
                        String key;
                        if (!((String) st.getKey()).equals(LAST_UPLOAD_KEY)) {
                            String[] tokens = delimiter.split((CharSequence) st.getKey());
                            if (tokens.length == 3) {
                                // Entries with the same id type and serial number collect into one
                                // JSONArray, because Pair compares both members with equals.
                                Pair<String, String> ids = Pair.create(tokens[0], tokens[1]);
                                JSONArray array = (JSONArray) data.get(ids);
                                if (array == null) {
                                    array = new JSONArray();
                                    data.put(ids, array);
                                }
                                key = tokens[2];
                                if (!TextUtils.isEmpty(key)) {
                                    // A leading colon marks an entry written by recordPair: the
                                    // rest splits on colons into key and value, and the stored
                                    // count goes along. For example ":wifi:on" with a stored 3
                                    // gives putItemWithValue with wifi, on and 3; more or fewer
                                    // colon parts drop the entry.
                                    if (key.startsWith(":")) {
                                        tokens = key.substring(1).split(":");
                                        if (tokens != null && tokens.length == 2) {
                                            putItemWithValue(array, tokens[0], tokens[1], st.getValue());
                                        }
                                    } else {
                                        // Any other entry becomes one key/value item, with the
                                        // stored int, long or string turned to text in putItem.
                                        putItem(array, key, st.getValue());
                                    }
                                }
                            }
                        }
                    }
                }
                Iterator<Map.Entry<Pair<String, String>, JSONArray>> iterator = data.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Pair<String, String>, JSONArray> postData = iterator.next();
                    // The array for a pair is created before its entry is checked, so it can exist
                    // yet stay empty; empty arrays are not sent.
                    if (((JSONArray) postData.getValue()) != null && ((JSONArray) postData.getValue()).length() > 0) {
                        sendLogs((String) ((Pair) postData.getKey()).first, (String) ((Pair) postData.getKey()).second, (JSONArray) postData.getValue());
                        isNeedUpload = true;
                    }
                }
                if (isNeedUpload) {
                    // Removes exactly the keys read at the start, LAST_UPLOAD_KEY included, which
                    // is then rewritten with the time this pass began.
                    SharedPreferences.Editor editor = prefs.edit();
                    for (String key : sp.keySet()) {
                        editor.remove(key);
                    }
                    editor.putLong(LAST_UPLOAD_KEY, now).commit();
                }
            } catch (NumberFormatException e) {
                RouterLog.error9(e);
            } catch (JSONException e2) {
                RouterLog.error9(e2);
            } catch (Exception e3) {
                RouterLog.error9(e3);
            }
        }
    }

    /**
     * The value goes through toString, so a null value throws NullPointerException, which the
     * JSONException handlers do not catch.
     */
    private static void putItem(JSONArray array, String key, Object value) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("", key);
        object.put("", value.toString());
        array.put(object);
    }

    /**
     * Both value and value2 go through toString, so either being null throws NullPointerException.
     */
    private static void putItemWithValue(JSONArray array, String key, Object value, Object value2) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("", key);
        object.put("", value.toString());
        object.put("", value2.toString());
        array.put(object);
    }

    /**
     * For a router, routerPrivateId replaces the id type and routerId replaces the serial number,
     * each only when present; with no router info both stay ID_TYPE_ROUTER. For a device the type
     * is ID_TYPE_DEVICE and the serial is DeviceIdUtils' device id.
     */
    private static Pair<String, String> getIds(boolean isRouter) {
        String idType = ID_TYPE_ROUTER;
        String serialNumber = ID_TYPE_ROUTER;
        if (isRouter) {
            CoreResponseData.RouterInfo router = RouterBridge.getInstance().getRouterInfo();
            if (router != null) {
                if (!TextUtils.isEmpty(router.routerPrivateId)) {
                    idType = router.routerPrivateId;
                }
            }
            if (!(router == null || TextUtils.isEmpty(router.routerId))) {
                serialNumber = router.routerId;
            }
        } else {
            idType = ID_TYPE_DEVICE;
            serialNumber = DeviceIdUtils.getDeviceId(XMRouterApplication.sContext);
        }
        return Pair.create(idType, serialNumber);
    }

    @Override
    protected void recordCount(Context context, boolean isRouter, String key, int count) {
        final Context context2 = context;
        final String str = key;
        final int i = count;
        Pair<String, String> ids = getIds(isRouter);
        StatTask task = new StatTask((String) ids.first, (String) ids.second) {
            @Override
            public void run() {
                PreferenceUtil.putInt2(context2.getSharedPreferences(StatLogUploader.LOG_PREFS, Context.MODE_PRIVATE), this.idType + " " + this.serialNumber + " " + str, i);
            }
        };
        XMRouterApplication.postTask(task);
    }

    @Override
    protected void record(Context context, boolean isRouter, String key) {
        final Context context2 = context;
        final String str = key;
        Pair<String, String> ids = getIds(isRouter);
        StatTask task = new StatTask((String) ids.first, (String) ids.second) {
            @Override
            public void run() {
                PreferenceUtil.increment(context2.getSharedPreferences(StatLogUploader.LOG_PREFS, Context.MODE_PRIVATE), this.idType + " " + this.serialNumber + " " + str);
            }
        };
        XMRouterApplication.postTask(task);
    }

    @Override
    protected void recordTriple(Context context, boolean isRouter, String key, String value, String product) {
        final Context context2 = context;
        final String str = key;
        final String str2 = value;
        final String str3 = product;
        Pair<String, String> ids = getIds(isRouter);
        StatTask task = new StatTask((String) ids.first, (String) ids.second) {
            @Override
            public void run() {
                PreferenceUtil.appendString(context2.getSharedPreferences(StatLogUploader.LOG_PREFS, Context.MODE_PRIVATE), this.idType + " " + this.serialNumber + " " + str, str3 + str2);
            }
        };
        XMRouterApplication.postTask(task);
    }

    @Override
    protected void recordPair(Context context, boolean isRouter, String key, String value) {
        final Context context2 = context;
        final String str = key;
        final String str2 = value;
        Pair<String, String> ids = getIds(isRouter);
        StatTask task = new StatTask((String) ids.first, (String) ids.second) {
            @Override
            public void run() {
                PreferenceUtil.increment(context2.getSharedPreferences(StatLogUploader.LOG_PREFS, Context.MODE_PRIVATE), this.idType + " " + this.serialNumber + ' ' + ':' + str + ':' + str2);
            }
        };
        XMRouterApplication.postTask(task);
    }

    /**
     * A null or empty list sends nothing; otherwise every pair becomes one item and the list goes
     * out as one batch with no storage. The list is read when the task runs, so changing it after
     * this call changes what is sent.
     */
    public static void reportItems(boolean isRouter, final List<Pair<String, Object>> items) {
        if (items != null && items.size() != 0) {
            Pair<String, String> ids = getIds(isRouter);
            XMRouterApplication.postTask(new StatTask((String) ids.first, (String) ids.second) {
                @Override
                public void run() {
                    try {
                        JSONArray array = new JSONArray();
                        for (Pair<String, Object> item : items) {
                            StatLogUploader.putItem(array, (String) item.first, item.second);
                        }
                        StatLogUploader.sendLogs(this.idType, this.serialNumber, array);
                    } catch (JSONException e) {
                        RouterLog.error9(e);
                    }
                }
            });
        }
    }

    /**
     * Sends a single key/value item in a posted task, with no storage and no retry; a null value
     * fails in putItem when the task runs.
     */
    public static void reportItem(boolean isRouter, final String key, final String value) {
        Pair<String, String> ids = getIds(isRouter);
        XMRouterApplication.postTask(new StatTask((String) ids.first, (String) ids.second) {
            @Override
            public void run() {
                try {
                    JSONArray array = new JSONArray();
                    StatLogUploader.putItem(array, key, value);
                    StatLogUploader.sendLogs(this.idType, this.serialNumber, array);
                } catch (JSONException e) {
                    RouterLog.error9(e);
                }
            }
        });
    }

    /**
     * Wraps the items with source, serial number, app version and OS release. The version falls
     * back to 0.0.0 when the package name is not found; an empty OS release or model falls back to
     * a string resource. Device ids add the phone model and a soft serial number; other types add
     * the router model only when the router is found by serial number, and any error there just
     * leaves it out.
     */
    private static void sendLogs(String idType, String serialNumber, JSONArray array) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("data", array);
        object.put("source", "android");
        object.put("serialNumber", serialNumber);
        String version = "0.0.0";
        try {
            version = VersionUtils.getVersionName(XMRouterApplication.sContext);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        object.put("version", version);
        object.put("osVersion", TextUtils.isEmpty(Build.VERSION.RELEASE) ? XMRouterApplication.sContext.getString(R.string.statistics_unknown_os) : Build.VERSION.RELEASE);
        if (idType.equals("1")) {
            object.put("hardware", TextUtils.isEmpty(Build.MODEL) ? XMRouterApplication.sContext.getString(R.string.statistics_unknown_model) : Build.MODEL);
            object.put("softSerialNumber", DeviceIdUtils.getSoftSerialNumber(XMRouterApplication.sContext));
        } else {
            CoreResponseData.RouterInfo routerInfo;
            try {
                routerInfo = RouterBridge.getInstance().getRouterById(serialNumber);
                if (!(routerInfo == null || TextUtils.isEmpty(routerInfo.routerModel))) {
                    object.put("hardware", routerInfo.routerModel);
                }
            } catch (Exception e2) {
            }
        }
        // The reply is discarded, and DeviceActionClient only prints its own failures, so a lost
        // batch goes unnoticed here.
        DeviceActionClient.postDeviceAction(idType, object.toString());
    }

    /**
     * The last send time is kept in DAILY_PREFS under the key text followed by the serial number.
     * A stored zero means never sent; otherwise both times are cut to the start of their local
     * day, so a send at 23:59 still allows another at 00:01.
     */
    public static void reportDaily(boolean isRouter, String key, int value) {
        final String str = key;
        final int i = value;
        Pair<String, String> ids = getIds(isRouter);
        StatTask task = new StatTask((String) ids.first, (String) ids.second) {
            @Override
            public void run() {
                Context context = XMRouterApplication.sContext;
                SharedPreferences prefs = context.getSharedPreferences(StatLogUploader.DAILY_PREFS, Context.MODE_PRIVATE);
                boolean no_pre = prefs.getLong(str + this.serialNumber, 0) == 0;
                if (!no_pre) {
                    DateTime itemSaved = new DateTime(prefs.getLong(str + this.serialNumber, 0)).withTimeAtStartOfDay();
                    DateTime now = DateTime.now().withTimeAtStartOfDay();
                    no_pre = !itemSaved.isEqual(now);
                }
                if (no_pre) {
                    try {
                        JSONArray array = new JSONArray();
                        StatLogUploader.putItem(array, str, Integer.valueOf(i));
                        StatLogUploader.sendLogs(this.idType, this.serialNumber, array);
                        // Saved only after sendLogs returns without throwing, so a send that
                        // throws keeps the old time and a later call the same day tries again.
                        prefs.edit().putLong(str + this.serialNumber, System.currentTimeMillis()).commit();
                    } catch (JSONException e) {
                        RouterLog.error9(e);
                    } catch (Exception e2) {
                        RouterLog.error9(e2);
                    }
                }
            }
        };
        XMRouterApplication.postTask(task);
    }
}
