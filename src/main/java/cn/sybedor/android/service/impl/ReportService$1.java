/*
 * File filter for pruning copied report logs. It accepts only regular files whose last
 * modification is older than the service's retention duration, which is read fresh on each call.
 */
package cn.sybedor.android.service.impl;

import java.io.File;
import java.io.FileFilter;

class ReportService$1 implements FileFilter {

    final ReportService reportService;
    
    ReportService$1(ReportService service) {
        reportService = service;
    }
    
    @Override
    public boolean accept(File file) {
        return file.isFile()
               && System.currentTimeMillis() - file.lastModified() 
                  > reportService.mReportLogExistDuration;
    }

}
