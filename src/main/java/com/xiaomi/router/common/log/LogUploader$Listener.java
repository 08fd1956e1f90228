/*
 * Callback pair reporting whether a log upload succeeded or failed.
 */
package com.xiaomi.router.common.log;

public interface LogUploader$Listener {
    public void onSuccess();
    public void onFailure();
}
