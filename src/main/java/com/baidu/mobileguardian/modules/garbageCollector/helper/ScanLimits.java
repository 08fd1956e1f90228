package com.baidu.mobileguardian.modules.garbageCollector.helper;

/**
 * Limits of the garbage scan screen.
 */
public class ScanLimits {
    /** At most this many installed-app items are reported after a scan. */
    public static final int REPORT_ITEM_COUNT = 5;
    /** Above this found size (bytes) the screen turns red. */
    public static final long RED_THRESHOLD = 100L * 1024 * 1024;
    /** How long (ms) a scan result stays valid as a cache for the next opening. */
    public static final long CACHE_VALID_TIME = 3 * 60 * 1000L;
}
