/*
 * Wraps up a finished scan on the main screen. If the garbage screen is not the top activity, it
 * flags the notification, shows one with the scanned size and reports a background finish. In
 * every case it shows the settings button, ends keep-screen-on, reports the scan done, notifies
 * the controller and stops the animations and word updates.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view;

import android.view.View;

import com.baidu.mobileguardian.common.AppNotifications;
import com.baidu.mobileguardian.common.utils.GuardianLog;
import com.baidu.mobileguardian.common.utils.TopActivityUtils;

/**
 * 扫描结束
 */
class ScanFinishedTask implements Runnable{
    final GarbageMain main;

    ScanFinishedTask(GarbageMain main) {
        this.main = main;
    }

    @Override
    public void run() {
        //界面不在前台时扫描结束，发垃圾清理通知
        if (!TopActivityUtils.isTopActivity(
                GarbageMain.class.getName(), main)) {
            main.mNotificationShow = true;
            AppNotifications.showGarbageNotification(main.mManager.getScanSize());
            main.mManager.getController().reportBackgroundScanDone();
        }

        main.mSetBtn.setVisibility(View.VISIBLE);
        //扫描后关闭屏幕常亮
        main.stopScreenLight();

        main.mManager.getController().
                reportScanDone("1");
        main.mManager.getController().onScanDone();

        main.mCircleSlowly.cancel();
        main.mLoadingWave.stopAnima();
        main.mUpdateShowWordsStop = true;
        GuardianLog.logVerbose("GarbageMain",
                "scan finished ani");
    }
}
