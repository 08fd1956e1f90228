/*
 * Prepares a backup target identified only by the connected router's ID, with no storage query.
 * prepare reads the router ID from BackupFacade, then checks the connection and the ID. Every
 * other method reads that stored ID, so their results follow the last prepare call. applySettings
 * and saveSettings record the ID in the shared settings as a type 2 entry without a USB ID.
 */
package com.xiaomi.router.backup;

import android.content.Context;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.common.util.DeviceIdUtils;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.utils.FileUtil;

import java.util.List;

import org.apache.http.NameValuePair;

public class R1DBackupPreparer implements BackupPreparer {

    /**
     * Set only by prepare; null before the first call.
     */
    private String routerId;

    @Override
    public String getSummary(Context context) {
        return DeviceIdUtils.getR1DUuid(context);
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public void appendParams(List<NameValuePair> params) {
        return;
    }

    @Override
    public String getDeviceName() {
        return routerId;
    }

    @Override
    public void applySettings(BackupCommonSettings settings) {
        // Adds an entry only when the ID is valid, a local config file for it exists and the
        // settings have no entry with this router ID yet, so repeated calls do not add duplicates.
        if (!isValid()) {
            L.warn("R1D not ready : not prepared");
            return;
        }

        if (!FileUtil.fileExists(getLocalDir())) {
            return;
        }

        if (settings.hasRouterId(routerId)) {
            return;
        }

        BackupCommonSettings.StorageIdInfo info = new BackupCommonSettings.StorageIdInfo();
        info.type = 2;
        info.routerId = routerId;

        settings.addStorageInfo(info);
    }

    @Override
    public boolean isPrepared() {
        return false;
    }

    @Override
    public boolean isStorageReady(boolean refresh) {
        return true;
    }

    @Override
    public void prepare(boolean refresh, BackupPreparer$BackupPrepareCallback callback) {
        // The ID is stored before the connection check, so it is updated even when prepare then
        // fails.
        routerId = BackupFacade.getRouterId();
        L.info("prepare R1D : router ID %s", routerId);

        if (!BackupFacade.isRouterConnected()) {
            callback.onPrepareFailed(RouterError.NOT_XIAOQIANG);
            return;
        }

        if (!isValid()) {
            callback.onPrepareFailed(RouterError.NOT_INITED);
            return;
        }

        callback.onPrepared();
    }

    @Override
    public boolean isValid() {
        // "NoId" is rejected just like a null or empty ID.
        return ContainerUtil.isNotEmpty(routerId) && !routerId.equals("NoId");
    }

    @Override
    public String getRemoteDir() {
        return routerId;
    }

    @Override
    public String getLocalDir() {
        return getConfigPath(routerId);
    }

    public static String getConfigPath(String deviceId) {
        return FileUtil.getCacheFilePath("BackupConfiguration", deviceId);
    }

    @Override
    public boolean needsBackup(BackupCommonSettings settings) {
        return false;
    }

    @Override
    public void saveSettings(BackupCommonSettings settings) {
        if (isValid()) {
            BackupCommonSettings.StorageIdInfo info = new BackupCommonSettings.StorageIdInfo();
            info.routerId = routerId;
            // No USB ID, since this target is identified by the router alone.
            info.usbId = null;
            info.type = 2;

            settings.addStorageInfo(info);
            settings.touchStorageInfo(info);
        }
    }

    @Override
    public boolean isRunning() {
        L.info("check R1D identifiable %s", routerId);
        return isValid();
    }
}
