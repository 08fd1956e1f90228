package com.xiaomi.router.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The versions of the router's ROMs (one per device: the router and its sub-devices) and of this
 * app, as the version check answers them, with the upgrades each can take. It travels between
 * screens as a Serializable extra ("upgrade_info").
 */
public class VersionInfo implements Serializable {

    public enum UpgradeType {
        ROM,
        APP
    }

    /**
     * One version of one device or of the app. An upgrade step of a ROM uses downloadUrl, hash and
     * size; size is in bytes.
     */
    public static class UpgradeInfo implements Serializable {
        public UpgradeType upgradeType;
        public String name;
        public String version;
        public String hardware;
        public String deviceId;
        public String channel;
        public String changelog;
        public String changelogUrl;
        public String downloadUrl;
        public String hash;
        public long size;

        static void read(UpgradeInfo info, JSONObject json) {
            info.name = json.optString("name", null);
            info.version = json.optString("version", null);
            info.hardware = json.optString("hardware", null);
            info.deviceId = json.optString("deviceId", null);
            info.channel = json.optString("channel", null);
            info.changelog = json.optString("changelog", null);
            info.changelogUrl = json.optString("changelogUrl", null);
            info.downloadUrl = json.optString("downloadUrl", null);
            info.hash = json.optString("hash", null);
            info.size = json.optLong("size", 0);
        }

        static UpgradeInfo fromJson(JSONObject json, UpgradeType type) {
            UpgradeInfo info = new UpgradeInfo();
            read(info, json);
            info.upgradeType = type;
            return info;
        }
    }

    /**
     * A device's ROM as it runs now; updateInfo lists the upgrade steps in order, the last one
     * being the target version.
     */
    public static class RomVersionInfo extends UpgradeInfo {
        public boolean needUpgrade;
        public ArrayList<UpgradeInfo> updateInfo;

        static RomVersionInfo fromJson(JSONObject json) {
            RomVersionInfo info = new RomVersionInfo();
            read(info, json);
            info.upgradeType = UpgradeType.ROM;
            info.needUpgrade = json.optBoolean("needUpgrade");
            info.updateInfo = new ArrayList<UpgradeInfo>();
            JSONArray steps = json.optJSONArray("updateInfo");
            for (int i = 0; steps != null && i < steps.length(); i++) {
                UpgradeInfo step = UpgradeInfo.fromJson(steps.optJSONObject(i), UpgradeType.ROM);
                // A step belongs to the device of its ROM unless it names another.
                if (step.deviceId == null) {
                    step.deviceId = info.deviceId;
                }
                if (step.hardware == null) {
                    step.hardware = info.hardware;
                }
                if (step.name == null) {
                    step.name = info.name;
                }
                info.updateInfo.add(step);
            }
            return info;
        }
    }

    /**
     * This app as installed; upgradeInfo is the newer version to download, null when there is none.
     */
    public static class AppVersionInfo extends UpgradeInfo {
        public boolean needUpgrade;
        public UpgradeInfo upgradeInfo;

        static AppVersionInfo fromJson(JSONObject json) {
            AppVersionInfo info = new AppVersionInfo();
            read(info, json);
            info.upgradeType = UpgradeType.APP;
            info.needUpgrade = json.optBoolean("needUpgrade");
            JSONObject upgrade = json.optJSONObject("upgradeInfo");
            if (upgrade != null) {
                info.upgradeInfo = UpgradeInfo.fromJson(upgrade, UpgradeType.APP);
            }
            return info;
        }
    }

    /**
     * The router's answer to upgrade_status: state is the step of the upgrade (0 idle, 1-3
     * downloading, 4 and 5 flashing, 8-10 failures that ask the user, 11 waiting, 12 verifying) and
     * progress the download's percentage.
     */
    public static class UpdateStatus implements Serializable {
        public int state;
        public int progress;
    }

    public ArrayList<RomVersionInfo> romVersionInfos = new ArrayList<RomVersionInfo>();
    public AppVersionInfo appVersionInfo;
    /** The devices' upgrades cannot be taken one by one; the screen then refuses to be left. */
    public boolean conflict;

    /** From the app-upgrade check: the name, version and build of the newest package. */
    public String deviceName;
    public String version;
    public String svnVersion;

    public static VersionInfo fromJson(JSONObject json) throws JSONException {
        VersionInfo info = new VersionInfo();
        info.conflict = json.optBoolean("conflict");
        JSONArray roms = json.optJSONArray("rom");
        for (int i = 0; roms != null && i < roms.length(); i++) {
            info.romVersionInfos.add(RomVersionInfo.fromJson(roms.getJSONObject(i)));
        }
        JSONObject app = json.optJSONObject("app");
        if (app != null) {
            info.appVersionInfo = AppVersionInfo.fromJson(app);
        }
        return info;
    }
}
