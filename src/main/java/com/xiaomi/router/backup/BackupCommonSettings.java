/*
 * Keeps the list of storages used for backups, each identified by a router ID and, for one type,
 * also a USB ID, together with a last backup time and a flag for whether the guide has been shown.
 * All of it lives in one BackupCommonSettingsInfo, read once from a file holding a single JSON
 * line by loadFromFile and written back whole by saveToFile. Mutators set the dirty flag. Saving
 * writes only when something changed or nothing has been saved yet. Lookups compare entries
 * through StorageIdInfo.equals, which matches on the IDs and ignores type and time.
 */
package com.xiaomi.router.backup;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonParseException;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.utils.GsonHelper;
import com.xiaomi.router.utils.KeepFields;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 备份通用设置 保存在本地文件
 */
public class BackupCommonSettings {
    /**
     * Set by every change; volatile so other threads see it. While it is set, loadFromFile refuses
     * to load, so unsaved changes are not overwritten by file contents.
     */
    private volatile boolean dirty;
    /**
     * True until the first save, so the first saveToFile writes even when nothing has changed.
     */
    private boolean fresh = true;

    public boolean isReadableFile(String path) {
        File file = new File(path);
        return file.exists() && file.isFile() && file.canRead();
    }

    /**
     * Updates the time on the stored entry that equals the argument, not on the argument itself;
     * an invalid or unknown info changes nothing and leaves dirty as it was.
     */
    public void touchStorageInfo(BackupCommonSettings.StorageIdInfo another) {
        StorageIdInfo inner = findStorageInfo(another);
        if (inner != null) {
            inner.lastBackupTimeMillis = System.currentTimeMillis();
            dirty = true;
        }
    }

    public BackupCommonSettings.StorageIdInfo getLatestStorageInfo() {
        StorageIdInfo recent = null;
        StorageIdInfo[] deviceInfos = settingsInfo.backupIdInfos;
        if (!ContainerUtil.isEmpty(deviceInfos)) {
            for (StorageIdInfo idInfo : deviceInfos) {
                // The strict comparison keeps the earliest of equal times. Example: times 5, 9, 9
                // return the second entry; an empty or null array returns null.
                if (recent == null || recent.lastBackupTimeMillis < idInfo.lastBackupTimeMillis) {
                    recent = idInfo;
                }
            }
        }
        return recent;
    }

    public void addStorageInfo(StorageIdInfo info) {
        if (info != null) {
            // Adding before loadFromFile marks the settings dirty, and loadFromFile refuses to
            // load while dirty, so the file's existing entries are never read and the next save
            // replaces them.
            if (!isLoaded()) {
                L.warn("Truncate old storage info.");
            }
            // dirty is set even when the info turns out to be present already, so the next save
            // rewrites the file.
            dirty = true;
            if (ContainerUtil.sizeOf(settingsInfo.backupIdInfos) == 0) {
                // An empty array gets the info as its only entry, with no validity check.
                settingsInfo.backupIdInfos = new StorageIdInfo[1];
                settingsInfo.backupIdInfos[0] = info;
            } else if (!containsStorageInfo(info)) {
                // Arrays.asList only wraps the array with a fixed size, so it is copied into an
                // ArrayList before adding; the result goes back into a new array one element
                // longer.
                List<StorageIdInfo> storageIdInfoList = Arrays.asList(settingsInfo.backupIdInfos);
                if (storageIdInfoList.contains(info)) {
                    return;
                }
                ArrayList<StorageIdInfo> deviceIds = new ArrayList<StorageIdInfo>(storageIdInfoList);
                deviceIds.add(info);
                settingsInfo.backupIdInfos = new StorageIdInfo[deviceIds.size()];
                settingsInfo.backupIdInfos = (StorageIdInfo[]) deviceIds.toArray(settingsInfo.backupIdInfos);
            }
            L.info("add device info %s, result length %d", info, ContainerUtil.sizeOf(settingsInfo.backupIdInfos));
        }
    }

