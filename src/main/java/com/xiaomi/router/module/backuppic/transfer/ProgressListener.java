package com.xiaomi.router.module.backuppic.transfer;

/**
 * File and byte progress listener
 */
public interface ProgressListener {
    /**
     * Succeeded and failed file counts against the current page's total.
     */
    void onFileProgress(int succeed, int failed, int pageTotal);
    /**
     * Bytes transferred against the current page's byte total.
     */
    void onByteProgress(long current, long pageTotal);
}
