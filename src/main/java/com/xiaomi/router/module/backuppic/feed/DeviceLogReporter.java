/*
 * Reports finished backups to the router's device log, holding counts back until an hour has
 * passed since the stored feed time. onUploaded clamps negative counts and passes positive totals
 * to reportBackup, which works through a FeedTracker over the current backup settings. Inside the
 * interval, the batch is added to the stored tally and the settings are saved. After the interval,
 * the stored tally plus the batch is posted with the device MAC. On success the tally is reset. On
 * an error, or when no MAC is available, only the batch is added back, with markNowTime false.
 * Every path that changes the tally ends with saveSettings.
 */
package com.xiaomi.router.module.backuppic.feed;

import android.text.TextUtils;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.module.backuppic.BackupFacade;
import com.xiaomi.router.module.backuppic.BackupSettingsStorage;

public class DeviceLogReporter implements UploadListener {

    /**
     * Created on the first report and pointed at the settings object just fetched from
     * BackupFacade on every later report.
     */
    private FeedTracker tracker;

    private void logPayload(final boolean isFirstBackup, final BackupLog payload) {
    }

    /**
     * Preference key that caches the uppercase device MAC between runs.
     */
    public static final String MAC_ADDRESS_KEY = "com.xiaomi.router.deviceapi.macaddress";

    /**
     * Returns the cached MAC if one is stored. Otherwise it reads the Wi-Fi MAC, uppercases it,
     * caches it and returns it. It returns null when neither source has a value, and reportBackup
     * then keeps the counts instead of posting.
     */
    private String getMacAddress() {
        String mac = PreferenceUtil.getString3(XMRouterApplication.appContext, MAC_ADDRESS_KEY, null);
        if (!TextUtils.isEmpty(mac)) {
            return mac.toUpperCase();
        }

        String wifiMac = WifiUtil.getMacAddress(XMRouterApplication.appContext);
        if (!TextUtils.isEmpty(wifiMac)) {
            wifiMac = wifiMac.toUpperCase();
            PreferenceUtil.putString2(XMRouterApplication.appContext, MAC_ADDRESS_KEY, wifiMac);
            return wifiMac;
        }

        return null;
    }

    private void ensureTracker(BackupSettingsStorage storage) {
        if (tracker == null) {
            tracker = new FeedTracker(storage);
        } else {
            tracker.setStorage(storage);
        }
    }

    private void reportBackup(final int uploadedPicCount, final int uploadedVideoCount) {
        BackupSettingsStorage storage = BackupFacade.getInstance().getBackupSettings();
        if (storage == null) {
            return;
        }
        if (!BackupFacade.getInstance().isInitialized()) {
            return;
        }

        ensureTracker(storage);
        if (tracker == null) {
            return;
        }

        // Read before this batch is recorded, so it shows the state before the batch; a stored
        // feed time of 0 means nothing was ever recorded.
        final boolean isFirstBackup = tracker.isNeverBackedUp();

        // accumulate counts until the send interval has passed
        if (!tracker.isIntervalElapsed()) {
            MyLog.info("delay sending feed");
            // The batch goes into storage with markNowTime true, and saveSettings persists it so
            // it survives until the next send.
            tracker.recordUploaded(uploadedPicCount, uploadedVideoCount, true);
            BackupFacade.getInstance().saveSettings(null);
            return;
        }

        BackupLog payload = new BackupLog();
        payload.setFirstBackup(isFirstBackup);
        // Example: 30 pictures held from earlier delayed batches plus 5 in this batch give
        // photoNum 35.
        payload.photoNum = tracker.getPicCount() + uploadedPicCount;
        payload.videoNum = tracker.getVideoCount() + uploadedVideoCount;
        payload.path = storage.getLocationPath();
        payload.routerKey = BackupFacade.getRouterPrivateId();
        if ((payload.photoNum + payload.videoNum) == 0) {
            return;
        }

        ApiRequest.ResponseCallback<EmptyDef> callback = new ApiRequest.ResponseCallback<EmptyDef>() {
            @Override
            public void onError(RouterError routerError) {
                MyLog.error("backup : failed to send device log for {}", routerError);
                // Only this batch is added back, because the earlier counts were never cleared
                // from storage; adding the full payload would count them twice.
                tracker.recordUploaded(uploadedPicCount, uploadedVideoCount, false);
                BackupFacade.getInstance().saveSettings(null);
            }

            @Override
            public void onSuccess(EmptyDef response) {
                MyLog.info("backup : suc to send device log");
                // The tally is cleared only after the router accepts the log, so failed sends keep
                // their counts.
                tracker.resetCounts();
                BackupFacade.getInstance().saveSettings(null);
            }
        };

        String macAddress = getMacAddress();
        MyLog.info("add backup completed device log {}, mac {}", payload.toJson(), macAddress);
        if (macAddress != null) {
            DeviceApi.postDeviceLog(macAddress, payload.toJson(), callback);
        } else {
            // The MAC is unknown, so nothing is posted and the batch is kept exactly as on a send
            // error.
            tracker.recordUploaded(uploadedPicCount, uploadedVideoCount, false);
            BackupFacade.getInstance().saveSettings(null);
        }

        logPayload(isFirstBackup, payload);
    }

    @Override
    public void onUploaded(int uploadedPicCount, int uploadedVideoCount) {
        // Negative counts are logged and treated as zero rather than subtracted from the tally.
        if (uploadedPicCount < 0 || uploadedVideoCount < 0) {
            MyLog.warn("uploaded media count error pic {}, video {}", uploadedPicCount, uploadedVideoCount);
            if (uploadedPicCount < 0) {
                uploadedPicCount = 0;
            }
            if (uploadedVideoCount < 0) {
                uploadedVideoCount = 0;
            }
        }
        int count = uploadedPicCount + uploadedVideoCount;
        // Batches with nothing uploaded never reach reportBackup, so they neither post nor change
        // the stored tally.
        if (count > 0) {
            reportBackup(uploadedPicCount, uploadedVideoCount);
        }
    }
}
