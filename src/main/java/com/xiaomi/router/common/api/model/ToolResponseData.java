/*
 * Gson data classes for router tool and plugin APIs, grouped as static nested types. Most response
 * types extend BaseResponse and carry their payload in a data field, while the scene, storage and
 * free-space responses use their own field names mapped with @SerializedName. A few helpers turn
 * raw wire values into usable ones: 1/0 ints into booleans, state strings into checks, numeric
 * strings into longs, and a present timer object into a launch type. MpkPlugin is the one type
 * with value identity, keyed on appId.
 */
package com.xiaomi.router.common.api.model;

import io.gsonfire.annotations.PostDeserialize;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToolResponseData {
    public static class MpkDetailResponse extends BaseResponse {
        public MpkPlugin data;
    }

    public static class InstalledToolListResponse extends BaseResponse {
        public InstalledToolList data;
    }

    public static class MarketToolListResponse extends BaseResponse {
        public MarketToolList data;
    }

    public static class WeekReportResponse extends BaseResponse {
        public WeekReportHistory data;
    }

    public static class DailyReportStatusResponse extends BaseResponse {
        public DailyReportStatus data;
    }

    public static class MiNETStatusResponse extends BaseResponse {
        public MiNETStatusInfo data;
    }

    public static class MiNETDeviceGrantResponse extends BaseResponse {
        public MiNETDeviceGrantInfo data;
    }

    public static class MiNETDeviceListResponse extends BaseResponse {
        public HashMap<String, MiNETDeviceInfo> data;

        /**
         * Copies the map values into a new ArrayList and drops the keys. The order follows HashMap
         * iteration, so it can differ from the JSON order, and changes to the list don't touch the
         * map.
         */
        public List<MiNETDeviceInfo> getList() {
            return new ArrayList<>(data.values());
        }
    }

    public static class MpkInstallStatus extends BaseResponse {
        public List<MpkItemInstallStatus> data;
    }

    public static class MiNETCurrStateResponse extends BaseResponse {
        public MiNETCurrStateInfo data;
    }

    /**
     * Unlike MpkInstallStatus, which wraps a list of MpkItemInstallStatus, this response carries
     * one item's id, status and progress at the top level. The JSON key id fills appId.
     */
    public static class SingleMpkInstallStatus extends BaseResponse {
        @SerializedName("id")
        public String appId;
        public int status;
        public int progress;
    }

    public static class MpkItemInstallStatus {
        @SerializedName("id")
        public String appId;
        public int status;
        public int progress;
    }

    public static class MarketToolList {
        /**
         * Both this and InstalledToolList read the same JSON key list, so only the Java field name
         * tells the two apart.
         */
        @SerializedName("list")
        public List<MpkPlugin> availableTools;
    }

    public static class InstalledToolList {
        @SerializedName("list")
        public List<MpkPlugin> installedTools;
    }

    public static class MpkPlugin implements Serializable {
        /**
         * Fixed so that Java-serialized MpkPlugin instances stay readable; changing it makes older
         * serialized forms fail with InvalidClassException.
         */
        private static final long serialVersionUID = 778762356704831812L;
        public String appId;
        public String name;
        public List<String> category;
        public int type;
        public int status;
        public String introduction;
        public MpkPluginUpdateInfo upgradeInfo;
        public String summary;
        public List<String> detailImage;
        public String developerName;
        public String updateTime;
        public String titleBarColor;

        public int weight;
        public String authorizeId;
        public String controlUrl;
        public String appVersion;   //插件版本号
        public String mipkUrl;      // 插件下载链接
        public int use_status;

        /**
         * Returns the name alone, or null when name is unset.
         */
        @Override
        public String toString() {
            return name;
        }

        /**
         * Equality uses appId only, so two plugins with the same appId but different versions or
         * status are equal, and two with a null appId are equal too. hashCode matches by hashing
         * appId, with 0 for null, so a HashSet keeps one plugin per appId.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof MpkPlugin)) {
                return false;
            }
            MpkPlugin other = (MpkPlugin) o;
            return this.appId == null ? other.appId == null : this.appId.equals(other.appId);
        }

        @Override
        public int hashCode() {
            return appId == null ? 0 : appId.hashCode();
        }
    }

    public static class MpkPluginUpdateInfo implements Serializable {
        private static final long serialVersionUID = -5064087610572720166L;
        public String appVersion;
        public String changelog;
        public String mipkUrl;
    }

    public static class WeekReportHistory {
        public List<WeekReportData> list;
    }

    public static class WeekReportData {
        public String iconUrl;
        public String url;
        public String weibo;
        public String qzone;
        public String weixin;
        public String miliao;
    }

    public static class DailyReportStatus {
        public boolean enabled;
    }

    /**
     * The wire uses ints for flags. The boolean setters write 1 or 0, and the is methods are true
     * only for exactly 1, so a value such as 2 reads as false. support has no accessor.
     */
    public static class MiNETStatusInfo {
        public int support;
        public int enable;
        public int express;
        public void setEnable(boolean enable) {
            this.enable = (enable) ? 1 : 0;
        }
        public boolean isEnabled() {
            return this.enable == 1;
        }
        public void setExpress(boolean express) {
            this.express = (express) ? 1 : 0;
        }
        public boolean isExpress() {
            return this.express == 1;
        }
    }

    public static class MiNETDeviceGrantInfo {
        public String device;
        public int opcode;
    }

    public static class MiNETDeviceInfo {
        public String dev_name;
        public String mac;
        public int minet_id;
        public String name;
    }

    /**
     * curr_state is compared with these constants by calling equals on the constant, so a null or
     * unrecognised state makes every is check false instead of throwing.
     */
    public static class MiNETCurrStateInfo {
        public static final String STATE_IDLE = "STATE_IDLE";
        public static final String STATE_SCANNING = "STATE_SCANNING";
        public static final String STATE_CONNECTING = "STATE_CONNECTING";
        public static final String STATE_DONE = "STATE_DONE";
        public static final String STATE_ERROR = "STATE_ERROR";

        public String curr_state;
        public int dev_state;
        public int cycle;
        public String last_succ_dev;

        public boolean isIDLE() {
            return STATE_IDLE.equals(this.curr_state);
        }

        public boolean isSCANNING() {
            return STATE_SCANNING.equals(this.curr_state);
        }
        public boolean isCONNECTING() {
            return STATE_CONNECTING.equals(this.curr_state);
        }
        public boolean isDONE() {
            return STATE_DONE.equals(this.curr_state);
        }
        public boolean isERROR() {
            return STATE_ERROR.equals(this.curr_state);
        }
    }

    public static class SmartHomeScene {
        public int id;
        public String name;
        public String command;
        public Launch launch;

        @SerializedName("action_list")
        public List<SmartHomeSceneItem> actionList;
    }

    /**
     * type is transient, so Gson and Java serialization both skip it; it is derived in init from
     * whether the JSON carried a timer object.
     */
    public static class Launch {
        public enum LAUNCH_TYPE {
            UNKNOWN,
            CLICK,
            TIMER,
            GO_HOME,
            LEAVE_HOME
        }

        @SerializedName("timer")
        public LaunchSceneTimer launchSceneTimer;

        public transient LAUNCH_TYPE type;

        /**
         * Run by gson-fire after Gson fills the fields. Only UNKNOWN or TIMER is ever set here: a
         * timer object gives TIMER and its absence gives UNKNOWN, so CLICK, GO_HOME and LEAVE_HOME
         * never come from this method. A Launch made with new keeps type null until init is
         * called.
         */
        @PostDeserialize
        public void init() {
            type = LAUNCH_TYPE.UNKNOWN;
            if (launchSceneTimer != null) {
                type = LAUNCH_TYPE.TIMER;
            }
        }
    }

    public static class LaunchSceneTimer {
        public String time;
        public String repeat;
        @SerializedName("utc_time")
        public long utc;
        public boolean enabled;
    }

    /**
     * Untyped key-value map for a scene item's payload. The serial warning is suppressed because
     * HashMap is Serializable and this subclass declares no serialVersionUID. With Gson's default
     * settings, JSON numbers stored as Object come back as Double.
     */
    @SuppressWarnings("serial")
    public static class Payload extends HashMap<String, Object> {}

    public static class SmartHomeSceneItem {
        /**
         * Starts as an empty map so a newly built item can be filled without a null check; Gson
         * replaces it when the JSON has a payload.
         */
        public Payload payload = new Payload();

        /**
         * Known values for the type field.
         */
        public static final String TYPE_NORMAL_REBOOT = "normal_reboot";
        public static final String TYPE_NORMAL_WIFI_DOWN = "normal_wifi_down";
        public static final String TYPE_NORMAL_SHUTDOWN = "normal_shutdown";
        public static final String TYPE_NORMAL_THUNDER = "normal_thunder";

        public String type;
        public String name;
        public String thirdParty;
        public SHSceneItemExtra extra;
        public long delay;
        public String keyName;
    }

    public static class SHSceneItemExtra {
        public long duration;
        public String mac;
    }

    public static class GetSingleSceneRequest {
        public int id;
        public String command;
    }

    public static class GetMultiSceneRequest {
        public int start_id;
        public int end_id;
        public String command;
    }

    /**
     * The payload sits in scene here, and in scene_list for MultiSceneResponse, rather than in a
     * data field.
     */
    public static class GetSingleSceneResponse extends BaseResponse {
        public SmartHomeScene scene;
    }

    public static class MultiSceneResponse extends BaseResponse {
        @SerializedName("scene_list")
        public List<SmartHomeScene> sceneList;
    }

    public static class StorageStatisticsElement {
        public int count;
        public long size;
    }

    public static class StorageStatisticsInfo {
        public StorageStatisticsElement other;
        public StorageStatisticsElement music;
        public StorageStatisticsElement photo;
        public StorageStatisticsElement timeMachine;
        public StorageStatisticsElement xiaoyiCamera;
        public StorageStatisticsElement movie;
        public StorageStatisticsElement doc;
        /**
         * The JSON key xlShuijing fills this field. Each category holds a file count and a total
         * size as a long.
         */
        @SerializedName("xlShuijing")
        public StorageStatisticsElement xunleiCrystal;
    }

    public static class StorageStatistics {
        public StorageStatisticsInfo info;
        public boolean isIndexing;
    }

    /**
     * The JSON keys harddisk and extdisk map to one StorageStatistics for each disk.
     */
    public static class RouterStorageStatistics extends BaseResponse {
        @SerializedName("harddisk")
        public StorageStatistics hardDisk;
        @SerializedName("extdisk")
        public StorageStatistics extDisk;
    }

    /**
     * Sizes arrive as strings. Each getter parses its string through RouterFreeSpaceInfo.toBytes
     * on every call, with no caching.
     */
    public static class FreeSpaceInfo {
        public String capacity;
        public String available;
        public String free;

        public long getCapacity() {
            return RouterFreeSpaceInfo.toBytes(capacity);
        }

        public long getAvailable() {
            return RouterFreeSpaceInfo.toBytes(available);
        }

        public long getFree() {
            return RouterFreeSpaceInfo.toBytes(free);
        }
    }

    public static class FreeSpaceInfoDetail {
        @SerializedName("harddisk")
        public FreeSpaceInfo hardDisk;
        @SerializedName("extdisk")
        public FreeSpaceInfo extDisk;
    }

    /**
     * The top-level totals use the same string-to-long getters as FreeSpaceInfo. detail holds a
     * FreeSpaceInfo for the hard disk and one for the external disk.
     */
    public static class RouterFreeSpaceInfo extends BaseResponse {
        public String capacity;
        public String available;
        public String free;
        public FreeSpaceInfoDetail detail;

        public long getCapacity() {
            return toBytes(capacity);
        }

        public long getAvailable() {
            return toBytes(available);
        }

        public long getFree() {
            return toBytes(free);
        }

        /**
         * Long.parseLong parses the whole string as a base-10 long with no unit handling. For
         * example, "1048576" gives 1048576, while null, an empty string or "12.5" throws
         * NumberFormatException.
         */
        public static long toBytes(String value) {
            return Long.parseLong(value);
        }
    }

    public static class PushResponse extends BaseResponse {
        public String type;
    }

    public static class OpenMpkPushresponse extends BaseResponse {
        public String controlUrl;
        public String pluginData;
        public String appName;
        public String appId;
        public String extra;
        public String mac;
    }

    public static class DiskScanResponse extends BaseResponse {
        public int status;
        public int result;
        public Map<String, List<String>> data;
    }

    public static class PluginInfoText {
        public String name;
        public String text;
        public String appId;
        public String url;
    }

    public static class PluginInfoTextResponse extends BaseResponse {
        public PluginInfoText data;
    }
}
