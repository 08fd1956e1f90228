/*
 * Reports usage events of the antivirus scan, update and clean screens through
 * StatReporter.reportEvent. Each method passes its fixed event id, a count, and its own values
 * turned into strings. Scan and update events use ids from 13101 up; clean events use ids from
 * 13201 up.
 */
package com.baidu.mobileguardian.modules.antivirus.helper.util;

import com.baidu.mobileguardian.modules.stat.StatReporter;

/**
 * The antivirus screens' usage events, each under its own event id.
 */
public class ScanStats {
    /**
     * These ids are the values that get reported, so changing one moves later reports to a
     * different event.
     */
    static final int SCAN_START = 13101;
    static final int SCAN_TIME = 13102;
    static final int SCAN_FINISH = 13103;
    static final int SCAN_RESULT = 13104;
    static final int SCAN_EVENT = 13105;
    static final int SCAN_PAIR = 13106;
    static final int SCAN_DETAIL = 13107;
    static final int SCAN_ITEM = 13108;
    static final int UPDATE_DONE = 13109;
    static final int UPDATE_FAIL = 13110;
    static final int UPDATE_CANCEL = 13111;
    static final int RISK_IGNORED = 13112;
    static final int CLEAN_START = 13201;
    static final int CLEAN_END = 13202;
    static final int CLEAN_RESULT = 13203;
    static final int CLEAN_ITEM = 13204;
    static final int CLEAN_FAIL = 13205;
    static final int CLEAN_CANCEL = 13206;

    public static void reportScanStart(String from) {
        StatReporter.reportEvent(SCAN_START, 1, from);
    }

    public static void reportScanTime(long millis) {
        StatReporter.reportEvent(SCAN_TIME, 1, String.valueOf(millis));
    }

    public static void reportScanFinish() {
        StatReporter.reportEvent(SCAN_FINISH, 1);
    }

    /**
     * The result goes out as "1" when a risk was found and "0" otherwise.
     */
    public static void reportScanResult(boolean hasRisk) {
        StatReporter.reportEvent(SCAN_RESULT, 1, hasRisk ? "1" : "0");
    }

    public static void reportScanEvent(String mode) {
        StatReporter.reportEvent(SCAN_EVENT, 1, mode);
    }

    /**
     * Shares SCAN_PAIR with the int overload below, which sends the view code as a decimal string
     * in the key's place.
     */
    public static void reportScanPair(String key, String value) {
        StatReporter.reportEvent(SCAN_PAIR, 1, key, value);
    }

    public static void reportScanPair(int viewCode, String appId) {
        StatReporter.reportEvent(SCAN_PAIR, 1, String.valueOf(viewCode), appId);
    }

    /**
     * Unlike most of the other methods, the count passed is riskCount rather than 1, and the
     * unpause count and elapsed millis follow as strings. For example, 3 risks in 4200 ms gives
     * count 3 with the values unpauseCount and "4200".
     */
    public static void reportScanDetail(String unpauseCount, long millis, int riskCount) {
        StatReporter.reportEvent(SCAN_DETAIL, riskCount, unpauseCount, String.valueOf(millis));
    }

    public static void reportScanItem(String automatic) {
        StatReporter.reportEvent(SCAN_ITEM, 1, automatic);
    }

    public static void reportUpdateDone() {
        StatReporter.reportEvent(UPDATE_DONE, 1);
    }

    public static void reportUpdateFail() {
        StatReporter.reportEvent(UPDATE_FAIL, 1);
    }

    public static void reportUpdateCancel() {
        StatReporter.reportEvent(UPDATE_CANCEL, 1);
    }

    /**
     * Sends the same values as the int overload of reportScanPair, but under RISK_IGNORED.
     */
    public static void reportRiskIgnored(int viewCode, String appId) {
        StatReporter.reportEvent(RISK_IGNORED, 1, String.valueOf(viewCode), appId);
    }

    public static void reportCleanStart() {
        StatReporter.reportEvent(CLEAN_START, 1);
    }

    public static void reportCleanEnd() {
        StatReporter.reportEvent(CLEAN_END, 1);
    }

    /**
     * As in reportScanDetail, count goes out as the event's count and only millis is sent as a
     * string.
     */
    public static void reportCleanResult(long millis, int count) {
        StatReporter.reportEvent(CLEAN_RESULT, count, String.valueOf(millis));
    }

    public static void reportCleanItem(String mode) {
        StatReporter.reportEvent(CLEAN_ITEM, 1, mode);
    }

    public static void reportCleanFail(String mode) {
        StatReporter.reportEvent(CLEAN_FAIL, 1, mode);
    }

    public static void reportCleanCancel(String packageName) {
        StatReporter.reportEvent(CLEAN_CANCEL, 1, packageName);
    }
}
