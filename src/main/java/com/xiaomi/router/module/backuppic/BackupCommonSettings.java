/*
 * Keeps the common backup settings, a guided flag and an array of storage records, and stores them
 * as single-line JSON through Gson. loadFromFile reads at most once and saveToFile writes only
 * when dirty or never saved. Both synchronize on the instance, and the mutators mark the data
 * dirty. The guided state is also mirrored in SharedPreferences, and needsGuide checks both.
 * Storage records are matched through StorageIdInfo.equals on router and usb ids, and isValid
 * gates each lookup.
 */
package com.xiaomi.router.module.backuppic;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.router.common.api.util.GsonUtils;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;
import com.google.gson.JsonParseException;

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

public class BackupCommonSettings {

    /**
     * Set by addBackupIdInfo and markGuided and cleared by saveToFile. While it is set,
     * loadFromFile refuses to load, so unsaved in-memory changes are not replaced by file
     * contents.
     */
    private volatile boolean dirty;
    /**
     * Becomes true on the first load attempt that is not blocked by dirty, even when the file is
     * unreadable or fails to parse, so loading is never retried.
     */
    private volatile boolean loaded;
    /**
     * Makes the first saveToFile write even when nothing is dirty.
     */
    private boolean neverSaved = true;
    /**
     * Starts empty and is replaced as a whole by the parsed object when a load succeeds.
     */
    private BackupCommonSettingsInfo settingsInfo = new BackupCommonSettingsInfo();

    public boolean isFileReadable(String filePath) {
        File file = new File(filePath);
        return file.exists() && file.isFile() && file.canRead();
    }

    /**
     * Does nothing when no stored record equals info. The matching stored record is updated, not
     * the argument, and dirty is not set, so the new time is written only when some other change
     * or the first save triggers a write.
     */
    public void updateLastBackupTime(final StorageIdInfo info) {
        StorageIdInfo found = findMatchingInfo(info);
        if (found == null) {
            return;
        }
        found.lastBackupTimeMillis = System.currentTimeMillis();
    }

    /**
     * Strict less-than keeps the earlier record on ties. For times 5, 9, 9 the second record is
     * returned. Returns null when there are no records.
     */
    public StorageIdInfo getLatestBackupInfo() {
        StorageIdInfo latest = null;
        if (CollectionUtils.isEmpty(settingsInfo.backupIdInfos)) {
            return null;
        }
        for (StorageIdInfo info : settingsInfo.backupIdInfos) {
            if (latest == null || latest.lastBackupTimeMillis < info.lastBackupTimeMillis) {
                latest = info;
            }
        }
        return latest;
    }

