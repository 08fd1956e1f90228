/*
 * Shows a local notification about newly backed-up photos and videos when an upload batch is
 * reported through UploadListener. It returns early when backup settings are missing or the facade
 * is not initialized. Negative counts are clamped to zero, and batches under 20 items are ignored.
 * A static map keyed by router private id is shared by all instances and limits notifications to
 * one per day per router.
 */
package com.xiaomi.router.module.backuppic.feed;

import android.content.Context;

import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.backuppic.BackupFacade;
import com.xiaomi.router.module.backuppic.BackupSettingsStorage;
import com.xiaomi.router.module.localnotifcation.BackupPhotoNotification;
import com.xiaomi.router.module.localnotifcation.NotificationHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class BackupNotifier implements UploadListener {
    /**
     * Last notification time in epoch milliseconds, keyed by router private id. A missing key
     * counts as 0, so the first qualifying batch for a router notifies. The map is held in memory
     * only and starts empty in a new process.
     */
    private static Map<String, Long> lastNotifyTimes = new HashMap<String, Long>();

    @Override
    public void onUploaded(int uploadedPicCount, int uploadedVideoCount) {
        BackupSettingsStorage storage = BackupFacade.getInstance().getBackupSettings();
        if (storage == null) {
            return;
        }
        if (!BackupFacade.getInstance().isInitialized()) {
            return;
        }

        if (uploadedPicCount < 0) {
            uploadedPicCount = 0;
        }
        if (uploadedVideoCount < 0) {
            uploadedVideoCount = 0;
        }

        int count = uploadedPicCount + uploadedVideoCount;
        // Example: 15 photos and 4 videos sum to 19 and are dropped, while 15 and 5 reach 20 and
        // go on.
        if (count < 20) {
            return;
        }

        // notify at most once a day per router
        final String deviceId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        long lastNotifyTime = 0;
        if (lastNotifyTimes.containsKey(deviceId)) {
            lastNotifyTime = lastNotifyTimes.get(deviceId);
        }
        long delta = System.currentTimeMillis() - lastNotifyTime;
        // toDays truncates, so a delta of 23 hours gives 0 and returns, while 24 hours gives 1 and
        // notifies.
        if (TimeUnit.MILLISECONDS.toDays(delta) < 1L) {
            return;
        }
        // The time is stored before the notification call, so the day's slot is taken whatever
        // that call then does.
        lastNotifyTimes.put(deviceId, System.currentTimeMillis());

        Context context = XMRouterApplication.appContext;
        String path = storage.getLocationPath();
        NotificationHelper.notifyWithQuietHours(context, new BackupPhotoNotification(context, path, uploadedPicCount, uploadedVideoCount));
    }
}
