/*
 * Shows a local backup notification when one progress report carries at least 20 media items. It
 * is limited to once a day per router by a static map of last notify times keyed by router id. The
 * map lives only in memory, so the limit restarts with the process.
 */
package com.xiaomi.router.module.backuppic.report;

import android.content.Context;

import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.backuppic.BackupFacade;
import com.xiaomi.router.module.backuppic.BackupSettingsStorage;
import com.xiaomi.router.module.localnotifcation.BackupNotification;
import com.xiaomi.router.module.localnotifcation.NotificationHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class UploadNotifier implements UploadProgressListener {

    private static Map<String, Long> lastNotifyTimes = new HashMap<String, Long>();

    @Override
    public void onUploadProgress(int pic, int videos) {
        BackupSettingsStorage storage = BackupFacade.getInstance().getBackupSettings();
        if (storage == null || !BackupFacade.getInstance().isInitialized()) {
            return;
        }

        int safePicCount = pic < 0 ? 0 : pic;
        int safeVideoCount = videos < 0 ? 0 : videos;
        int totalCount = safeVideoCount + safePicCount;
        // Example: 15 photos and 4 videos total 19 and are skipped; negative counts count as 0.
        if (totalCount < 20) {
            return;
        }

        // At most one notification per router and day
        final String rid = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        long lastNotify = lastNotifyTimes.containsKey(rid) ? lastNotifyTimes.get(rid) : 0;
        long interval = System.currentTimeMillis() - lastNotify;
        // toDays truncates, so 23 hours gives 0 and is skipped. An unseen router has a time of 0
        // and always passes.
        long days = TimeUnit.MILLISECONDS.toDays(interval);

        if (days < 1) {
            return;
        }

        lastNotifyTimes.put(rid, System.currentTimeMillis());

        Context context = XMRouterApplication.sContext;
        String backupPath = storage.getLocationPath();
        BackupNotification n = new BackupNotification(context, backupPath, safePicCount, safeVideoCount);
        NotificationHelper.notifyWithQuietHours(context, n);
    }
}