    public void addBackupIdInfo(StorageIdInfo info) {
        if (info == null) {
            return;
        }

        // Only logs, then proceeds. An add before loading sets dirty, which makes loadFromFile
        // skip the file, so its stored records are never merged in.
        if (!isLoaded()) {
            BackupLogger.logError("Truncate old storage info.");
        }

        dirty = true;
        // An empty or null array is replaced by a one-element array.
        if (CollectionUtils.isEmpty(settingsInfo.backupIdInfos)) {
            settingsInfo.backupIdInfos = new StorageIdInfo[1];
            settingsInfo.backupIdInfos[0] = info;

        } else if (!containsInfo(info)) {
            List<StorageIdInfo> list = Arrays.asList(settingsInfo.backupIdInfos);
            if (list.contains(info)) {
                return;
            }

            // Arrays.asList is a fixed-size view of the array, so it is copied into an ArrayList
            // before adding. The array is then rebuilt one element longer.
            list = new ArrayList<StorageIdInfo>(list);
            list.add(info);

            settingsInfo.backupIdInfos = new StorageIdInfo[list.size()];
            // toArray fills the presized array because its length equals the list size.
            settingsInfo.backupIdInfos = list.toArray(settingsInfo.backupIdInfos);

        }

        BackupLogger.logDebug("add device info {}, result length {}", info,
                settingsInfo.backupIdInfos.length);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isGuided() {
        return settingsInfo.isGuided;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Writes the settings to the common settings file of the backup.
     */
    public void save() {
        saveToFile(BackupFacade.getCommonSettingsPath());
    }

    public void loadFromFile(String filePath) {
        synchronized (this) {
            if (!loaded) {
                BackupLogger.logDebug("load backup common settings from file {}", filePath);

                // Dirty data blocks loading and leaves loaded false, so a later call can load once
                // a save has cleared dirty.
                if (dirty) {
                    BackupLogger.logError("BackupSettingsStorage : Cannot load for not new data saved.");

                } else {
                    // Marked loaded before any reading, so a missing file or bad content still
                    // counts as loaded and the current settings stay.
                    loaded = true;

                    if (!isFileReadable(filePath)) {
                        return;
                    }

                    BufferedReader reader = null;
                    try {
                        reader = new BufferedReader(new FileReader(filePath));

                        // Only the first line is read. saveToFile writes the JSON with no line
                        // break, so the whole object sits on that line.
                        String content = reader.readLine();
                        // An empty first line keeps the current settingsInfo.
                        if (!CollectionUtils.isEmpty(content)) {
                            settingsInfo = GsonUtils.getPlainGson().fromJson(content, BackupCommonSettingsInfo.class);
                        }

                        BackupLogger.logDebug("loaded common backup settings device info {}", settingsInfo);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    public void saveToFile(String filePath) {
        synchronized (this) {
            if (neverSaved || dirty) {
                BackupLogger.logDebug("save backup common settings to file {}", filePath);

                // Both flags are cleared before the write, so an IOException still leaves them
                // cleared, and the next save writes only after another change.
                dirty = false;
                neverSaved = false;

                BufferedWriter writer = null;
                try {
                    // FileWriter truncates any existing file before the JSON is written.
                    writer = new BufferedWriter(new FileWriter(filePath));

                    writer.write(GsonUtils.getPlainGson().toJson(settingsInfo));
                    BackupLogger.logDebug("saved common backup settings device info {}", settingsInfo);

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * A guide is needed only when neither the JSON flag nor the preference is set, so either
     * source alone suppresses it.
     */
    public boolean needsGuide() {
        return !settingsInfo.isGuided &&
                !getPreferences().getBoolean(KEY_IS_GUIDED, false);
    }

    public void markGuided() {
        settingsInfo.isGuided = true;
        // commit writes the preference synchronously. Marking dirty makes the next save also
        // persist the JSON copy.
        getPreferences().edit().putBoolean(KEY_IS_GUIDED, true).commit();
        dirty = true;
    }

    private SharedPreferences getPreferences() {
        return XMRouterApplication.sContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Counts the stored records whose type equals type, and returns 0 when there are none.
     */
    public int countOfType(int type) {
        return settingsInfo.getTypeOf(type).size();
    }

    /**
     * Matches only TYPE_R1C records. usbId must be non-null whenever records exist, because equals
     * is called on it.
     */
    public boolean hasUsbBackup(String usbId) {
        if (CollectionUtils.isEmpty(settingsInfo.backupIdInfos)) {
            return false;
        }

        for (StorageIdInfo idInfo : settingsInfo.backupIdInfos) {
            if (idInfo.type == StorageIdInfo.TYPE_R1C && usbId.equals(idInfo.usbId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Any record type matches. routerId must be non-null whenever records exist.
     */
    public boolean hasRouterBackup(String routerId) {
        if (CollectionUtils.isEmpty(settingsInfo.backupIdInfos)) {
            return false;
        }
        for (StorageIdInfo idInfo : settingsInfo.backupIdInfos) {
            if (routerId.equals(idInfo.routerId)) {
                return true;
            }
        }

        return false;
    }

    public boolean containsInfo(StorageIdInfo idInfo) {
        return findMatchingInfo(idInfo) != null;
    }

    /**
     * Invalid input is logged and yields null. Each stored record is compared as
     * stored.equals(idInfo), so the validity check inside equals applies to the stored side.
     */
    public StorageIdInfo findMatchingInfo(StorageIdInfo idInfo) {
        if (!idInfo.isValid()) {
            BackupLogger.logError("input storage Id info is invalid : {}", idInfo);
            return null;
        }

        if (CollectionUtils.isEmpty(settingsInfo.backupIdInfos)) {
            return null;
        }

        for (StorageIdInfo info : settingsInfo.backupIdInfos) {
            if (info.equals(idInfo)) {
                return info;
            }
        }

        return null;
    }

    public BackupCommonSettingsInfo getSettingsInfo() {
        return settingsInfo;
    }

    public static class BackupCommonSettingsInfo {

        public boolean isGuided = false;

        public StorageIdInfo[] backupIdInfos;

        @Override
        public String toString() {

            StringBuilder buffer = new StringBuilder();
            buffer.append("guided ").append(isGuided).append(" ");
            if (CollectionUtils.isNotEmpty(backupIdInfos)) {
                for (StorageIdInfo info : backupIdInfos) {
                    buffer.append(info).append(" ");
                }
            }

            return buffer.toString();
        }

        /**
         * Always returns a new list, which is empty when there are no records.
         */
        public ArrayList<StorageIdInfo> getTypeOf(int type) {

            ArrayList<StorageIdInfo> result = new ArrayList<StorageIdInfo>();
            if (CollectionUtils.isEmpty(backupIdInfos)) {
                return result;
            }

            for (StorageIdInfo info : backupIdInfos) {
                if (info.type == type) {
                    result.add(info);
                }
            }

            return result;
        }
    }

    public static class StorageIdInfo {

        public static final int TYPE_R1C = 1;
        public static final int TYPE_R1D = 2;

        // Type, usbId : R1C
        public int type;
        public String usbId;

        public String routerId;
        /**
         * Any non-empty usbId, or type TYPE_R1C, yields the R1c key built from usbId. For example,
         * type TYPE_R1D with usbId "u" still gets the R1c key. Otherwise a non-empty routerId
         * gives the R2d key. With neither, it logs and returns "".
         */
        public String getSpecificSettingsFile() {
            if (type == StorageIdInfo.TYPE_R1C || CollectionUtils.isNotEmpty(usbId)) {
                return R1cBackupPreparer.buildPrefKey(usbId);
            }

            if (CollectionUtils.isNotEmpty(routerId)) {
                return R2dBackupPreparer.buildPrefKey(routerId);
            } else {
                BackupLogger.logError("Invalid record %d %s %s %s",
                        type, routerId, usbId, lastBackupTimeMillis);
            }

            return "";
        }

        public long lastBackupTimeMillis;

        /**
         * Type and lastBackupTimeMillis play no part. This object must be valid. When the other
         * has a usbId, both ids must match. Otherwise the router ids must match and this usbId
         * must be empty. The other's routerId must be non-null.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }

            if (!isValid() || !(o instanceof StorageIdInfo)) {
                return false;
            }

            StorageIdInfo info = (StorageIdInfo) o;
            if (info.usbId != null) {
                return info.usbId.equals(usbId) && info.routerId.equals(routerId);
            } else {
                return info.routerId.equals(routerId) && CollectionUtils.isEmpty(usbId);
            }
        }

        @Override
        public int hashCode() {
            // The starting 31 stays only when routerId is null. A routerId replaces it with 961
            // plus its hash, and a usbId is then folded in as 31 times the result plus its hash.
            // With both ids null the result is 31.
            int result = 31;

            if (routerId != null) {
                result = 31 * 31 + routerId.hashCode();
            }
            if (usbId != null) {
                result = 31 * result + usbId.hashCode();
            }

            return result;
        }

        public boolean isValid() {
            // TYPE_R1C needs both a router id and a usb id. Every other type needs only a router
            // id.
            if (type == TYPE_R1C) {
                return !CollectionUtils.isEmpty(routerId) && !CollectionUtils.isEmpty(usbId);
            } else {
                return !CollectionUtils.isEmpty(routerId);
            }
        }

        @Override
        public String toString() {
            return String.format("[type %d, router Id %s, usb Id %s]", type, routerId, usbId);
        }
    }

    /**
     * Preference file name and key that mirror the guided flag beside the JSON file.
     */
    public static final String PREFS_NAME = "backupCommonSettings";
    public static final String KEY_IS_GUIDED = "IsGuided";
}
