/*
 * Keeps an in-memory copy of the account's settings-backup data, mirrored to SharedPreferences as
 * Gson JSON encoded with ByteCodec. The lazily created singleton restores that copy when built,
 * refresh replaces it from the server at most once per interval, and setBackupEnabled changes the
 * sync switch locally first and rolls it back if the server call fails. The update methods edit
 * the record whose deviceId matches a router, and save writes the whole copy back. Callers choose
 * a record with setSelectedIndex and read it with getSelectedRecord; clear wipes both the stored
 * copy and the in-memory state.
 */
package com.xiaomi.router.account.bootstrap;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.codec.ByteCodec;
import com.xiaomi.router.common.log.RouterLog;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SettingBackupManager {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile SettingBackupManager instance;
    private final SharedPreferences prefs;
    private final Gson gson;
    private static final String SETTING_BACKUP_PREFS = "setting_backup";
    private static final String KEY_SETTINGS = "settings";
    private CoreResponseData.SettingBackupData backupData;

    /**
     * 刷新间隔（分钟）
     */
    private static final int REFRESH_INTERVAL_MINUTES = 60;
    /**
     * 0 means never refreshed, so the first refresh call always reaches the server.
     */
    private long lastRefreshTime = 0;

    /**
     * -1 means nothing is selected; getSelectedRecord returns null for any index outside the list.
     */
    private int selectedIndex = -1;

    /**
     * 从本地缓存恢复备份数据
     */
    protected SettingBackupManager() {
        prefs = XMRouterApplication.sContext.getSharedPreferences(SETTING_BACKUP_PREFS, Context.MODE_PRIVATE);
        gson = new GsonBuilder().disableHtmlEscaping().create();
        backupData = null;
        // Each restore step can fail quietly: no stored string, a null decode or a JSON parse
        // error all leave backupData null.
        String encodeBackupDataStr = prefs.getString(KEY_SETTINGS, null);
        if (encodeBackupDataStr != null) {
            byte[] backupDataBytes = ByteCodec.decode(encodeBackupDataStr);
            if (backupDataBytes != null) {
                // Uses the platform default charset, the same one save uses with getBytes, so the
                // stored text reads back as it was written.
                String backupDataStr = new String(backupDataBytes);

                try {
                    backupData = gson.fromJson(backupDataStr, CoreResponseData.SettingBackupData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取单例
     *
     * @return 单例对象的引用
     */
    public static SettingBackupManager getInstance() {
        // The unlocked check skips the lock once the instance exists; the second check inside the
        // lock stops two threads from both constructing it.
        if (instance == null) {
            synchronized (SettingBackupManager.class) {
                if (instance == null) {
                    instance = new SettingBackupManager();
                }
            }
        }
        return instance;
    }

    /**
     * 一小时刷新一次线上的备份设置，force为true时，强制刷新，不受时间间隔限制
     */
    public void refresh(boolean force) {
        // Example: a refresh 59 minutes after the last gives toMinutes 59 < 60 and returns; at 60
        // minutes the request goes out. force skips the check entirely.
        long lastInterval = System.currentTimeMillis() - lastRefreshTime;
        if (!force && TimeUnit.MILLISECONDS.toMinutes(lastInterval) < REFRESH_INTERVAL_MINUTES) {
            return;
        }
        // The timestamp is taken before the request, so a failed request also holds off the next
        // unforced refresh for the full interval.
        lastRefreshTime = System.currentTimeMillis();
        RouterApi.getSettingBackup(new ApiRequest.Callback2<CoreResponseData.SettingBackupResult>() {
            @Override
            public void onSuccess(CoreResponseData.SettingBackupResult settingBackupResult) {
                if (settingBackupResult != null && settingBackupResult.data != null) {
                    // When the server reports enabled, its data replaces the local copy; when
                    // disabled, an existing local copy keeps its records and only has enable set
                    // to 0, and with no local copy the server data is stored as it came.
                    if (settingBackupResult.data.enable == 1) {
                        backupData = settingBackupResult.data;
                    } else if (backupData != null) {
                        backupData.enable = 0;
                    } else {
                        backupData = settingBackupResult.data;
                    }
                    save();
                }
            }

            @Override
            public void onFailure(RouterError error) {
                RouterLog.info("get setting backup result failed!");
            }
        });
    }

    /**
     * 设置开关
     *
     * @param enable true：同步，false：不同步
     */
    public void setBackupEnabled(final boolean enable) {
        // Nothing is sent when the requested state already matches, or when disabling with no data
        // at all; otherwise enable changes locally before the request, so readers see the new
        // value at once.
        if (backupData != null) {
            boolean isEnable = (backupData.enable == 1);
            if (isEnable == enable) {
                return;
            }
        }
        if (backupData == null && !enable) {
            return;
        }
        if (backupData == null) {
            backupData = new CoreResponseData.SettingBackupData();
        }
        backupData.enable = enable ? 1 : 0;
        RouterApi.setSyncEnabled(enable, new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                save();
            }

            @Override
            public void onFailure(RouterError error) {
                RouterLog.info("enable setting backup failed!");
                if (backupData != null) {
                    // Writes back the opposite of the requested value, which is the previous value
                    // because a request matching the current state returned early.
                    backupData.enable = enable ? 0 : 1;
                }
            }
        });
    }

    /**
     * lastRefreshTime goes back to 0, so the next refresh call reaches the server even without
     * force.
     */
    public void clear() {
        prefs.edit().remove(KEY_SETTINGS).apply();
        backupData = null;
        lastRefreshTime = 0;
        selectedIndex = -1;
    }

    public CoreResponseData.SettingBackupData getBackupData() {
        return backupData;
    }

    public List<CoreResponseData.SettingBackupRecord> getRecords() {
        // Null both when no data is loaded and when the data has no list; hasRecords turns either
        // case, and an empty list, into false.
        return backupData != null ? backupData.list : null;
    }

    public boolean hasRecords() {
        List<CoreResponseData.SettingBackupRecord> records = getRecords();
        return records != null && !records.isEmpty();
    }

    public CoreResponseData.SettingBackupRecord getSelectedRecord() {
        if (backupData == null || backupData.list == null ||
                backupData.list.isEmpty() || selectedIndex < 0 ||
                selectedIndex >= backupData.list.size()) {
            return null;
        }
        return backupData.list.get(selectedIndex);
    }

    /**
     * No range check here; an out-of-range index only shows up as null from getSelectedRecord.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public void resetSelectedIndex() {
        selectedIndex = -1;
    }

    /**
     * Null or nameless Wi-Fi info is ignored; an open network (encryption "none" in any letter
     * case) or a null password is stored with an empty password, on the record of the current
     * router's routerPrivateId.
     */
    public void updateWifi(SystemResponseData.WifiInfo wifiInfo) {
        if (wifiInfo == null || TextUtils.isEmpty(wifiInfo.name)) {
            return;
        }

        String ssid = wifiInfo.name;
        String password = wifiInfo.password;

        if ("none".equalsIgnoreCase(wifiInfo.encryption) || password == null) {
            password = "";
        }

        updateDeviceWifi(RouterBridge.getInstance().getRouterInfo().routerPrivateId,
                ssid, password);
    }

    public void updateDeviceWifi(String deviceId, String ssid, String password) {
        boolean need = false;
        // Edits happen only while backup is enabled and the list is non-empty; only the first
        // record with this deviceId changes, and save runs only if one did. deviceId must be
        // non-null since equals is called on it.
        if (backupData != null && backupData.enable == 1 && backupData.list != null && !backupData.list.isEmpty()) {
            for (CoreResponseData.SettingBackupRecord backup : backupData.list) {
                if (deviceId.equals(backup.deviceId)) {
                    backup.conf.ssid = ssid;
                    backup.conf.password = password;
                    backup.timestamp = System.currentTimeMillis();

                    need = true;

                    break;
                }
            }
        }
        if (need) {
            save();
        }
    }

    /**
     * Same rules as updateDeviceWifi, with the device taken from the current router's
     * routerPrivateId.
     */
    public void updatePppoeCredentials(String pppoeAccount, String pppoePassword) {
        boolean need = false;
        if (backupData != null && backupData.enable == 1 && backupData.list != null && !backupData.list.isEmpty()) {
            for (CoreResponseData.SettingBackupRecord backup : backupData.list) {
                if (RouterBridge.getInstance().getRouterInfo().routerPrivateId.equals(backup.deviceId)) {
                    backup.conf.pppoeAccount = pppoeAccount;
                    backup.conf.pppoePassword = pppoePassword;
                    backup.timestamp = System.currentTimeMillis();

                    need = true;
                    break;
                }
            }
        }

        if (need) {
            save();
        }
    }

    /**
     * Unlike the Wi-Fi and PPPoE updates, this does not require backup to be enabled and sets no
     * timestamp; an empty name is ignored.
     */
    public void updateRouterName(String routerName) {
        if (TextUtils.isEmpty(routerName)) {
            return;
        }

        boolean need = false;
        if (backupData != null && backupData.list != null && !backupData.list.isEmpty()) {
            for (CoreResponseData.SettingBackupRecord backup : backupData.list) {
                if (RouterBridge.getInstance().getRouterInfo().routerPrivateId.equals(backup.deviceId)) {
                    backup.routerName = routerName;
                    need = true;
                    break;
                }
            }
        }

        if (need) {
            save();
        }
    }

    /**
     * With null data or a null encoding the stored value stays as it was; apply writes
     * asynchronously, so the in-memory copy is what readers see until the write completes.
     */
    private void save() {
        if (backupData != null) {
            byte[] backupDataBytes = gson.toJson(backupData).getBytes();
            String encodeBackupDataStr = ByteCodec.encodeToString(backupDataBytes, 0);
            if (encodeBackupDataStr != null) {
                prefs.edit().putString(KEY_SETTINGS, encodeBackupDataStr).apply();
            }
        }
    }
}
