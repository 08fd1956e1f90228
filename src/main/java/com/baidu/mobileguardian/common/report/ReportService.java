package com.baidu.mobileguardian.common.report;

import android.util.Log;

/**
 * Usage statistics of the guardian. The statistics server is an outside service, so the events
 * are only logged.
 */
public class ReportService {
    private static final String TAG = "ReportService";
    private static final ReportService instance = new ReportService();

    public static ReportService getInstance() {
        return instance;
    }

    public void report(int productId, int what, int count, String... info) {
        StringBuilder sb = new StringBuilder();
        sb.append(productId).append(':').append(what).append(':').append(count);
        if (info != null) {
            for (String s : info) {
                sb.append(':').append(s);
            }
        }
        Log.d(TAG, sb.toString());
    }

    public void reportLevel(int productId, int level) {
        report(productId, 0, level);
    }
}
