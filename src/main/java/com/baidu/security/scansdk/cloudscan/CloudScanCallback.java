package com.baidu.security.scansdk.cloudscan;

import com.baidu.security.scansdk.model.AppInfo;

import java.util.List;

/**
 * Told how a cloud scan goes; called on the main thread.
 */
public interface CloudScanCallback {

    /** The scan starts over count paths. */
    int onStart(int count);

    /** The segment from index first to index last is being scanned. */
    int onProgress(int first, int last);

    /**
     * The scan ended: status 3 finished with the apps, 1 failed and 2 cancelled with a code.
     */
    int onFinish(int status, List<AppInfo> apps, int code);
}
