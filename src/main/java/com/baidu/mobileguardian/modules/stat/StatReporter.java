/*
 * Logs each stat event or level as a debug line and forwards it to ReportService with the fixed
 * first argument 4094.
 */
package com.baidu.mobileguardian.modules.stat;

import com.baidu.mobileguardian.common.report.ReportService;
import com.baidu.mobileguardian.common.utils.GuardianLog;

public class StatReporter {

    public static void reportEvent(int what, int nCount, String... info) {
        // For example, reportEvent(2006, 1, "7", "pkg") logs "cmdId = 2006,nCount = 1,7,pkg".
        String message = "cmdId = " + what + ",nCount = " + nCount;
        for(String str : info) {
            message += ",";
            message += str;
        }
        
        GuardianLog.logDebug("ReportData", message);

        ReportService.getInstance().report(4094, what, nCount, info);
    }

    public static void reportLevel(int level) {
        GuardianLog.logDebug("ReportData", "doReportLevel = " + level);
        ReportService.getInstance().reportLevel(4094, level);
    }
}
