package com.xiaomi.router.api;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.utils.KeepFields;

/**
 * Device entry in the info form, converted to RouterApi$ClientDevice by toClientDevice.
 */
@KeepFields
public class RouterApi$ClientDeviceInfo {
    /**
     * 0 离线
     * 1 在线
     */
    public int online;
    public String mac;
    public String name;
    public String origin_name;
    public boolean added;
    public RouterApi$ClientDevice$Company company;
    public String type;
    public String ip;
    public int port;
    public boolean push;
    public RouterApi$Statistics statistics;
    /**
     * Starts as DEFAULT_AUTHORITY, so it is non-null unless overwritten.
     */
    public RouterApi$ClientDevice$Authority authority = RouterApi$ClientDevice$Authority.DEFAULT_AUTHORITY;
    public int times; //connect times

    public boolean isSameMac(String mac) {
        return RouterApi$ClientDevice.isSameMac(mac, this.mac);
    }

    /**
     * Company and authority are copied by reference, so the result shares those objects with info.
     * ctype, ptype, signal and extrainfo keep their defaults, and no extendGlue subclass is
     * created.
     */
    public static RouterApi$ClientDevice toClientDevice(RouterApi$ClientDeviceInfo info) {
        RouterApi$ClientDevice device = new RouterApi$ClientDevice();
        device.mac = info.mac;
        device.origin_name = info.origin_name;
        device.name = info.name;
        device.company = info.company;
        device.type = info.type;
        device.online = info.online;
        device.ip = info.ip;
        device.port = info.port;
        device.push = info.push;
        device.authority = info.authority;
        device.times = info.times;
        MyLog.debug("convert to ClientDevice originname %s, name %s, type %s, online %d, ip %s, port %d, authority %s, company %s",
                info.origin_name, info.name, info.type, info.online, info.ip, info.port, info.authority, info.company);
        // Statistics are rebuilt field by field into the ClientDevice form. Without them,
        // statistics stays null.
        if (info.statistics != null) {
            device.statistics = new RouterApi$ClientDevice$ClientStatistics();
            device.statistics.activeTime = info.statistics.activets;
            device.statistics.deviceName = info.statistics.dev;
            device.statistics.onlineState = info.statistics.online;
            device.statistics.onlineTime = info.statistics.onlinets;
            device.statistics.downloadBytes = info.statistics.download;
            device.statistics.uploadBytes = info.statistics.upload;
            device.statistics.downSpeed = info.statistics.downspeed;
            device.statistics.upSpeed = info.statistics.upspeed;
            device.statistics.maxDownSpeed = info.statistics.maxdownloadspeed;
            device.statistics.maxUpSpeed = info.statistics.maxuploadspeed;
        }
        return device;
    }
}
