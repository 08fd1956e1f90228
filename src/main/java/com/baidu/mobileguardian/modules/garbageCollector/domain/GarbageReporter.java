/*
 * Turns each clean-screen event into one StatReporter.reportEvent call: each wrapper names its
 * event and passes its values, and report flattens them into a string array. GarbageController
 * extends this class and overrides reportStartFrom, so a manager's reporter also records where the
 * screen was opened from.
 */
package com.baidu.mobileguardian.modules.garbageCollector.domain;

import com.baidu.mobileguardian.modules.stat.StatReporter;

/**
 * Usage events of the clean screen. Each goes on to the guardian's statistics (StatReporter) under
 * the clean screen's event id, with the event's name and then its values as the event's info.
 */
public class GarbageReporter {
    /** The clean screen's event id (the clean-up module's are in the 2000s: 2006 its protected-app list). */
    static final int EVENT_ID = 2001;

    /**
     * The info array is one longer than the values, with the event name first; each value goes
     * through String.valueOf, so numbers become decimal text and a null becomes "null". Example:
     * report("installedScan", 1200, 4096) sends {"installedScan", "1200", "4096"}.
     */
    void report(String event, Object... values) {
        String[] info = new String[values.length + 1];
        info[0] = event;
        for (int i = 0; i < values.length; i++) {
            info[i + 1] = String.valueOf(values[i]);
        }
        StatReporter.reportEvent(EVENT_ID, 1, info);
    }

    /**
     * The wrappers differ only in event name and values; an event with no values sends a
     * one-element array holding just its name.
     */
    public void reportStartFrom(String from) { report("startFrom", from); }
    public void reportExit(String code) { report("exit", code); }
    public void reportScanningExit(String code) { report("scanningExit", code); }
    public void reportScanResultExit(String code) { report("scanResultExit", code); }
    public void reportCleaningExit(String code) { report("cleaningExit", code); }
    public void reportCleanResultExit(String code) { report("cleanResultExit", code); }
    public void reportInitTime(long time) { report("initTime", time); }
    public void reportNotificationClick() { report("notificationClick"); }
    public void reportNotificationIgnored() { report("notificationIgnored"); }
    public void reportScanning() { report("scanning"); }
    public void reportScanResult() { report("scanResult"); }
    public void reportCleaning() { report("cleaning"); }
    public void reportCleanResult(String code) { report("cleanResult", code); }
    public void reportScanTime(long time) { report("scanTime", time); }
    public void reportInstalledScanFinished(long time, long size) { report("installedScan", time, size); }
    public void reportInstalledItem(String pkg, long size) { report("installedItem", pkg, size); }
    public void reportUninstalledScanFinished(long time, long size) { report("uninstalledScan", time, size); }
    public void reportFileScanFinished(long time, long size) { report("fileScan", time, size); }
    public void reportBackProgressScanFinished(long time, long size, int count) { report("backScan", time, size, count); }
    public void reportAdCardShow(int viewCode, String appId) { report("adCardShow", viewCode, appId); }
    public void reportAdClick(int viewCode, String appId) { report("adClick", viewCode, appId); }
    public void reportMainAction(String code) { report("mainAction", code); }
    public void reportEntryAction(String code) { report("entryAction", code); }
    public void reportScanDone(String code) { report("scanDone", code); }
    public void reportBackgroundScanDone() { report("backgroundScanDone"); }
    public void reportCleanDone(String code) { report("cleanDone", code); }
    /**
     * Sends six strings: the event name, then group, code, name, trash name and size, in that
     * order.
     */
    public void reportTrashDetail(int group, String code, String name, String trashName, long size) {
        report("trashDetail", group, code, name, trashName, size);
    }
}
