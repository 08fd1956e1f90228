/*
 * Response models for a router's HTTP API, grouped as static nested types so callers can name them
 * as SystemResponseData.X. Many extend BaseResponse and add only the fields of one reply.
 * @SerializedName maps JSON keys onto differently named Java fields, and the small helper methods
 * turn integer or string status codes into booleans. Types marked Serializable can be written out
 * as objects. ParentControlTimerData uses that to deep-copy itself, and TopologyNode searches its
 * tree of nodes recursively for a MAC address, rewriting that address first on nodes flagged for
 * it.
 */
package com.xiaomi.router.common.api.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemResponseData {

    /**
     * Adds only a single token string to the shared response fields.
     */
    public static class RenewTokenResult extends BaseResponse {

        public String token;
    }

    public static class RouterInitInfo extends BaseResponse implements Serializable {

        /**
         * A fixed version id keeps previously serialized instances readable as long as the fields
         * stay compatible. Changing the value makes those stored objects fail to deserialize.
         */
        private static final long serialVersionUID = 4665482482198632643L;

        /**
         * The JSON key "inited" arrives as an int flag, not a boolean.
         */
        @SerializedName(value = "inited")
        public int init;

        /**
         * The mapping is crossed: JSON "id" fills routerId, while JSON "routerId" fills
         * routerPrivateId. Keep the annotations as they are when renaming fields.
         */
        @SerializedName(value = "id")
        public String routerId;

        @SerializedName(value = "routerId")
        public String routerPrivateId;

        @SerializedName(value = "hardware")
        public String hardware;

        @SerializedName(value = "routername")
        public String routerName;

        @SerializedName(value = "countrycode")
        public String countryCode;

        /**
         * Maps a module key to an int. hasCapability counts only the value 1 as present.
         */
        @SerializedName(value = "modules")
        public Map<String, Integer> capabilities;

        /**
         * True only when the map exists, holds the key and its value is 1. For example, {"vpn":1}
         * gives true, while {"vpn":0} or a missing key gives false. The method locks on this
         * instance.
         */
        public synchronized boolean hasCapability(String key) {
            return capabilities != null && capabilities.containsKey(key) && capabilities.get(key) == 1;
        }
    }

    public static class RouterLoginInfo extends BaseResponse {

        public String token;
        public String name;
    }

    public static class RouterSecretInfo extends BaseResponse {
        /**
         * The secret string is read from the JSON key "info".
         */
        @SerializedName(value = "info")
        public String secret;
    }

    public static class WanTypeInfo extends BaseResponse {

        /**
         * Codes the type field may hold; 99 marks a disconnected WAN.
         */
        public static final int TYPE_PPPOE = 1;
        public static final int TYPE_DHCH = 2;
        public static final int TYPE_DISCONNECT = 99;

        @SerializedName(value = "wanType")
        public int type;

        // pppoe
        @SerializedName(value = "pppoeName")
        public String account;
        @SerializedName(value = "pppoePassword")
        public String password;
    }

    public static class WanStatus extends BaseResponse {

        public static final String PROTOCOL_PPPOE = "pppoe";
        public static final String PROTOCOL_DHCP = "dhcp";

        public static final int PPPOE_NONE = 0;
        public static final int PPPOE_RUNNING = 1;
        public static final int PPPOE_SUCCESS = 2;
        public static final int PPPOE_FAILED = 3;

        @SerializedName(value = "proto")
        public String protocol;

        /**
         * Starts at PPPOE_NONE, the same as the int default, so a reply without a status key reads
         * as none.
         */
        public int status = PPPOE_NONE;

        /**
         * The constant is the receiver, so a null protocol gives false instead of throwing, and
         * "PPPoE" in any case still matches.
         */
        public boolean isPppoe() {
            return PROTOCOL_PPPOE.equalsIgnoreCase(protocol);
        }

        public boolean isDhcp() {
            return PROTOCOL_DHCP.equalsIgnoreCase(protocol);
        }

        /**
         * The three status helpers read status alone and never consult protocol.
         */
        public boolean pppoeRunning() {
            return status == PPPOE_RUNNING;
        }

        public boolean pppoeSuccess() {
            return status == PPPOE_SUCCESS;
        }

        public boolean pppoeFailed() {
            return status == PPPOE_FAILED;
        }
    }

    public static class PppoeInfo extends BaseResponse {

        public String name;
        public String passwd;
        public String service;
    }

    public static class RelayWifiInfo implements Serializable {

        private static final long serialVersionUID = -7548816671876002336L;

        public String band;
        public String ssid;
        public int channel;

        public String xm;
        public int bandwidth;

        public int signal;
        public String encryption;
        public String enctype;

        /**
         * Matches band "5g" in any case. A null band gives false.
         */
        public boolean is5G() {
            return "5g".equalsIgnoreCase(band);
        }

        /**
         * True for band "game". Because band is one string, at most one of is5G and is5G2 can be
         * true.
         */
        public boolean is5G2() {
            return "game".equalsIgnoreCase(band);
        }
    }

    public static class RelayWifiList extends BaseResponse {

        public List<RelayWifiInfo> list;
    }

    public static class MigrateWifiInfo implements Serializable {

        private static final long serialVersionUID = -7548816671876002336L;

        public String band;
        public String ssid;
        public int channel;

        public String encryption;
        public String enctype;

        /**
         * A WPS configuration status code; isInited treats only the value 2 as inited.
         */
        @SerializedName(value = "wsc_configstatus")
        public int inited;
        @SerializedName(value = "wsc_devicename")
        public String vendor;
        @SerializedName(value = "wsc_modelname")
        public String hardware;
        public int signal;

        /**
         * Compares vendor, case-insensitively, against one fixed device name. A null vendor gives
         * false.
         */
        public boolean isMiRouter() {
            return "XiaoMiRouter".equalsIgnoreCase(vendor);
        }

        public boolean isInited() {
            return inited == 2;
        }

        public boolean is5G() {
            return "5g".equalsIgnoreCase(band);
        }
    }

    public static class MigrateWifiList extends BaseResponse {

        public List<MigrateWifiInfo> list;
    }

    public static class BasicStatusInfo extends BaseResponse {
        @SerializedName(value = "lanip")
        public String lanIP;
        @SerializedName(value = "apmode")
        public boolean apMode;
        /**
         * Held as a long so sizes beyond the int range are not truncated.
         */
        @SerializedName(value = "useableSpace")
        public long availableSpace;

        public boolean hasDownloading;
        public int downloadingCount;
        public int connectDeviceCount;
        public int installedPluginCount;
        public int smartSceneCount;
        public int lanSpeed;
        public int wanSpeed;

        public String upTime;

        public int maxWanSpeed;
        public int maxLanSpeed;

        public int usbStatus;
    }

    public static class RouterUpdateSettingInfo extends BaseResponse {
        public int auto;
        public int plugin;
        public int time;
    }

    public static class BootstrapResult extends BaseResponse {
        public String ip;
        public String ssid;
        public String ssid5G;
    }

    public static class UpgradeResponse extends BaseResponse {
        public UpgradeInfo data;
    }

    public static class GrayUpgradeResponse extends BaseResponse {
        public GrayUpgradeData data;
    }

    /**
     * The JSON keys "toVersion" and "toVersionName" fill version and versionName. Note that size
     * is an int here but a long in RouterUpgradeInfo.
     */
    public static class GrayUpgradeData {

        public String upgradeId;
        public String link;
        @SerializedName(value = "toVersion")
        public String version;
        public int size;
        public String hash;
        @SerializedName(value = "toVersionName")
        public String versionName;
        public boolean needUpgrade;
        public String description;
        public int weight;
    }

    public static class UpgradeInfo {
        public boolean conflict;
        public AppVersionInfo appInfo;
        public List<RouterVersionInfo> deviceInfo;

        /**
         * A linear scan that returns the first entry whose deviceId equals the argument. Null
         * entries and entries with a null deviceId are skipped. A null list, a null argument or no
         * match gives null, and with duplicate ids the earliest one wins.
         */
        public RouterVersionInfo getRouterVersionInfo(String deviceId) {
            if (deviceInfo == null) {
                return null;
            }
            for (RouterVersionInfo info : deviceInfo) {
                if (info != null && info.deviceId != null && info.deviceId.equals(deviceId)) {
                    return info;
                }
            }
            return null;
        }
    }

    public static class AppVersionInfo {
        public String changelogUrl;
        public boolean needUpgrade;

        public AppUpgradeInfo upgradeInfo;
    }

    public static class AppUpgradeInfo {
        public String changelogUrl;
        public String version;
        public String link;
        public String channel;
        public int size;
        public String hash;
    }

    /**
     * Its upgradeSteps elements are Serializable as well, so they can be serialized together with
     * it.
     */
    public static class RouterVersionInfo implements Serializable {
        private static final long serialVersionUID = -5392236825848492395L;

        public String deviceId;
        public String deviceName;
        public String hardwareVersion;
        public String romVersion;
        public String channel;
        public String location;
        public List<RouterUpgradeInfo> upgradeSteps;
        public boolean needUpgrade;
        public String otherParam;
        public String changelogUrl;
    }

    public static class RouterUpgradeInfo implements Serializable {
        private static final long serialVersionUID = -4619172415803890838L;

        public String version;
        public String channel;
        public long size;
        public String link;
        public String hash;
        public String changelogUrl;
    }

    public static class WifiInfoResponse extends BaseResponse {
        public int bsd;
        public List<WifiInfo> info;
    }

    public static class WifiInfo {
        /**
         * The JSON key "ssid" fills name.
         */
        @SerializedName(value = "ssid")
        public String name; //"网络名称",
        public String password; // "密码",
        public String channel;
        public String txpwr; //"信号功率",
        /**
         * Defaults to 1, so the value stays enabled when the JSON omits the key.
         */
        public int enabled = 1;
        public int status;
        public String mode;
        public String capabilities;
        public String encryption;
        public String ifname;
        public String bandwidth;
        public int bsd;

        /**
         * Only status 1 reads as on; any other code reads as off. setOn writes back only 0 or 1,
         * so an earlier code such as 2 is lost on the next call.
         */
        public boolean getOn() {
            return status == 1;
        }

        public void setOn(boolean on) {
            status = on ? 1 : 0;
        }

        public boolean isGuestWifi;
        public int hidden;
        /**
         * The defaults 0 and 3 survive only when the reply leaves these keys out.
         */
        public int ax = 0;
        public int txbf = 3;
        public boolean triggerSyncMioT;
    }

    public static class ChannelInfo {
        public String channel;
        public String bandwidth;
        public List<String> bandList;
    }

    public static class RouterUpgradeStatusResponse extends BaseResponse {
        /**
         * Codes for status. MANUAL_CHECKING, 12, comes after the terminal codes 6 through 11
         * instead of next to CHECKING.
         */
        public static final int NONE = 0;
        public static final int CHECKING = 1;
        public static final int CHECKING_DISK = 2;
        public static final int DOWNLOADING = 3;
        public static final int VALIDATE_ROM = 4;
        public static final int FLASH_ROM = 5;
        public static final int NO_UPDATE = 6;
        public static final int NO_ENOUGH_DISK = 7;
        public static final int DOWNLOAD_FAIL = 8;
        public static final int VALIDATE_FAIL = 9;
        public static final int FLASH_FAIL = 10;
        public static final int UPGRADE_SUCCESS = 11;
        public static final int MANUAL_CHECKING = 12;

        public int status;
        public int percent; // 0~100
    }

    public static class MiScanSwitchResponse extends BaseResponse {
        /**
         * Held as a String, not as a numeric flag.
         */
        public String enabled;
    }

    public static class RouterInfoResponse extends BaseResponse {
        public String routerName;
        public String romVersion;
        public String romChannel;
        public String hardware;
        /**
         * A float, unlike the String upTime of BasicStatusInfo.
         */
        public float upTime;
    }

    public static class RouterNameResponse extends BaseResponse {
        public String name;
        public String locale;
    }

    public static class SetRouterNameResponse extends BaseResponse {
    }

    public static class RouterHasDiskResponse extends BaseResponse {

        public int exist;
    }

    public static class RouterSambaResponse extends BaseResponse {
        public boolean readonly;
    }

    /**
     * Extending HashMap lets a top-level JSON object decode directly into a map keyed by feature,
     * with no wrapper field. It does not extend BaseResponse, so it has none of the shared
     * response fields.
     */
    public static class NewFeatureConfigResponse extends HashMap<String, SystemResponseData.NewFeatureItemConfig> {
    }

    public static class NewFeatureSwitchResponse extends BaseResponse {
        public Map<String, Integer> vas;
    }

    public static class NewFeatureItemConfig implements Serializable {

        public String key;
        public String title;
        public String desc;
        public String icon;
        public int weight;
        /**
         * Defaults to true, so an item without "checked" in its config starts checked.
         */
        public boolean checked = true;
    }

    public static class RouterPrivacyResponse extends BaseResponse {
        public int privacy;
    }

    public static class ParentControlUrlFilter {

        /**
         * mode holds one of these strings, starting at FILTER_NONE.
         */
        public static final String FILTER_NONE = "none";
        public static final String FILTER_BLACK = "black";
        public static final String FILTER_WHITE = "white";

        public String mode = FILTER_NONE;
        public int count;
    }

    public static class ParentControlStatus {

        /**
         * The constant names differ from their wire values: ALLOW is "none", FORBID is "limited"
         * and TIMER is "time".
         */
        public static final String MODE_ALLOW = "none";
        public static final String MODE_FORBID = "limited";
        public static final String MODE_TIMER = "time";

        public int enable;
        public String mode = MODE_ALLOW;
        @SerializedName(value = "urlfilter")
        public ParentControlUrlFilter urlFilter;

        /**
         * Only enable == 1 counts as enabled. setEnabled stores just 0 or 1.
         */
        public boolean isEnabled() {
            return enable == 1;
        }

        public void setEnabled(boolean enabled) {
            enable = enabled ? 1 : 0;
        }
    }

    public static class ParentControlStatusResult extends BaseResponse {
        public ParentControlStatus status;
    }

    public static class ParentControlTime implements Serializable {

        private static final long serialVersionUID = 515809132129428900L;

        public String from;
        public String to;

        /**
         * Two times are equal when both from and to strings match exactly. The instanceof check
         * also lets subclasses compare equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;

            if (!(o instanceof ParentControlTime)) return false;

            return from.equals(((ParentControlTime) o).from)
                    && to.equals(((ParentControlTime) o).to);
        }
    }

    public static class ParentControlTimerData implements Serializable {

        private static final long serialVersionUID = 6980480060077838332L;

        public String id;
        public String mac;
        /**
         * The JSON key "timeseg" fills time.
         */
        @SerializedName(value = "timeseg")
        public ParentControlTime time;
        public List<Integer> frequency;
        public int enable;

        public boolean isEnabled() {
            return enable == 1;
        }

        public void setEnabled(boolean enabled) {
            enable = enabled ? 1 : 0;
        }

        /**
         * Copies by writing the whole object graph to a byte array with Java serialization and
         * reading it back. time and frequency therefore become independent copies, so editing the
         * copy leaves the original untouched. Every reachable object must be Serializable, or
         * writeObject throws IOException. The result is returned as Object, and callers must cast
         * it.
         */
        public Object deepCopy() throws IOException, ClassNotFoundException {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(this);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            return in.readObject();
        }
    }

    public static class ParentControlTimerInfoResult extends BaseResponse {
        public List<ParentControlTimerData> info;
    }

    public static class ParentControlTimerAddResult extends BaseResponse {
        public String id;
    }

    public static class ParentControlUrlFilterStatus extends BaseResponse {

        public String mode;
        public int count;
    }

    public static class ParentControlUrlFilterResult extends BaseResponse {

        public List<String> list;
    }

    public static class TopologyResult extends BaseResponse {
        public int show;
        public TopologyNode graph;

        /**
         * Valid only when show is 1 and a graph was sent. A show of 1 with a null graph still
         * gives false.
         */
        public boolean isValid() {
            return show == 1 && graph != null;
        }
    }

    public static class TopologyMeshResult extends BaseResponse {
        public int show;
        public TopologyMeshNode graph;

        public boolean isValid() {
            return show == 1 && graph != null;
        }
    }

    public static class TopologyMeshNode {
        public String mode;
        public String name;
        public String ip;
        public String locale;
        public String hardware;
        public String color;
        public String ssid;
        /**
         * Child nodes of the same type, which form a tree of any depth.
         */
        public List<TopologyMeshNode> leafs;
    }

    public static class TopologyNode {
        public String mac;
        public String mac5G;
        /**
         * Set per node. It decides whether that node rewrites the searched MAC before comparing.
         */
        public boolean needConvert;
        public List<TopologyNode> leafs;

        /**
         * A depth-first search that returns on the first hit. The rewritten address is used only
         * for this node's own comparison. Children receive the original apMac, so each one applies
         * its own needConvert flag.
         */
        public boolean find(String apMac) {
            String sMac = apMac;
            if (needConvert) {
                sMac = convert(apMac);
            }
            // && binds tighter than ||, so this reads (mac non-empty and equal) or (mac5G
            // non-empty and equal), both ignoring case.
            if (!TextUtils.isEmpty(mac) && mac.equalsIgnoreCase(sMac)
                    || !TextUtils.isEmpty(mac5G) && mac5G.equalsIgnoreCase(sMac)) {
                return true;
            }

            if (leafs != null) {
                for (TopologyNode node : leafs) {
                    if (node.find(apMac)) {
                        return true;
                    }
                }
            }

            return false;
        }

        private String convert(String mac) {
            // For an "F0"-prefixed MAC, set the 2nd character to '2' and the 10th to '0'
            if (!TextUtils.isEmpty(mac) && mac.length() == 17
                    && (mac.startsWith("F0") || mac.startsWith("f0"))) {
                // For example, "F0:11:22:33:44:55" becomes "F2:11:22:03:44:55": index 1 is the
                // second character of the first octet and index 9 the first character of the
                // fourth. Any other length or prefix is returned unchanged, and a lowercase "f0"
                // keeps its lowercase 'f'.
                StringBuilder builder = new StringBuilder(mac);
                builder.setCharAt(1, '2');
                builder.setCharAt(9, '0');
                return builder.toString();
            }

            return mac;
        }
    }

    public static class ScanMeshNode {
        public String mac;
        public String ssid;
        public String model;
        public String rssi;
        public String meshListUrl;
    }

    public static class ScanMeshNodeResult extends BaseResponse {
        public List<ScanMeshNode> list;
    }

    public static class AddNodeStratusResult extends BaseResponse {

        public int status;
    }

    public static class ApResult extends BaseResponse {

        public String ip;
    }

    public static class ApResult2 extends BaseResponse {

        /**
         * Reads the IP from "lanip", whereas ApResult reads it from "ip".
         */
        @SerializedName(value = "lanip")
        public String ip;
    }

    public static class TimezoneData {
        /**
         * Starts at 0 when the reply omits index.
         */
        public int index = 0;
        public String timezone;
        public int hour;
        public int min;
        public int sec;
        public int year;
        public int month; //1-12
        public int day;   //1-31
    }

    public static class TimezoneResult extends BaseResponse {

        public TimezoneData time;
    }

    public static class PppoeStatus extends BaseResponse {

        public int status = 0;
        public String proto;

        /**
         * Works like WanStatus with literal codes: 1 means running and 2 means success, the same
         * values as PPPOE_RUNNING and PPPOE_SUCCESS there.
         */
        public boolean isPppoe() {
            return "pppoe".equalsIgnoreCase(proto);
        }

        public boolean pppoeRunning() {
            return status == 1;
        }

        public boolean pppoeSuccess() {
            return status == 2;
        }
    }

    public static class LedStatus extends BaseResponse {

        public int status;

        /**
         * Only 0 reads as off; any non-zero status counts as on.
         */
        public boolean isOff() {
            return status == 0;
        }
    }

    /** USB 3.0 state of the router: enable is 1 when USB 3.0 is on. */
    public static class USB30Status extends BaseResponse {
        public int enable;

        public boolean isEnabled() {
            return enable == 1;
        }
    }

    public static class BSDStatus extends BaseResponse {
        public int bsd;
        public int mode;

        /**
         * Only bsd == 1 is on. mode is not consulted.
         */
        public boolean isOn() {
            return bsd == 1;
        }
    }

    public static class WanWorkMode extends BaseResponse {
        public int mode;
    }

    public static class RelayInfo extends BaseResponse {
        public Info info;

        public static class Info {
            public String ip;
            public String ssid;
            public String color;
            public String version;
            public String channel;
            public int signal;
            /**
             * signal and signalDB are two separate values taken from the reply.
             */
            public int signalDB;
            public boolean upgrade;
            public int roaming;
        }
    }

    public static class LanInfoResult extends BaseResponse {
        public LanInfo info;
    }

    public static class LanInfo {
        public List<Ipv4> ipv4;
    }

    public static class Ipv4 {
        public String ip;
        public String mask;

    }

    public static class WanInfoResult extends BaseResponse {
        public WanInfo info;
    }

    public static class WanInfo {
        public static final String WAN_PPPOE = "pppoe";
        public static final String WAN_DHCP = "dhcp";
        public static final String WAN_STATIC = "static";

        public int status;
        public String dnsAddrs;
        public String dnsAddrs1;
        public String gateWay;
        public List<Ipv4> ipv4;

        public Detail details;

        public static class Detail implements Serializable {

            private static final long serialVersionUID = -7321539040905231071L;

            public String wanType;
            public String username;
            public String password;
            public String gateway;
            public String netmask;
            public String ipaddr;
            public List<String> dns;

            /**
             * Accepts only the three exact lowercase strings, compared case-sensitively, unlike
             * the ignore-case checks in WanStatus. A null wanType is invalid.
             */
            public boolean isValid() {
                return wanType != null
                        && (wanType.equals(WAN_PPPOE) || wanType.equals(WAN_DHCP) || wanType.equals(WAN_STATIC));
            }

            /**
             * Reuses an existing list by clearing it first, so the call replaces the servers
             * instead of appending. A null or empty argument is skipped. For example, setDns("",
             * b) stores b alone at index 0, so getDns1 then returns b and getDns2 returns null.
             */
            public void setDns(String dns1, String dns2) {
                if (dns == null) {
                    dns = new ArrayList<String>(2);
                } else {
                    dns.clear();
                }
                if (!TextUtils.isEmpty(dns1)) {
                    dns.add(dns1);
                }
                if (!TextUtils.isEmpty(dns2)) {
                    dns.add(dns2);
                }
            }

            /**
             * Returns null for a missing or empty list.
             */
            public String getDns1() {
                if (dns != null && !dns.isEmpty()) {
                    return dns.get(0);
                }
                return null;
            }

            public String getDns2() {
                // Needs at least two entries; a single stored server gives null.
                if (dns != null && dns.size() > 1) {
                    return dns.get(1);
                }
                return null;
            }
        }
    }

    public static class RouterPluginDiskUsageResponse extends BaseResponse {
        public List<MpkPluginDiskUsage> data;

    }

    public static class RouterPluginDiskCleanResultResponse extends BaseResponse {
        public List<MPKDiskCleanInfo> data;
    }

    public static class MpkPluginDiskUsage {
        public String id;
        public String name;
        public String updateTime;
        public long usedSize;
        public boolean hasComputed;
    }

    public static class MPKDiskCleanInfo {
        public String id;
        public long freeSize;
        public boolean hasCleared;
    }

    public static class RouterNeedCleanResponse extends BaseResponse {
        public boolean needClean;
    }

    public static class RouterDiskCheckStatusResponse extends BaseResponse {
        public int status;
    }

    public static class RouterPingResponse extends BaseResponse {
        public RouterPingState data;

        public static class RouterPingState {
            public static final int STATE_GOOD = 0;
            public static final int STATE_CPU_LOAD_TOO_HIGH = 1;
            public static final int STATE_MEM_LOAD_TOO_HIGH = 2;
            /**
             * The non-zero codes 1, 2 and 4 are distinct powers of two.
             */
            public static final int STATE_TIMEOUT_TOO_MUCH = 4;

            public int state;
        }
    }

    /**
     * Not a BaseResponse: the reply carries only the result list.
     */
    public static class SplashAdConfigResponse {
        public List<SplashAdConfig> result;
    }

    public static class SplashAdConfig implements Serializable {

        private static final long serialVersionUID = 4782094989636971338L;

        public String background;
        public String img;
        public String link;
        public String start;
        public String end;
        /**
         * Held as a long, unlike the int fields around it.
         */
        public long stay;
        public int repeat;
        public int imgWidth;
        public int imgHeight;
        public String trackCode;
    }

    public static class WPSStatus extends BaseResponse {

        /**
         * Private, so callers can read these codes only through the is* helpers.
         */
        private static final int STATUS_CLOSED = 0; //已关闭
        private static final int STATUS_CONNECTING = 1;//正在连接
        private static final int STATUS_SUCCESS = 2;//连接成功
        // 失败（其他状态）

        public int status;

        public boolean isClosed() {
            return status == STATUS_CLOSED;
        }

        public boolean isConnecting() {
            return status == STATUS_CONNECTING;
        }

        public boolean isSuccess() {
            return status == STATUS_SUCCESS;
        }

        /**
         * Any code other than 0, 1 or 2 counts as failed, for example 3 or -1.
         */
        public boolean isFailed() {
            return !isClosed() && !isConnecting() && !isSuccess();
        }
    }

    public static class DevOptionStatus extends BaseResponse {

        public static final int OFF = 0;
        public static final int ON = 1;

        public int status;
    }

    public static class ParentControlSettingResponse extends BaseResponse {
        public ParentControlSetting data;
    }

    public class ParentControlSetting {
        public int showUsedApp;
    }

    public static class RelayUpgradeStatus extends BaseResponse {
        /**
         * Codes 2 through 5 are distinct failure reasons, 1 means in progress and 6 means success.
         */
        public static final int STATUS_NO_ONGOING_UPGRADE = 0;
        public static final int STATUS_UPGRADING = 1;
        public static final int STATUS_FAILED_NO_DEVICE = 2;
        public static final int STATUS_FAILED_NO_UPGRADE = 3;
        public static final int STATUS_FAILED_TO_DOWNLOAD = 4;
        public static final int STATUS_FAILED_TO_FLASH = 5;
        public static final int STATUS_SUCCEEDED = 6;

        public int status;
    }

    public static class MigrateResult extends BaseResponse implements Serializable {

        private static final long serialVersionUID = -2107517207207765427L;

        /**
         * Snake_case JSON keys for each band's SSID and password map onto camelCase fields.
         */
        @SerializedName(value = "ssid_24g")
        public String ssid24G;
        @SerializedName(value = "ssid_5g")
        public String ssid5G;
        @SerializedName(value = "password_24g")
        public String password24G;
        @SerializedName(value = "password_5g")
        public String password5G;
    }

    public static class DiskFormatStatus extends BaseResponse {

        public static final int STATUS_NONE = 0;
        public static final int STATUS_FORMATTING = 1;
        public static final int STATUS_FORMAT_SUCCESS = 2;
        public static final int STATUS_FORMAT_FAILED = 3;

        public int status;

        public boolean isFormatting() {
            return status == STATUS_FORMATTING;
        }

        public boolean isFailed() {
            return status == STATUS_FORMAT_FAILED;
        }

        /**
         * STATUS_NONE counts as success too. With status 0, isSuccess is true while isFormatting
         * and isFailed are both false.
         */
        public boolean isSuccess() {
            return status == STATUS_NONE || status == STATUS_FORMAT_SUCCESS;
        }
    }

    public static class SmartVPNInfoResponse extends BaseResponse {
        public SmartVPNInfo info;
    }

    public static class SmartVPNInfo implements Serializable {

        private static final long serialVersionUID = -729011217701083770L;

        /**
         * "switch" is a Java keyword, so the JSON key is mapped onto switchStatus.
         */
        @SerializedName(value = "switch")
        public int switchStatus;
        public int mode;
        public int status;
        public Map<String, String> name;
        public List<String> mlist;
        public List<String> ulist;
    }

    public static class VPNInfoResponse extends BaseResponse {

        public VPNInfo current;
        public List<VPNInfo> list;
    }

    public static class VPNInfo implements Serializable {
        private static final long serialVersionUID = 9069583604904938059L;

        public String oname;
        public String id;
        public String username;
        public String password;
        public String server;
        public int auto;
        public String proto;
    }

    public static class VPNStatusResponse extends BaseResponse {

        public int uptime;
        public int status;

        /**
         * Starts at -1 and stays -1 when the reply has no errcode key.
         */
        public int errcode = -1;
        public String errmsg;

    }
}
