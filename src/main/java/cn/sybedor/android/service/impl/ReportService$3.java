/*
 * Runs the service's send check on a named background thread, which uploads prepared report files.
 * Any throwable is logged, and the sending flag is cleared under the shared lock in finally so a
 * later trigger can start again.
 */
package cn.sybedor.android.service.impl;

import cn.sybedor.android.log.Log;

class ReportService$3 extends Thread {

    final ReportService reportService;
    
    ReportService$3(ReportService service) {
        reportService = service;
    }
    
    @Override
    public void run() {
        try {
            setName("Thread-send_report");
            reportService.doCheckSendData();
        } catch (Throwable e) {
            Log.error("ReportService", "Failed when send report.", e);
        } finally {
            synchronized (reportService.mLocker) {
                reportService.mSending = false;
            }
        }
    }
    
}
