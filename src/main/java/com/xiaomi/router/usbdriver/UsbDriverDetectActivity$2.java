/*
 * Progress-timer callback, run every second by the activity's progress task. It derives a fake
 * install percentage from the time since installStartTime, so it is meaningful only once the
 * status handler has set that start time.
 */
package com.xiaomi.router.usbdriver;

import android.os.Handler;

import com.xiaomi.router.R;
import com.xiaomi.router.common.CheckStatusHandlerTask;

class UsbDriverDetectActivity$2 implements CheckStatusHandlerTask.MyRunnable {
    final UsbDriverDetectActivity activity;

    UsbDriverDetectActivity$2(UsbDriverDetectActivity usbDriverDetectActivity) {
        activity = usbDriverDetectActivity;
    }

    @Override
    public void onTick(Handler handler) {
        // Simulated install progress: 70% plus up to 29% over 20 seconds
        int progress = (int) ((System.currentTimeMillis() - activity.installStartTime) / 20000.0 * 30.0);
        // At 10 s elapsed the value is 15, shown as 85%. From 20 s on it would reach 30 or more,
        // so it stays at 29, shown as 99%.
        if (progress >= 30) {
            progress = 29;
        }
        activity.mCurrentProgress.setText(activity.getString(R.string.usb_driver_detect_activity_progress, Integer.valueOf(progress + 70)));
    }
}