    /**
     * Set once a load has been attempted, whether or not the file was readable or parsed.
     */
    private volatile boolean loaded;

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Runs at most once per instance, and later calls do nothing. Only the first line of the file
     * is parsed, matching the single line saveToFile writes. A blank first line or a missing or
     * unreadable file leaves the default empty settings.
     */
    public synchronized void loadFromFile(String file) {
        if (!loaded) {
            L.info("load backup common settings from file %s", file);
            if (dirty) {
                L.warn("BackupSettingsStorage : Cannot load for not new data saved.");
                return;
            }
            // loaded is set before reading, so a failed read or parse is not retried and the
            // defaults stay in effect.
            loaded = true;
            if (isReadableFile(file)) {
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new FileReader(file));
                    String line = reader.readLine();
                    if (!ContainerUtil.isEmptyText(line)) {
                        // The parsed object replaces settingsInfo whole, including the guided
                        // flag.
                        settingsInfo = GsonHelper.fromJson(line, BackupCommonSettingsInfo.class);
                    }
                    L.info("loaded common backup settings device info %s", settingsInfo);
                    return;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                } catch (JsonParseException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Overwrites the whole file with the settings as one JSON line. It writes only when nothing
     * has been saved yet or a change is pending; otherwise the call does nothing.
     */
    public synchronized void saveToFile(String path) {
        if (fresh || dirty) {
            L.info("save backup common settings to file %s", path);
            dirty = false;
            fresh = false;
            BufferedWriter writer = null;
            try {
                writer = new BufferedWriter(new FileWriter(path));
                writer.write(GsonHelper.toJson(settingsInfo));
                L.info("saved common backup settings device info %s", settingsInfo);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (null != writer) {
                        writer.close();
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * The guide is needed only while both the stored flag and the preference are unset; either one
     * being set is enough to skip it.
     */
    public boolean needsGuide() {
        return !settingsInfo.isGuided && !getPrefs().getBoolean("IsGuided", false);
    }

    public void markGuided() {
        settingsInfo.isGuided = true;
        // The flag also goes to preferences with a synchronous commit, so it holds even before the
        // settings file is saved.
        getPrefs().edit().putBoolean("IsGuided", true).commit();
        dirty = true;
    }

    private SharedPreferences getPrefs() {
        return GlobalData.getApp().getSharedPreferences("backupCommonSettings", Context.MODE_PRIVATE);
    }

    public int countByType(int type) {
        ArrayList<StorageIdInfo> deviceIds = settingsInfo.getInfosByType(type);
        return deviceIds.size();
    }

    /**
     * Only entries of type TYPE_R1C count; usbId must not be null because equals is called on it.
     */
    public boolean hasUsbId(String usbId) {
        StorageIdInfo[] deviceIdInfos = settingsInfo.backupIdInfos;
        if (!ContainerUtil.isEmpty(deviceIdInfos)) {
            for (StorageIdInfo idInfo : deviceIdInfos) {
                if (idInfo.type == StorageIdInfo.TYPE_R1C && usbId.equals(idInfo.usbId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Matches entries of any type; routerId must not be null because equals is called on it.
     */
    public boolean hasRouterId(String routerId) {
        StorageIdInfo[] deviceIdInfos = settingsInfo.backupIdInfos;
        if (!ContainerUtil.isEmpty(deviceIdInfos)) {
            for (StorageIdInfo idInfo : deviceIdInfos) {
                if (routerId.equals(idInfo.routerId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean containsStorageInfo(StorageIdInfo info) {
        return null != findStorageInfo(info);
    }

    /**
     * Returns the stored instance rather than the argument, so callers can change it in place as
     * touchStorageInfo does. An invalid info is rejected before the search, and info itself must
     * not be null.
     */
    public StorageIdInfo findStorageInfo(StorageIdInfo info) {
        if (!info.isValid()) {
            L.warn("input storage Id info is invalid : %s", info);
            return null;
        }
        StorageIdInfo[] deviceIdInfos = settingsInfo.backupIdInfos;
        if (!ContainerUtil.isEmpty(deviceIdInfos)) {
            for (StorageIdInfo idInfo : deviceIdInfos) {
                if (idInfo.equals(info)) {
                    return idInfo;
                }
            }
        }
        return null;
    }

    @KeepFields
    public static class BackupCommonSettingsInfo {
        /**
         * Package-private but still serialized, since Gson reads non-transient fields regardless
         * of their access.
         */
        boolean isGuided = false;
        public BackupCommonSettings.StorageIdInfo[] backupIdInfos;

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("guided ").append(isGuided).append(" ");
            if (ContainerUtil.isNotEmpty(backupIdInfos)) {
                for (BackupCommonSettings.StorageIdInfo Info : backupIdInfos) {
                    builder.append(Info).append(" ");
                }
            }
            return builder.toString();
        }

        /**
         * Builds a new list on each call; it is empty, not null, when nothing matches.
         */
        public ArrayList<StorageIdInfo> getInfosByType(int type) {
            ArrayList<StorageIdInfo> deviceIds = new ArrayList<StorageIdInfo>();
            if (!ContainerUtil.isEmpty(backupIdInfos)) {
                for (StorageIdInfo idInfo : backupIdInfos) {
                    if (idInfo.type == type) {
                        deviceIds.add(idInfo);
                    }
                }
            }
            return deviceIds;
        }
    }

    public BackupCommonSettings.BackupCommonSettingsInfo getSettingsInfo() {
        return settingsInfo;
    }

    /**
     * Starts as an empty instance so lookups work before any load; loadFromFile may replace it.
     */
    private BackupCommonSettings.BackupCommonSettingsInfo settingsInfo = new BackupCommonSettings.BackupCommonSettingsInfo();

    /**
     * 用路由器ID和U盘ID标识路由器的一个存储
     *
     * 该状态直接写在配置文件中
     */
    @KeepFields
    public static class StorageIdInfo {
        public static final int TYPE_R1C = 1;
        public static final int TYPE_R1D = 2;
        public int type;
        public String routerId;
        public String usbId;// r1c u盘
        public long lastBackupTimeMillis;

        public String getBackupPath() {
            String path = "";
            // A usbId with text selects the R1C path even for other types. Example: a TYPE_R1D
            // entry with usbId set still gets R1CBackupPreparer's path, while an entry with
            // neither ID gets the empty path and a warning.
            if ((type == TYPE_R1C) || ContainerUtil.hasText(usbId)) {
                path = R1CBackupPreparer.getConfigPath(usbId);
            } else if (ContainerUtil.hasText(routerId)) {
                path = R1DBackupPreparer.getConfigPath(routerId);
            } else {
                L.warn("Invalid record %d %s %s %s", type, routerId, usbId, lastBackupTimeMillis);
            }
            return path;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            // An invalid receiver equals only itself, whatever the other object's fields are.
            if (!((o instanceof StorageIdInfo) && isValid())) {
                return false;
            }
            StorageIdInfo ouher = (StorageIdInfo) o;
            // The argument's usbId decides the rule: if set, both IDs must match; if null, the
            // router IDs must match and this usbId must be empty. Type and time are not compared.
            if (ouher.usbId != null) {
                return ouher.usbId.equals(usbId) && ouher.routerId.equals(routerId);
            } else {
                return ouher.routerId.equals(routerId) && ContainerUtil.isEmptyText(usbId);
            }
        }

        @Override
        public int hashCode() {
            // Built from routerId and usbId only, skipping null ones, in line with equals, which
            // also ignores type and time.
            int result = 31;
            if (null != routerId) {
                result = 31 * result + routerId.hashCode();
            }
            if (null != usbId) {
                result = 31 * result + usbId.hashCode();
            }
            return result;
        }

        public boolean isValid() {
            // R1C storages need both IDs; every other type needs only the router ID.
            if (type == TYPE_R1C) {
                return (!ContainerUtil.isEmptyText(routerId)) && (!ContainerUtil.isEmptyText(usbId));
            } else {
                return (!ContainerUtil.isEmptyText(routerId));
            }
        }

        @Override
        public String toString() {
            // The backup time is left out of the text.
            return String.format("[type %d, router Id %s, usb Id %s]", type, routerId, usbId);
        }
    }
}
