package com.baidu.mobileguardian.modules.garbageCollector.domain;

import com.baidu.mobileguardian.common.utils.GuardianLog;

/**
 * Statistics of the clean screen. They go to an outside statistics server, so this plain
 * stand-in only writes them to the log.
 */
public class GarbageReporter {
    static final String TAG = "GarbageReport";

    void report(String event, Object... values) {
        StringBuilder sb = new StringBuilder(event);
        for (Object value : values) {
            sb.append(',').append(value);
        }
        GuardianLog.logVerbose(TAG, sb.toString());
    }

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
    public void reportTrashDetail(int group, String code, String name, String trashName, long size) {
        report("trashDetail", group, code, name, trashName, size);
    }
}
