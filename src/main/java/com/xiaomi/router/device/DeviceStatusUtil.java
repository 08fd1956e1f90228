package com.xiaomi.router.device;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text helpers for device and router status lines.
 */
public class DeviceStatusUtil {

    /**
     * Used when a status snapshot carries no time (0): the current time, in the same form as the
     * reminder's dated lines (a newline, then " MM/dd  aHH:mm:ss ").
     */
    public static String getDefaultTimeText() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(" MM/dd  aHH:mm:ss ", Locale.CHINA);
        return "\n" + dateFormat.format(new Date());
    }
}
