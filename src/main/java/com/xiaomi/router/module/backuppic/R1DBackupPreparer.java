package com.xiaomi.router.module.backuppic;

import android.content.Context;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.common.util.DeviceIdUtils;
import com.xiaomi.router.file.mediafilepicker.FileUtil;
import com.xiaomi.router.module.backuppic.helpers.L;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Backup preparer whose readiness depends only on the router ID, with no USB storage.
 */
public class R1DBackupPreparer implements BackupPreparer {

    private String routerId;

    @Override
    public String getDeviceUuid(Context c) {
        return DeviceIdUtils.getUuid(c);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public boolean isUsbRequired() {
        return false;
    }

    @Override
    public void appendQueryParams(List<NameValuePair> items) {

    }

    @Override
    public boolean isAvailable(boolean useUpnp) {
        return true;
    }

    @Override
    public String getRouterId() {
        return routerId;
    }

    @Override
    public void prepare(boolean useUpnp, BackupPreparer$BackupPrepareCallback callback) {
        // The ID is fetched again on every call, so getRouterId reflects the latest prepare; it
        // stays null until prepare runs.
        routerId = BackupFacade.getRouterId();
        L.info("prepare R1D : router ID {}", routerId);
        // The router-type check comes first, so a wrong router reports NOT_XIAOQIANG even when an
        // ID is present.
        if (!BackupFacade.isXiaoqiangRouter()) {
            callback.onFailure(RouterError.NOT_XIAOQIANG);
        } else {
            if (isPrepared()) {
                callback.onSuccess();
            } else {
                callback.onFailure(RouterError.NOT_INITED);
            }
        }
    }

    @Override
    public boolean isPrepared() {
        // "NoId" is treated like an empty ID: not prepared.
        return ContainerUtil.isNotEmpty(routerId) && !routerId.equals("NoId");
    }

    @Override
    public String getCurrentRouterId() {
        return routerId;
    }

    @Override
    public String getConfigPath() {
        return buildConfigPath(routerId);
    }

    public static String buildConfigPath(String routerId) {
        // Each router's config lives under BackupConfiguration, in a path named by its ID.
        return FileUtil.buildPath("BackupConfiguration", routerId);
    }

    @Override
    public boolean needsStorageInfo(BackupCommonSettings backupCommonSettings) {
        return false;
    }

    @Override
    public void applyStorageInfo(BackupCommonSettings settings) {
        if (!isPrepared()) {
            L.warn("R1D not ready : not prepared");
            return;
        }

        // A storage entry is added only when this router's config file exists and its ID isn't
        // already recorded, so repeat calls add no duplicates.
        if (FileUtil.exists(getConfigPath())) {
            if (!settings.containsStorageId(routerId)) {
                BackupCommonSettings$StorageIdInfo info = new BackupCommonSettings$StorageIdInfo();
                info.type = 2;
                info.routerId = routerId;
                settings.addStorageIdInfo(info);
            }
        }
    }

    @Override
    public void saveStorageIdInfo(BackupCommonSettings settings) {
        if (!isPrepared()) {
            return;
        }
        // Records this router's ID, with no USB ID, and makes it the current storage entry.
        BackupCommonSettings$StorageIdInfo id = new BackupCommonSettings$StorageIdInfo();
        id.routerId = routerId;
        id.usbId = null;
        id.type = 2;
        settings.addStorageIdInfo(id);
        settings.setCurrentStorageIdInfo(id);
    }

    @Override
    public boolean isIdentifiable() {
        L.info("check R1D identifiable {}", routerId);
        return isPrepared();
    }
}
