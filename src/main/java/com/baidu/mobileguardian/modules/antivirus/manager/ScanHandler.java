/*
 * Forwards every message handled on the given looper to its ScanTask's dispatchMessage, so all of
 * that task's message handling runs on that looper's thread.
 */
package com.baidu.mobileguardian.modules.antivirus.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ScanHandler extends Handler {

    final ScanTask task;

    public ScanHandler(ScanTask task, Looper looper) {
        super(looper);
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        task.dispatchMessage(msg);
    }

}
