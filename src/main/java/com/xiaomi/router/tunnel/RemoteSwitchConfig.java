/*
 * Reads an optional JSON object into an enable flag, a date window and two optional limits.
 * isActive checks the flag and the current time against the window, and the getters return a
 * caller default when a limit is unset. A null object leaves the flag false, so the switch is off.
 */
package com.xiaomi.router.tunnel;

import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.router.common.log.RouterLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;
import org.xml.sax.SAXException;

public class RemoteSwitchConfig {

    private static final String TAG = "RemoteSwitchConfig";

    private boolean enabled = false;
    /**
     * -1 means no bound; isActive ignores any bound that is not positive.
     */
    private long startTime = -1;
    private long endTime = -1;
    private int maxCount = -1;
    private long minDelay = -1;

    public RemoteSwitchConfig(JSONObject config) {
        if (config == null) {
            return;
        }

        // A missing "enable" key counts as enabled.
        enabled = config.optBoolean("enable", true);
        try {
            startTime = parseDate(config.optString("startDate"));
            endTime = parseDate(config.optString("endDate"));
        } catch (SAXException e) {
            RouterLog.warn("Unable to parse date: %s", (Object) config.toString());
        }

        maxCount = config.optInt("maxCount", -1);
        minDelay = config.optLong("minDelay", -1);
    }

    public boolean isActive() {
        if (!enabled) {
            return false;
        }

        long now = System.currentTimeMillis();
        if (startTime > 0 && now < startTime) {
            return false;
        }

        // The end bound is exclusive: at exactly endTime the switch is already off.
        if (endTime > 0 && now >= endTime) {
            return false;
        }

        return true;
    }

    public int getMaxCount(int defaultVal) {
        // Any negative value means unset: maxCount -1 with getMaxCount(3) gives 3, while an
        // explicit 0 gives 0.
        return maxCount >= 0 ? maxCount : defaultVal;
    }

    public long getMinDelay(long defaultVal) {
        return minDelay >= 0 ? minDelay : defaultVal;
    }

    /**
     * Reads yyyy-MM-dd as midnight in the Asia/Shanghai zone and returns epoch millis; null, empty
     * or unparseable input yields -1, which isActive ignores.
     */
    public long parseDate(String expireDate) throws SAXException {
        if (TextUtils.isEmpty(expireDate)) {
            return -1;
        }

        GregorianCalendar gc = new GregorianCalendar();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            gc.setTime(sdf.parse(expireDate));
            gc.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            return gc.getTimeInMillis();
        } catch (ParseException e) {
            Log.e(TAG, "Failed to parse date", e);
            return -1;
        }
    }
}
