/*
 * Prepares backups to a router's own storage under the BackupPreparer contract. It tracks the
 * router id and, when needTransferPath is set, the storage info whose root path is sent as a
 * Transfer-Path header on uploads. refresh reads the router id first. With needTransferPath it
 * goes through queryStorageInfo, which either answers from a ten-second cache or clears state and
 * calls BackupStorageQuery. The refresh callback then stores the returned info and reports success
 * or an error. isReady gates fillHttpParams, applySettings, saveSettings and isSupported, so those
 * only act after a successful refresh.
 */
package com.xiaomi.router.module.backuppic;

import android.content.Context;
import android.os.SystemClock;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BackupDefinitions;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.common.util.DeviceIdUtils;
import com.xiaomi.router.file.mediafilepicker.FileUtils2;
import com.xiaomi.router.file.mediafilepicker.RequestCallback;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RouterBackupPreparer implements BackupPreparer {

    /**
     * Builds the cache file path for this router from the fixed key and the router id.
     */
    public static String getConfigKey(String routerId) {
        return FileUtils2.getCacheFilePath(CONFIG_KEY, routerId);
    }

    private static final String CONFIG_KEY = "BackupConfiguration";

    /**
     * storageInfo is only set by the refresh callback and is cleared whenever queryStorageInfo
     * bypasses its cache.
     */
    private BackupDefinitions.BackupStorageInfo storageInfo;
    private String routerId;
    /**
     * Holds the elapsedRealtime of the last successful query; it starts at 0 and is compared
     * against CACHE_EXPIRE_MS.
     */
    private long queryTimeMillis = 0;
    private boolean needTransferPath;
    public static final int CACHE_EXPIRE_MS = 10000;

    RouterBackupPreparer(boolean needTransferPath) {
        this.needTransferPath = needTransferPath;
        MyLog.info("Construct R1DorR2DBackupPreparer, need transfer path", needTransferPath);
    }

    /**
     * Connection is checked before readiness, so a disconnected router yields NOT_XIAOQIANG even
     * when the id and storage info are present.
     */
    private void checkReadyOrFail(PreparerCallback callback) {
        if (!BackupFacade.isRouterWifiConnected()) {
            // 未连上路由器时，不否定R1D/R2D存在，返回NOT_XIAOQIANG
            callback.onError(RouterError.NOT_XIAOQIANG);
            return;
        }

        if (isReady()) {
            callback.onSuccess();
        } else {
            callback.onError(RouterError.NOT_INITED);
        }
    }

    private void clearState() {
        routerId = null;
        storageInfo = null;
    }

    @Override
    public String getDefaultPath(Context context) {
        return DeviceIdUtils.getRouterDefaultPath(context);
    }


    @Override
    public int getStatusCode() {
        return 1;
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public boolean isSettingsApplicable(BackupCommonSettings settings) {
        return false;
    }

    /**
     * Adds the header only when transfer paths are needed, the preparer is ready, and the root
     * path is non-empty; otherwise it logs and leaves the list untouched.
     */
    @Override
    public void fillHttpParams(List<NameValuePair> httpHeaders) {
        if (!needTransferPath) {
            MyLog.info("Do not need transfer path");
            return;
        }
        if (!isReady()) {
            MyLog.error("Cannot fill extra upload params for not ready");
            return;
        }
        if (ContainerUtil.isEmptyText(storageInfo.rootPath)) {
            MyLog.error("Cannot fill extra upload params, unexpected , root path is empty");
            return;
        }
        MyLog.info("R2D fill extra upload param {}", storageInfo.rootPath);
        // The storage root path goes out under the Transfer-Path header name.
        httpHeaders.add(new BasicNameValuePair("Transfer-Path", storageInfo.rootPath));
    }

    @Override
    public void applySettings(BackupCommonSettings commonSettings) {
        if (!isReady()) {
            MyLog.error("R1D not ready : not prepared");
            return;
        }
        String identity = getRouterId();

        // The id entry is added only when FileUtils2 accepts the config path as a non-empty file
        // and the settings lack this router id, so repeated calls add no duplicates.
        if (FileUtils2.isNonEmptyFile(identity)) {
            if (!commonSettings.hasRouterId(routerId))
            {
                BackupCommonSettings.StorageIdInfo info = new BackupCommonSettings.StorageIdInfo();
                info.type = 2;
                info.routerId = routerId;
                commonSettings.addBackupIdInfo(info);
            }
        }
    }

    /**
     * The result depends only on needTransferPath; beforeUpload is ignored.
     */
    @Override
    public boolean isCacheValid(boolean beforeUpload) {
        return !needTransferPath;
    }

    @Override
    public void refresh(boolean forUpload, final PreparerCallback callback) {
        // The router id is refreshed before either branch, so readiness without transfer paths
        // reflects the current id.
        routerId = BackupFacade.getRouterId();
        MyLog.info("prepare R1or2D : router ID {}, need transfer path ? {}", routerId, needTransferPath);

        if (needTransferPath) {
            queryStorageInfo(forUpload, new RequestCallback<BackupDefinitions.BackupStorageInfo>() {
                @Override
                public void onFailure(RouterError error) {
                    MyLog.error("failed to prepare for R2D backup -- get storage info, error {}", error);
                    if (null != callback) {
                        callback.onError(error);
                    }
                }

                @Override
                public void onSuccess(BackupDefinitions.BackupStorageInfo info) {
                    // This stores the info even when the callback is null or the router is no
                    // longer on Wi-Fi.
                    storageInfo = info;
                    if (null != callback) {
                        // This repeats checkReadyOrFail's order, now that storageInfo has been
                        // set.
                        if (!BackupFacade.isRouterWifiConnected()) {
                            // 未连上路由器时，不否定R1D/R2D存在，返回NOT_XIAOQIANG
                            callback.onError(RouterError.NOT_XIAOQIANG);
                        } else if (isReady()) {
                            callback.onSuccess();
                        } else {
                            callback.onError(RouterError.NOT_INITED);
                        }
                    }
                }
            });
        } else {
            checkReadyOrFail(callback);
        }
    }

    @Override
    public boolean isSupported() {
        MyLog.info("check R1or2D identifiable {}", routerId);
        return isReady();
    }

    @Override
    public boolean isReady() {
        // An id of "NoId" counts as absent, as does an empty one.
        boolean rid = ContainerUtil.isNotEmptyText(routerId) && !routerId.equals("NoId");
        // With transfer paths, both a usable id and fetched storage info are required.
        return needTransferPath ? (rid && storageInfo != null) : rid;
    }

    @Override
    public String getRouterId() {
        // This returns the config cache path built from the id, not the raw id that getRouterName
        // returns.
        return getConfigKey(routerId);
    }

    @Override
    public void saveSettings(BackupCommonSettings settings) {
        if (!isReady()) {
            return;
        }

        // Unlike applySettings, this adds the entry without checking hasRouterId, using the same
        // type value 2, and then records its backup time.
        BackupCommonSettings.StorageIdInfo info = new BackupCommonSettings.StorageIdInfo();
        info.routerId = routerId;
        info.usbId = null;
        info.type = 2;
        settings.addBackupIdInfo(info);
        settings.updateBackupTime(info);
    }

    @Override
    public String getRouterName() {
        return routerId;
    }

    @Override
    public String getDeviceName() {
        return  routerId;
    }


    public void queryStorageInfo(boolean useCache, final RequestCallback<BackupDefinitions.BackupStorageInfo> callback) {

        // The cache is used only when asked, when already ready, and within ten seconds: a query
        // at elapsed 50000 ms is reused at 58000 (difference 8000) but not at 61000 (difference
        // 11000). elapsedRealtime is monotonic, so wall-clock changes do not affect this.
        if (useCache && isReady() && ((SystemClock.elapsedRealtime() - queryTimeMillis) < CACHE_EXPIRE_MS)) {
            MyLog.info("prepare R2D, use cache {}", storageInfo);
            callback.onSuccess(storageInfo);
            return;
        }

        // Clearing first makes isReady false until a new id and storage info arrive, so a failed
        // query leaves the preparer unready.
        clearState();
        BackupStorageQuery.queryStorageInfo(new TypedCallback<BackupDefinitions.BackupStorageInfo>() {
            @Override
            public void onFailure(RouterError error) {
                MyLog.error("prepare R2D : failed to query backup storage info {}", error);
                if (null != callback) {
                    callback.onFailure(error);
                }
            }

            @Override
            public void onSuccess(BackupDefinitions.BackupStorageInfo backupStorageInfo) {
                // Only success stamps the time, so failures never extend the cache window.
                queryTimeMillis = SystemClock.elapsedRealtime();
                // The id is read again after the asynchronous query, while storageInfo is left for
                // the caller's callback to set.
                routerId = BackupFacade.getRouterId();
                if (null != callback) {
                    callback.onSuccess(backupStorageInfo);
                }
                MyLog.info("prepare R2D : succeeded to query backup storage info {}, router Id {}", backupStorageInfo, routerId);
            }
        });
    }

}
