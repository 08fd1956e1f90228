/*
 * Wraps the activity's notifyChange so the risk list reload can be handed to runOnUiThread.
 */
package com.baidu.mobileguardian.modules.xiaomi;

class NotifyChangeRunnable implements Runnable {
    final XiaomiSafeScanActivity activity;

    NotifyChangeRunnable(XiaomiSafeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.notifyChange();
    }
}
