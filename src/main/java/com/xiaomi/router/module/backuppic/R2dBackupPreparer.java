/*
 * Prepares backups to the router's own storage, keyed by the router private id. When constructed
 * with needTransferPath, requestAuth also fetches storage info, and addParams sends its root path
 * as Transfer-Path. Without it, readiness depends only on reachability and a valid router id, with
 * no network call. isRunning gates settings and params, and the cache-file URL comes from the
 * router id.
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

public class R2dBackupPreparer implements BackupConfig {

    ///////////////////////////////////////////////////////////////
    // fields
    public static final int CACHE_TIMEOUT_MS = 10000;
    /**
     * elapsedRealtime of the last successful fetch, used for the 10000 ms cache window.
     */
    private long lastQueryTime = 0;
    private BackupDefinitions.BackupStorageInfo storageInfo;
    private String routerId;

    private static final String TAG = "BackupConfiguration";
    /**
     * Decides whether storage info is fetched, required by isRunning and sent by addParams.
     */
    private boolean needTransferPath = false;

    R2dBackupPreparer(boolean needTransferPath) {
        this.needTransferPath = needTransferPath;
        RouterLog.info("Construct R1DorR2DBackupPreparer, need transfer path", needTransferPath);
    }

    /**
     * Builds the cache file path from TAG and the router id.
     */
    public static String buildPrefKey(String routerId) {
        return FileUtils.getCacheFilePath(TAG, routerId);
    }

    ///////////////////////////////////////////////////////

    @Override
    public int getCode() {
        return 1;
    }

    @Override
    public String getName(Context context) {
        return DeviceIdUtils.getRouterStorageName(context);
    }

    @Override
    public String getUrl() {
        return buildPrefKey(routerId);
    }

    @Override
    public void addParams(List<NameValuePair> params) {
        // Checks run in order: a transfer path is needed, the preparer is running, and the root
        // path is non-empty. Each failure returns without touching params.
        if (!needTransferPath) {
            RouterLog.warn("Do not need transfer path");
            return;
        }

        if (!isRunning()) {
            BackupLogger.logError("Cannot fill extra upload params for not ready");
            return;
        }
        if (CollectionUtils.isEmpty(storageInfo.rootPath)) {
            BackupLogger.logError("Cannot fill extra upload params, unexpected , root path is empty");
            return;
        }

        BackupLogger.logDebug("R2D fill extra upload param {}", storageInfo.rootPath);
        params.add(new BasicNameValuePair("Transfer-Path", storageInfo.rootPath));

    }

    @Override
    public String getPath() {
        return routerId;
    }

    @Override
    public boolean loadSettings(BackupCommonSettings settings) {
        // Always false.
        return false;
    }

    @Override
    public void applySettings(BackupCommonSettings settings) {
        if (!isRunning()) {
            BackupLogger.logError("R1D not ready : not prepared");
            return;
        }

        // Adds a type-2 entry only when the cache file at getUrl is non-empty and settings has no
        // router backup for this id. Unlike saveSettings, it does not update the backup time.
        if (FileUtils.isNonEmptyFile(getUrl())
                && !settings.hasRouterBackup(routerId)) {
            BackupCommonSettings.StorageIdInfo idSetInfo
                    = new BackupCommonSettings.StorageIdInfo();
            idSetInfo.type = 2;
            idSetInfo.routerId = routerId;
            settings.addBackupIdInfo(idSetInfo);
        }
    }

    @Override
    public boolean setEnabled(boolean enabled) {
        // The argument has no effect. The result is true only when no transfer path is needed.
        return !needTransferPath;
    }

    @Override
    public void saveSettings(BackupCommonSettings settings) {
        if (!isRunning()) {
            return;
        }

        // Records a type-2 entry with no device id, then marks it as backed up now.
        BackupCommonSettings.StorageIdInfo idSetInfo = new BackupCommonSettings.StorageIdInfo();
        idSetInfo.routerId = routerId;
        idSetInfo.usbId = null;
        idSetInfo.type = 2;
        settings.addBackupIdInfo(idSetInfo);
        settings.updateLastBackupTime(idSetInfo);
    }


    @Override
    public void requestAuth(boolean keepPrepared,
                            final BackupConfig.ResultCallback callback) {
        // When a transfer path is needed, fetchStorageInfo clears this unless the cache is used,
        // and a successful fetch restores it.
        routerId = BackupFacade.getRouterPrivateId();

        BackupLogger.logDebug("prepare R1or2D : router ID {}, need transfer path ? {}", routerId, needTransferPath);

        if (needTransferPath) {
            fetchStorageInfo(keepPrepared, new TypedCallback<BackupDefinitions.BackupStorageInfo>() {
                @Override
                public void onSuccess(BackupDefinitions.BackupStorageInfo result) {
                    storageInfo = result;
                    if (callback != null) {
                        if (!BackupFacade.isRouterReachable()) {
                            callback.onFailure(RouterError.NOT_XIAOQIANG);
                        } else if (isRunning()) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure(RouterError.NOT_INITED);
                        }
                    }
                }

                @Override
                public void onError(RouterError error) {
                    RouterLog.debug("failed to prepare for R2D backup -- get storage info, error {}", error);
                    if (callback != null) {
                        callback.onFailure(error);
                    }
                }
            });
        } else {
            // Nothing is fetched. The outcome comes from reachability and the router id alone.
            notifyReadiness(callback);
        }
    }

    public void fetchStorageInfo(boolean keepPrepared,
                                 final TypedCallback<BackupDefinitions.BackupStorageInfo> callback) {

        // Same cache rule as a fresh fetch: asked for, prepared, and under 10000 ms since the last
        // success. Here callback must be non-null.
        if (keepPrepared
                && isRunning()
                && SystemClock.elapsedRealtime() - lastQueryTime < CACHE_TIMEOUT_MS) {
            BackupLogger.logDebug("prepare R2D, use cache {}", storageInfo);
            callback.onSuccess(storageInfo);
            return;
        }

        // Clearing first makes isRunning false while the request is in flight.
        clearState();

        BackupStorageInfoApi.executeStorageInfoRequest(new TypedCallback<BackupDefinitions.BackupStorageInfo>() {
            @Override
            public void onSuccess(BackupDefinitions.BackupStorageInfo backupStorageInfo) {

                lastQueryTime = SystemClock.elapsedRealtime();
                // Only routerId is refreshed here. requestAuth's callback stores the storage info.
                routerId = BackupFacade.getRouterPrivateId();
                if (callback != null) {
                    callback.onSuccess(backupStorageInfo);
                }
                BackupLogger.logDebug("prepare R2D : succeeded to query backup storage info {}, router Id {}",
                        backupStorageInfo, routerId);
            }

            @Override
            public void onError(RouterError routerError) {
                BackupLogger.logError("prepare R2D : failed to query backup storage info {}",
                        routerError);

                if (callback != null) {
                    callback.onError(routerError);
                }
            }
        });
    }

    private void clearState() {
        routerId = null;
        storageInfo = null;
    }

    private void notifyReadiness(BackupConfig.ResultCallback callback) {
        // Reachability is checked first, so an unreachable router reports NOT_XIAOQIANG even when
        // the id is valid. callback must be non-null.
        if (!BackupFacade.isRouterReachable()) {
            callback.onFailure(RouterError.NOT_XIAOQIANG);
            return;
        }
        if (isRunning()) {
            callback.onSuccess();
        } else {
            callback.onFailure(RouterError.NOT_INITED);
        }
    }

    @Override
    public boolean isRunning() {
        // A null, empty or "NoId" router id is never ready. For example, "NoId" gives false. When
        // a transfer path is needed, storage info must also be held.
        boolean ready = CollectionUtils.isNotEmpty(routerId)
                && !routerId.equals("NoId");

        if (needTransferPath) {
            ready &= this.storageInfo != null;
        }

        return ready;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isReady() {
        BackupLogger.logDebug("check R1or2D identifiable {}", routerId);
        // Readiness is the same as isRunning, and fetch errors do not affect it.
        return isRunning();
    }

    @Override
    public String getKey() {
        return routerId;
    }
}
