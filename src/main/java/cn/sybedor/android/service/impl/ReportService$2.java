/*
 * Runs the service's store check on a named background thread, which turns stored reports into
 * send-ready files. Any throwable is logged, and the converting flag is cleared under the shared
 * lock in finally so a later trigger can start again.
 */
package cn.sybedor.android.service.impl;

import cn.sybedor.android.log.Log;

class ReportService$2 extends Thread {

    final ReportService reportService;

    ReportService$2(ReportService service) {
        reportService = service;
    }
    
    @Override
    public void run() {
        try {
            setName("Thread-cover_report");
            reportService.doCheckStoreData();
        } catch (Throwable e) {
            Log.error("ReportService", "Failed when cover report.", e);
        } finally {
            synchronized (reportService.mLocker) {
                reportService.mConverting = false;
            }
        }
    }
    
}
