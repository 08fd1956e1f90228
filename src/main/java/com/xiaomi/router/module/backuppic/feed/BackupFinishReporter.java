/*
 * Turns a report of new image and video counts into a local photo-backup notification. It does so
 * only when backup settings exist, the backup facade is initialized, the combined count reaches
 * 20, and the current router has not been notified in the last full day. The last notify time for
 * each router is kept in a static map shared by all instances and keyed by the router's private
 * id.
 */
package com.xiaomi.router.module.backuppic.feed;

import android.content.Context;

import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.backuppic.BackupFacade;
import com.xiaomi.router.module.backuppic.BackupSettingsStorage;
import com.xiaomi.router.module.localnotifcation.LocalNotificationHelper;
import com.xiaomi.router.module.localnotifcation.PhotoBackupNotification;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class BackupFinishReporter implements OnReportListener {
    /**
     * A router with no entry counts as last notified at time 0, so its first report at or above
     * the threshold passes the one-day check.
     */
    private static Map<String, Long> lastReportTimes = new HashMap();

    @Override
    public void onReport(int newImageCount, int newVideoCount) {
        BackupSettingsStorage settings = BackupFacade.getInstance().getBackupSettings();
        if (settings != null && BackupFacade.getInstance().isInitialized()) {
            // Negative counts are clamped before summing, so -30 images and 25 videos give 25 and
            // pass the threshold, where the raw sum of -5 would not.
            if (newImageCount < 0) {
                newImageCount = 0;
            }
            if (newVideoCount < 0) {
                newVideoCount = 0;
            }
            int newPicturesCount = newImageCount + newVideoCount;
            // Images and videos count together, so 12 images and 8 videos reach 20 and qualify.
            if (newPicturesCount >= 20) {
                String routerId = RouterBridge.getInstance().getCurrentRouter().routerPrivateId;
                long lastReportTime = lastReportTimes.containsKey(routerId) ? ((Long) lastReportTimes.get(routerId)).longValue() : 0;
                // notify at most once a day per router
                if (TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - lastReportTime) >= 1) {
                    // The timestamp is stored before the notification call, so the day's slot is
                    // used up whatever notifyIfAllowed then does.
                    lastReportTimes.put(routerId, Long.valueOf(System.currentTimeMillis()));
                    String localDir = settings.getLocationPath();
                    Context context = XMRouterApplication.application;
                    LocalNotificationHelper.notifyIfAllowed(context, new PhotoBackupNotification(context, localDir, newImageCount, newVideoCount));
                }
            }
        }
    }
}
