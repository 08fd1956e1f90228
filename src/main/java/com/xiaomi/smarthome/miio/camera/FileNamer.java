package com.xiaomi.smarthome.miio.camera;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names snapshots and recordings after the time they were taken, IMG_yyyyMMdd_HHmmss or
 * VID_yyyyMMdd_HHmmss; a second name for the same second gets _1, _2 ... so none is overwritten.
 */
class FileNamer {
    private static FileNamer sInstance;

    private final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
    private long lastSecond = -1;
    private int sameSecondCount;

    static synchronized FileNamer getInstance() {
        if (sInstance == null) {
            sInstance = new FileNamer();
        }
        return sInstance;
    }

    synchronized String generateName(long dateTaken, boolean video) {
        String name = (video ? "VID_" : "IMG_") + format.format(new Date(dateTaken));
        long second = dateTaken / 1000;
        if (second == lastSecond) {
            sameSecondCount++;
            return name + "_" + sameSecondCount;
        }
        lastSecond = second;
        sameSecondCount = 0;
        return name;
    }
}
