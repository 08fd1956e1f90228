/*
 * Turns upload progress into device log reports sent through DeviceApi, batching counts so that a
 * request goes out only once an hour has passed since the last recorded feed. Counts that are not
 * sent yet, or whose request fails or has no MAC address, are kept as pending in the settings
 * storage through BackupStats and added to the next report. The router MAC is read from
 * preferences or from the device, and then cached.
 */
package com.xiaomi.router.module.backuppic.report;

import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.module.backuppic.BackupFacade;
import com.xiaomi.router.module.backuppic.BackupSettingsStorage;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;

public class DeviceLogReporter implements UploadProgressListener {

    public static final String MAC_ADDRESS_KEY = "com.xiaomi.router.deviceapi.macaddress";
    private BackupStats statsHelper;

    @Override
    public void onUploadProgress(int pic, int videos) {
        // Negative counts are clamped to 0 with a warning; for example, -2 photos and 3 videos
        // report 0 and 3.
        if (pic < 0 || videos < 0) {
            BackupLogger.logWarn("uploaded media count error pic {}, video {}", pic, videos);
            pic = pic < 0 ? 0 : pic;
            videos = videos < 0 ? 0 : videos;
        }

        int totalCount = pic + videos;
        if (totalCount > 0) {
            reportDeviceLog(pic, videos);
        }
    }

    private void reportDeviceLog(final int uploadPic, final int uploadVideos) {
        BackupSettingsStorage storage = BackupFacade.getInstance().getBackupSettings();
        if (storage == null || !BackupFacade.getInstance().isInitialized()) {
            return;
        }

        ensureStats(storage);
        if (statsHelper == null) {
            return;
        }

        final boolean isFirstBackup = statsHelper.isFirstBackup();
        // Within the hour the current counts are only stored as pending. The first backup is
        // always overdue, so it is sent at once.
        if (!statsHelper.isOverdue()) {
            // Collect the counts and send them together later
            BackupLogger.logDebug("delay sending feed");
            statsHelper.addPending(uploadPic, uploadVideos, true);
            BackupFacade.getInstance().loadSpecificSettings(null);
            return;
        }

        DeviceLogPayload payload = new DeviceLogPayload();
        payload.setFirstBackup(isFirstBackup);
        // The report carries the pending counts plus the current ones. On success pending is
        // cleared; on error the current counts are passed to addPending with reset false.
        payload.photoCount = statsHelper.getPendingPhotoCount() + uploadPic;
        payload.videoCount = statsHelper.getPendingVideoCount() + uploadVideos;
        payload.path = storage.getLocationPath();
        payload.userId = BackupFacade.getRouterPrivateId();

        int count = payload.photoCount + payload.videoCount;
        if (count == 0) {
            return;
        }

        ApiRequest.Callback2 callback = new ApiRequest.Callback2<EmptyDef>() {
            @Override
            public void deliverResponse(EmptyDef result) {
                RouterLog.info("backup : suc to send device log");
                statsHelper.clearPending();
                BackupFacade.getInstance().loadSpecificSettings(null);
            }

            @Override
            public void deliverError(RouterError error) {
                RouterLog.error("backup : failed to send device log for {}", error);
                statsHelper.addPending(uploadPic, uploadVideos, false);
                BackupFacade.getInstance().loadSpecificSettings(null);
            }
        };

        String mac = getRouterMac();
        BackupLogger.logDebug("add backup completed device log {}, mac {}", payload.toJson(), mac);
        // Without a MAC nothing is sent, and the current counts go to addPending as on error.
        if (mac != null) {
            DeviceApi.addDeviceLog(mac, payload.toJson(), callback);
        } else {
            statsHelper.addPending(uploadPic, uploadVideos, false);
            BackupFacade.getInstance().loadSpecificSettings(null);
        }

        handleFirstBackup(isFirstBackup, payload);
    }

    // Cached MAC address first, then the one read from the device (and cache it)
    private String getRouterMac() {
        // Both the stored and the returned values are upper case, so the two sources give the same
        // form; returns null when neither yields a value.
        String mac = PreferenceUtil.getString(XMRouterApplication.sContext, MAC_ADDRESS_KEY, null);
        if (!TextUtils.isEmpty(mac)) {
            return mac.toUpperCase();
        }

        mac = WifiUtil.getMacAddress(XMRouterApplication.sContext);
        if (!TextUtils.isEmpty(mac)) {
            mac = mac.toUpperCase();
            PreferenceUtil.putString(XMRouterApplication.sContext, MAC_ADDRESS_KEY, mac);
            return mac;
        }

        return null;
    }

    private void ensureStats(BackupSettingsStorage storage) {
        // Reuses one BackupStats but points it at the storage fetched for this call.
        if (statsHelper == null) {
            statsHelper = new BackupStats(storage);
        } else {
            statsHelper.setTaskState(storage);
        }
    }

    private void handleFirstBackup(boolean isFirstBackup, DeviceLogPayload payload) {
        if (!isFirstBackup) {
            return;
        }
    }
}
