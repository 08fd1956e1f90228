/*
 * Prepares backups to a storage device reached through the router, identified by the deviceId in
 * fetched storage info. requestAuth fetches the info through BackupStorageInfoApi and stores it,
 * reusing it for up to CACHE_TIMEOUT_MS when asked. Once both storageInfo and routerId are set,
 * isRunning is true, and addParams, loadSettings and saveSettings act on them. Before that, those
 * methods return early. The key, path and cache-file URL all derive from the device id.
 */
package com.xiaomi.router.module.backuppic;

import android.content.Context;
import android.os.SystemClock;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BackupDefinitions;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.common.util.DeviceIdUtils;
import com.xiaomi.router.file.mediafilepicker.FileUtils;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class R1cBackupPreparer implements BackupConfig {

    ///////////////////////////////////////////////////////////////
    // fields
    public static final int CACHE_TIMEOUT_MS = 10000;
    /**
     * elapsedRealtime of the last successful fetch, with 0 meaning none yet. It is compared
     * against CACHE_TIMEOUT_MS for cache reuse.
     */
    private long lastQueryTime = 0;
    private BackupDefinitions.BackupStorageInfo storageInfo;
    private String routerId;
    /**
     * Holds the error from the most recent failed fetch. It is reset when a fetch starts and when
     * one succeeds, and isReady reads it.
     */
    private RouterError lastError;

    private static final String TAG = "BackupConfiguration";

    /**
     * Builds the cache file path from TAG and an id. getUrl passes the device id, which is null
     * before storage info is held.
     */
    public static String buildPrefKey(String deviceId) {
        return FileUtils.getCacheFilePath(TAG, deviceId);
    }
    ///////////////////////////////////////////////////////

    @Override
    public String getName(Context context) {
        return DeviceIdUtils.getUsbStorageName(context);
    }

    @Override
    public String getUrl() {
        return buildPrefKey(getKey());
    }

    @Override
    public void addParams(List<NameValuePair> params) {
        // Adds the Transfer-Path pair only when prepared and the root path is non-empty. Otherwise
        // params is left unchanged.
        if (!isRunning()) {
            BackupLogger.logError("Cannot fill extra upload params for not ready");
            return;
        }
        if (CollectionUtils.isEmpty(storageInfo.rootPath)) {
            BackupLogger.logError("Cannot fill extra upload params, unexpected , root path is empty");
            return;
        }

        BackupLogger.logDebug("fill extra upload param {}", storageInfo.rootPath);
        params.add(new BasicNameValuePair("Transfer-Path", storageInfo.rootPath));

    }

    @Override
    public String getPath() {
        return currentDeviceId();
    }

    ////////////////////////////////////////////////////

    @Override
    public int getCode() {
        return 1;
    }

    @Override
    public void requestAuth(boolean keepPrepared, final BackupConfig.ResultCallback callback) {
        // Set here, but fetchStorageInfo clears it unless the cache is used. A successful fetch
        // sets it again.
        routerId = BackupFacade.getRouterPrivateId();
        fetchStorageInfo(keepPrepared, new TypedCallback<BackupDefinitions.BackupStorageInfo>() {
            @Override
            public void onSuccess(BackupDefinitions.BackupStorageInfo result) {
                // Stored before the reachability check, so an unreachable router still leaves the
                // info in place.
                storageInfo = result;
                if (callback != null) {
                    if (!BackupFacade.isRouterReachable()) {
                        BackupLogger.logDebug("prepare R1C, not router wifi");
                        callback.onFailure(RouterError.NOT_XIAOQIANG);
                    } else {
                        callback.onSuccess();
                    }
                }

            }

            @Override
            public void onError(RouterError error) {
                RouterLog.debug("failed to prepare for R1C backup -- get storage info, error {}", error);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    @Override
    public void applySettings(BackupCommonSettings settings) {
    }

    @Override
    public boolean loadSettings(BackupCommonSettings settings) {
        // True only when prepared with a device id, settings holds at least one type-1 entry and
        // none for this device.
        if (!isRunning()
                || CollectionUtils.isEmpty(storageInfo.deviceId)) {
            return false;
        }

        if (settings.countOfType(1) == 0) {
            return false;
        }

        return !settings.hasUsbBackup(storageInfo.deviceId);
    }

    @Override
    public boolean setEnabled(boolean enabled) {
        return false;
    }

    @Override
    public void saveSettings(BackupCommonSettings settings) {
        if (!isRunning()) {
            return;
        }

        // Records a type-1 entry carrying both the router id and the device id, then marks it as
        // backed up now.
        BackupCommonSettings.StorageIdInfo idSetInfo = new BackupCommonSettings.StorageIdInfo();
        idSetInfo.routerId = routerId;
        idSetInfo.usbId = currentDeviceId();
        idSetInfo.type = 1;
        settings.addBackupIdInfo(idSetInfo);
        settings.updateLastBackupTime(idSetInfo);

    }

    //////////////////////////////////////////
    public void fetchStorageInfo(boolean keepPrepared,
                                 final TypedCallback<BackupDefinitions.BackupStorageInfo> callback) {

        // The cache applies only when asked, when prepared and when less than 10000 ms have passed
        // since the last success. For example, a success at 50000 ms followed by a call at 58000
        // ms reuses the cache, and a call at 61000 ms fetches again. Here callback must be
        // non-null.
        if (keepPrepared
                && isRunning()
                && SystemClock.elapsedRealtime() - lastQueryTime < CACHE_TIMEOUT_MS) {
            BackupLogger.logDebug("prepare R1C, use cache {}", storageInfo);
            callback.onSuccess(storageInfo);
            return;
        }

        // Clearing first makes isRunning false while the request is in flight.
        clearState();

        BackupStorageInfoApi.executeStorageInfoRequest(new TypedCallback<BackupDefinitions.BackupStorageInfo>() {
            @Override
            public void onSuccess(BackupDefinitions.BackupStorageInfo backupStorageInfo) {

                lastError = null;
                lastQueryTime = SystemClock.elapsedRealtime();
                // Only routerId is refreshed here. storageInfo is set by the caller's callback, as
                // requestAuth does.
                routerId = BackupFacade.getRouterPrivateId();
                if (callback != null) {
                    callback.onSuccess(backupStorageInfo);
                }
                BackupLogger.logDebug("prepare R1C : succeeded to query backup storage info {}, router Id {}",
                        backupStorageInfo, routerId);
            }

            @Override
            public void onError(RouterError routerError) {
                lastError = routerError;
                BackupLogger.logError("prepare R1C : failed to query backup storage info {}",
                        routerError);

                if (callback != null) {
                    callback.onError(routerError);
                }
            }
        });
    }

    private void clearState() {
        lastError = null;
        routerId = null;
        storageInfo = null;
    }

    @Override
    public boolean isRunning() {
        // Prepared means both storage info and a non-empty router id are held.
        return this.storageInfo != null
                && CollectionUtils.isNotEmpty(this.routerId);
    }


    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isReady() {
        BackupLogger.logDebug("check R1C identifiable {}", lastError);
        // True when prepared, or after a failed fetch whose error is anything except
        // ERROR_DATACENTER_NOT_EXIST_EXT_DEVICE. For example, another fetch error gives true, that
        // error gives false, and no fetch at all gives false.
        return isRunning()
                || this.lastError != null && lastError != RouterError.ERROR_DATACENTER_NOT_EXIST_EXT_DEVICE;
    }

    @Override
    public String getKey() {
        return currentDeviceId();
    }

    private String currentDeviceId() {
        // Null until storage info is held.
        return storageInfo == null ? null : storageInfo.deviceId;
    }
}
