/*
 * Prepares a backup target whose identity comes from a storage-info query sent to the connected
 * router. prepare first checks that the router is connected. It then calls refreshStorageInfo,
 * which either replays a result younger than ten seconds or clears the state and queries again
 * through StorageChecker. The query result and the router ID are kept in fields that isValid,
 * appendParams, needsBackup, saveSettings and the directory getters read, so these give useful
 * answers only after a successful query. lastError keeps the most recent query failure and feeds
 * isRunning.
 */
package com.xiaomi.router.backup;

import android.content.Context;
import android.os.SystemClock;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.common.util.DeviceIdUtils;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.utils.FileUtil;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class R1CBackupPreparer implements BackupPreparer {

    /**
     * Last storage info the router reported; null before the first successful query and after
     * clearState.
     */
    RouterApi.BackupStorageInfo storageInfo;
    String routerId;
    /**
     * elapsedRealtime of the last successful query, which sets the start of the ten-second cache
     * window; zero until a query succeeds.
     */
    long lastQueryTime = 0;
    /**
     * Error from the last failed query; cleared on success and when a new query starts.
     */
    RouterError lastError;


    @Override
    public String getSummary(Context context) {
        return DeviceIdUtils.getR1CUuid(context);
    }

    @Override
    public int getType() {
        // Type 1 is also the type that saveSettings writes and needsBackup counts.
        return 1;
    }

    @Override
    public void appendParams(List<NameValuePair> params) {
        // The Transfer-Path parameter is added only after a successful query and only when the
        // reported root path is non-empty, so callers cannot assume it is in the list.
        if (!isValid()) {
            L.warn("Cannot fill extra upload params for not ready");
            return;
        }

        if (ContainerUtil.isEmpty(storageInfo.rootPath)) {
            L.warn("Cannot fill extra upload params, unexpected , root path is empty");
            return;
        }

        L.info("fill extra upload param %s",storageInfo.rootPath);
        params.add(new BasicNameValuePair("Transfer-Path", storageInfo.rootPath));
    }

    @Override
    public String getDeviceName() {
        // Returns the storage deviceId, which is null until a query succeeds.
        return getDeviceId();
    }

    @Override
    public void applySettings(BackupCommonSettings settings) {
        return;
    }

    @Override
    public boolean isPrepared() {
        return true;
    }

    @Override
    public boolean isStorageReady(boolean refresh) {
        return false;
    }

    @Override
    public void prepare(boolean refresh, final BackupPreparer$BackupPrepareCallback callback) {
        if (!BackupFacade.isRouterConnected()) {
            L.info("prepare R1C, not router wifi");

            // The router ID is still recorded on this failure path, while storageInfo keeps
            // whatever it held before.
            routerId = BackupFacade.getRouterId();

            callback.onPrepareFailed(RouterError.NOT_XIAOQIANG);
            return;
        }

        // The refresh flag is passed on inverted as useCache, so false lets a recent cached
        // result be reused.
        refreshStorageInfo(!refresh, new AsyncResponseHandler<RouterApi.BackupStorageInfo>() {
            @Override
            public void onSuccess(RouterApi.BackupStorageInfo result) {
                // Assigned here as well, so onPrepared always sees the reported storageInfo.
                storageInfo = result;
                if (callback != null) {
                    callback.onPrepared();
                }
            }

            @Override
            public void onFailure(RouterError error) {
                MyLog.e("failed to prepare for R1C backup -- get storage info, error %s", error);

                if (callback != null) {
                    callback.onPrepareFailed(error);
                }
            }
        });
    }


    /**
     * Example: the last query succeeded at elapsedRealtime 50000 ms. A call at 58000 with useCache
     * true and a valid state gives 8000 < 10000, so the cache is reused; a call at 61000 gives
     * 11000 and queries again. The cache branch calls handler directly, while the query branch
     * checks it for null first.
     */
    public void refreshStorageInfo(boolean useCache, final AsyncResponseHandler<RouterApi.BackupStorageInfo> handler) {

        // cached result is reused for 10 seconds
        if (useCache && isValid()
                && (SystemClock.elapsedRealtime() - lastQueryTime) < (10 * 1000)) {
            L.info("prepare R1C, use cache %s", storageInfo);
            handler.onSuccess(storageInfo);
        } else {
            // State is wiped before the query starts, so isValid is false and getDeviceId returns
            // null while the query is in flight; a failed query leaves the state wiped.
            clearState();

            StorageChecker.queryStorageInfo(new AsyncResponseHandler<RouterApi.BackupStorageInfo>() {
                @Override
                public void onSuccess(RouterApi.BackupStorageInfo result) {
                    // The cache timestamp moves only on success, so failures never open a cache
                    // window.
                    lastQueryTime = SystemClock.elapsedRealtime();
                    lastError = null;

                    // storageInfo and routerId are stored before the handler runs, so isValid()
                    // reflects the fresh query inside it.
                    storageInfo = result;
                    routerId = BackupFacade.getRouterId();

                    if (handler != null) {
                        handler.onSuccess(result);
                    }

                    L.info("prepare R1C : succeeded to query backup storage info %s, router Id %s", result, routerId);
                }

                @Override
                public void onFailure(RouterError error) {
                    lastError = error;
                    L.warn("prepare R1C : failed to query backup storage info %s", error);
                    if (handler != null) {
                        handler.onFailure(error);
                    }
                }
            });
        }
    }

    private void clearState() {
        lastError = null;
        routerId = null;
        storageInfo = null;
    }

    @Override
    public boolean isValid() {
        // Needs both a storage info and a non-empty router ID.
        return storageInfo != null && ContainerUtil.isNotEmpty(routerId);
    }

    @Override
    public String getRemoteDir() {
        return getDeviceId();
    }

    @Override
    public String getLocalDir() {
        // The local config path is keyed by the storage deviceId, so it is built from null when
        // nothing has been queried.
        return getConfigPath(getRemoteDir());
    }

    private String getDeviceId() {
        return storageInfo == null ? null : storageInfo.deviceId;
    }

    /**
     * Uses the same cache-file scheme as R1DBackupPreparer.getConfigPath, keyed here by the
     * storage deviceId.
     */
    public static String getConfigPath(String deviceId) {
        return FileUtil.getCacheFilePath("BackupConfiguration", deviceId);
    }

    @Override
    public boolean needsBackup(BackupCommonSettings settings) {

        // True only when the state is valid, the deviceId is non-empty, the settings hold at least
        // one type 1 entry and none of them already records this deviceId as a USB ID.
        return isValid()
                && !ContainerUtil.isEmpty(storageInfo.deviceId)
                && settings.countByType(1) != 0
                && !settings.hasUsbId(storageInfo.deviceId);
    }

    @Override
    public void saveSettings(BackupCommonSettings settings) {
        // Records router ID and deviceId as a type 1 entry, adding it and then touching it.
        if (isValid()) {
            BackupCommonSettings.StorageIdInfo info = new BackupCommonSettings.StorageIdInfo();
            info.routerId = routerId;
            info.usbId = getDeviceId();
            info.type = 1;

            settings.addStorageInfo(info);
            settings.touchStorageInfo(info);
        }
    }

    @Override
    public boolean isRunning() {
        L.info("check R1C identifiable %s", lastError);
        // True after a successful query, or when the last query failed with any error except
        // ERROR_DATACENTER_NOT_EXIST_EXT_DEVICE; with no query and no error it is false.
        return isValid() || (lastError != null && lastError != RouterError.ERROR_DATACENTER_NOT_EXIST_EXT_DEVICE);
    }

}
