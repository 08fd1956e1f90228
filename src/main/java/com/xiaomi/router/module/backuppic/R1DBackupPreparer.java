/*
 * Prepares photo backup to a target identified by the router's private id rather than by a USB
 * disk. prepare stores that id, and isPrepared is true only when the id is non-empty and not
 * "NoId". The readiness checks and both settings methods depend on isPrepared, so prepare must run
 * before them. The backup settings live in a storage file named after the router id, which is also
 * returned as the URL, while the same id serves as device id and database id.
 */
package com.xiaomi.router.module.backuppic;

import android.content.Context;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.common.util.DeviceIdUtils;
import com.xiaomi.router.file.mediafilepicker.FileUtil;
import com.xiaomi.router.backup.helpers.L;

import java.util.List;

import org.apache.http.NameValuePair;

public class R1DBackupPreparer implements BackupPreparer {

    /**
     * Null until prepare runs, so every isPrepared check fails before then.
     */
    private String routerId;

    public String getDeviceUuid(Context c) {
        return DeviceIdUtils.getUuid(c);
    }

    @Override
    public int getState() {
        return 1;
    }

    public boolean isUsbRequired() {
        return false;
    }

    @Override
    public void addParams(List<NameValuePair> items) {

    }

    @Override
    public boolean checkReady(boolean useUpnp) {
        return true;
    }

    public String getRouterId() {
        return routerId;
    }

    @Override
    public void prepare(boolean useUpnp, BackupPreparer$BackupPrepareCallback callback) {
        // The id is stored before the router check, so it is set even when preparation then fails.
        routerId = BackupFacade.getRouterPrivateId();
        L.info("prepare R1D : router ID {}", routerId);
        if (!BackupFacade.isXiaoqiangRouter()) {
            callback.onPrepareFailed(RouterError.NOT_XIAOQIANG);
        } else {
            // When the router check passes, the outcome depends only on whether a usable id was
            // obtained.
            if (isPrepared()) {
                callback.onPrepared();
            } else {
                callback.onPrepareFailed(RouterError.NOT_INITED);
            }
        }
    }

    @Override
    public boolean isPrepared() {
        // "NoId" is treated the same as a missing id.
        return ContainerUtil.isNotEmpty(routerId) && !routerId.equals("NoId");
    }

    public String getCurrentRouterId() {
        return routerId;
    }

    @Override
    public String getSettingsFile() {
        return buildConfigPath(routerId);
    }

    /**
     * Joins the fixed name "BackupConfiguration" with the router id, so each router gets its own
     * settings file.
     */
    public static String buildConfigPath(String routerId) {
        return FileUtil.getStorageFile("BackupConfiguration", routerId);
    }

    public boolean needsStorageInfo(BackupCommonSettings backupCommonSettings) {
        return false;
    }

    @Override
    public void applySettings(BackupCommonSettings settings) {
        if (!isPrepared()) {
            L.warn("R1D not ready : not prepared");
            return;
        }

        // Registers this router only if its settings file has content and the settings do not
        // already list it; type 2 matches the entry that updateSettings writes.
        if (FileUtil.isFileNonEmpty(getSettingsFile())) {
            if (!settings.hasRouterBackup(routerId)) {
                BackupCommonSettings.StorageIdInfo info = new BackupCommonSettings.StorageIdInfo();
                info.type = 2;
                info.routerId = routerId;
                settings.addBackupIdInfo(info);
            }
        }
    }

    @Override
    public void updateSettings(BackupCommonSettings settings) {
        if (!isPrepared()) {
            return;
        }
        // Unlike applySettings, this adds the entry without checking the file or existing entries,
        // then records the last backup time against it.
        BackupCommonSettings.StorageIdInfo id = new BackupCommonSettings.StorageIdInfo();
        id.routerId = routerId;
        id.usbId = null;
        id.type = 2;
        settings.addBackupIdInfo(id);
        settings.updateLastBackupTime(id);
    }

    @Override
    public boolean canBackup() {
        L.info("check R1D identifiable {}", routerId);
        return isPrepared();
    }

    @Override
    public boolean validateSettings(BackupCommonSettings settings) {
        return isPrepared();
    }

    @Override
    public boolean isReady() {
        return isPrepared();
    }

    /**
     * No job of its own (no USB disk to mount), so never running.
     */
    @Override
    public boolean isRunning() {
        return false;
    }

    /**
     * Where this router's backup settings are stored.
     */
    @Override
    public String getUrl() {
        return getSettingsFile();
    }

    @Override
    public String getToken() {
        // The token is this phone's UUID from the application context, not anything from the
        // router.
        return getDeviceUuid(XMRouterApplication.appContext);
    }

    @Override
    public String getDeviceId() {
        return routerId;
    }

    /**
     * The upload records are kept per router.
     */
    @Override
    public String getDbId() {
        return routerId;
    }

    @Override
    public boolean needsUpdate() {
        return !isPrepared();
    }

    @Override
    public String getSummary(Context context) {
        return "R1D " + routerId;
    }
}
