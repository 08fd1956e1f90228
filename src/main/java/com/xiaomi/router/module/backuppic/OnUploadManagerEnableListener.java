package com.xiaomi.router.module.backuppic;

/**
 * Answers whether uploads to the router can run, and with how many at a time.
 */
public interface OnUploadManagerEnableListener {
    void onEnabled(int maxCount);

    void onFailed();
}
