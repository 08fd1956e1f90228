/*
 * Holds the router's MAC filter reply: a black- or white-list mode flag, the enable switch, the
 * filtered MAC entries and two arrays of client records with per-device traffic statistics.
 * Callers read the filter through getFilteredSize and getMacFilter, and both tolerate a missing
 * array. ClientDeviceInfo turns its integer online flag into a boolean and hands MAC matching to
 * ClientDevice.
 */
package com.xiaomi.router.common.api.model.device;

import android.text.TextUtils;

import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.util.CollectionUtils;

public class WifiMacFilterInfo extends BaseResponse {

    public static final int MODEL_BLACK_LIST = 0;
    public static final int MODEL_WHITE_LIST = 1;

    /**
     * Compared against MODEL_BLACK_LIST (0) and MODEL_WHITE_LIST (1).
     */
    public int model;
    public boolean enable;
    public MacFilterElement[] macfilter;
    public ClientDeviceInfo[] flist;
    public ClientDeviceInfo[] list;

    /**
     * A null array counts as zero entries, so callers can loop without a null check.
     */
    public int getFilteredSize() {
        return macfilter == null ? 0 : macfilter.length;
    }

    /**
     * An out-of-range index returns null instead of throwing; with three entries, both 3 and -1
     * give null.
     */
    public String getMacFilter(int index) {
        return index >= 0 && index < getFilteredSize() ? macfilter[index].mac : null;
    }

    public static class Statistics {
        public String dev;
        public long download;
        public long upload;
        public int activets;//本次活跃时长
        public int onlinets;//本次在线时长
        public int online;//是否在线 0 不在线 1 在线
        public int maxdownloadspeed;
        public int maxuploadspeed;
        public int upspeed;
        public int downspeed;
    }


    /** Maker of a device, as the router reports it. */
    public static class Company {
        public String icon;
    }

    public static class ClientDeviceInfo {
        public int online;
        /**
         * Starts at the default authority, so a reply without this field still has a value.
         */
        public QosDefinitions.DeviceQosDetails.Authority authority = QosDefinitions.DeviceQosDetails.Authority.DEFAULT_AUTHORITY;
        public Company company;
        public String ip;
        public int port;
        public String mac;
        public String name;
        public String type;
        public String origin_name;
        public int times;//连接次数
        public boolean added;//是否已添加为黑名单，是为true，
        public Statistics statistics;
        public boolean push;//是否推送

        /**
         * Both overloads leave the comparison rule to ClientDevice.isSameMac, which keeps MAC
         * matching in one place.
         */
        public static boolean isSameMac(String macA, String macB) {
            return ClientDevice.isSameMac(macA, macB);
        }

        public boolean isSameMac(String mac) {
            return ClientDevice.isSameMac(mac, this.mac);
        }


        public void setOnline(boolean isOnline) {
            online = isOnline ? 1 : 0;
        }


        /**
         * Any non-zero value counts as online, so 2 reads true as well as 1.
         */
        public boolean isOnline() {
            return 0 != online;
        }

        /**
         * True only when type is "line" in any letter case; a null or empty type gives false.
         */
        public boolean isLan() {
            return !TextUtils.isEmpty(type) && type.equalsIgnoreCase("line");
        }

    }

    public static class MacFilterElement {
        public String mac;
        public String name;

        public String toString() {
            return String.format("(%s %s)", mac, name);
        }
    }

}
