/*
 * Loads the router's list of time zones from a JSON asset that matches the device locale, and
 * caches it in a lazily created singleton for the whole process. Callers go through getInstance
 * and then getTimezones, which reuses the cached list unless it is missing or empty or the locale
 * has changed since the last load. Chinese locales pick a regional asset, other locales use their
 * two-letter prefix, and a failed read falls back to English.
 */
package com.xiaomi.router.setting.timezone;

import android.content.Context;

import com.google.gson.JsonParser;
import com.xiaomi.router.common.api.model.TimeZoneData;
import com.xiaomi.router.common.api.util.GsonUtils;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class TimezoneBridge {

    private List<TimeZoneData> timezones;
    private Context context;
    private String language;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object.
     */
    private static volatile TimezoneBridge instance;

    public static TimezoneBridge getInstance() {
        if (instance == null) {
            synchronized (TimezoneBridge.class) {
                if (instance == null) {
                    instance = new TimezoneBridge(XMRouterApplication.appContext);
                }
            }
        }
        return instance;
    }

    private TimezoneBridge(Context context) {
        this.context = context;
    }

    public List<TimeZoneData> getTimezones() {
        // language holds the locale used for the last load, so a case-insensitive mismatch forces
        // a reload.
        if (timezones == null || timezones.isEmpty() || !DisplayUtil.getLocale().equalsIgnoreCase(language)) {
            return loadTimezones();
        } else {
            return timezones;
        }
    }

    public List<TimeZoneData> loadTimezones() {
        String timezoneJson;
        try {
            if (DisplayUtil.getLocale().startsWith("zh")) {
                timezoneJson = DisplayUtil.readAssetFile(
                        context, "timezone/timezone_new_" + resolveLanguage() + ".json", null);
            } else {
                // For example, locale "fr_FR" reads "timezone/timezone_new_fr.json"; a locale
                // shorter than two characters makes substring throw, which the catch handles.
                timezoneJson = DisplayUtil.readAssetFile(
                        context, "timezone/timezone_new_" +
                                DisplayUtil.getLocale().substring(0, 2) + ".json", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.error("timezone no support this language,setting english(en) ,and error is ,{}!", e.toString());
            timezoneJson = DisplayUtil.readAssetFile(
                    context, "timezone/timezone_new_" + "en" + ".json", null);
        }

        // Only the "tz" member is kept, and it is serialized back to text so Gson can bind it as a
        // list.
        String tzJsonArray = new JsonParser().parse(timezoneJson).getAsJsonObject()
                .get("tz").toString();

        List<TimeZoneData> timeZoneDatas;
        try {
            timeZoneDatas = GsonUtils.getGson().fromJson(tzJsonArray, new com.google.gson.reflect.TypeToken<List<TimeZoneData>>() {
            }.getType());
        } catch (Exception e1) {
            MyLog.error("TimezoneBridge data json Exception:,{}!", e1.toString());
            // An unparseable array leaves an empty list, which getTimezones treats as a cache
            // miss, so the next call loads again.
            timeZoneDatas = new ArrayList<>();
        }
        language = DisplayUtil.getLocale();
        timezones = timeZoneDatas;
        return  timezones;
    }

    private Object resolveLanguage() {
        // Any Chinese locale other than these three maps to "zh_CN"; for example, "zh_SG" reads
        // timezone_new_zh_CN.json.
        if(!DisplayUtil.getLocale().contains("zh_CN")
                && !DisplayUtil.getLocale().contains("zh_HK")
                && !DisplayUtil.getLocale().contains("zh_TW")) {
            return "zh_CN";
        }
        return DisplayUtil.getLocale();
    }
}
