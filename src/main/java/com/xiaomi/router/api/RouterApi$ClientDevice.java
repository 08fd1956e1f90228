package com.xiaomi.router.api;

import android.text.TextUtils;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.smarthome.miio.device.DeviceBase;
import com.xiaomi.smarthome.miio.device.LutuoIRDevice;
import com.xiaomi.smarthome.miio.device.LutuoSwitchDevice;
import com.xiaomi.smarthome.miio.device.MiioDevice;
import com.xiaomi.smarthome.miio.device.MiioDeviceFactory;
import com.xiaomi.smarthome.miio.device.SmartBulbDevice;
import com.xiaomi.smarthome.miio.device.ir.MultiMiioDevice;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client device as reported by the router. parseClientDevice may return a device-specific subclass
 * built by extendGlue in place of the plain object.
 */
public class RouterApi$ClientDevice {
    public static final int COMPANY_TYPE_BROADLINK = 1;
    public static final int COMPANY_TYPE_ANTS = 2;
    public static final int COMPANY_TYPE_XIAOMI = 3;
    public static final int COMPANY_TYPE_YEELINK = 4;
    public static final int COMPANY_TYPE_LUTUO = 5;

    public static final int PRODUCT_TYPE_NOTMAL = 0;
    public static final int PRODUCT_TYPE_REMOTE = 1; //遥控器
    public static final int PRODUCT_TYPE_SWITCH = 2; //插座
    public static final int PRODUCT_TYPE_BULB = 3;
    public static final int PRODUCT_TYPE_TV = 4;
    public static final int PRODUCT_TYPE_BOX = 5;
    public static final int PRODUCT_TYPE_CAM = 6;
    public static final int PRODUCT_TYPE_LUTUO_SWITCH = 7;
    public static final int PRODUCT_TYPE_LUTUO_IR = 8;
    public static final int PRODUCT_TYPE_MIIO_CURTAIN = 9;
    public static final int PRODUCT_TYPE_MIIO_LAMP = 10;
    public static final int PRODUCT_TYPE_MIIO_AIRCLEANER = 11;



    public int port;
    public RouterApi$ClientDevice$Authority authority;
    public String ip;
    public String mac;

    /**
     * Name set by user
     */
    public String name;
    public String origin_name;
    public RouterApi$ClientDevice$Company company;
    public RouterApi$ClientDevice$ClientStatistics statistics;
    public String type; // line, wifi or zigbee
    /**
     * 0 离线
     * 1 在线
     */
    public int online;
    public int signal;
    public int times; // reconnect times
    public boolean isNew = false; // current newly detected
    public boolean push; //是否开启push开关
    public int ctype;  //公司类型, 见 COMPANY_TYPE_*
    public int ptype;  //产品 0 normal  1 遥控器 2插座 3灯泡
    public JSONObject extrainfo;

    @Override
    public String toString() {
        return String.format("(%s %s %s)", mac, name, origin_name);
    }

    public boolean isSameMac(String macAddress) {
        return isSameMac(macAddress, this.mac);
    }

    /**
     * MACs compare case-insensitively. A null macAddress never matches, even when the stored mac
     * is null too.
     */
    public static boolean isSameMac(String macAddress, String data) {
        return macAddress != null && macAddress.equalsIgnoreCase(data);
    }

    /**
     * The factory is tried first, and only when it returns null are the miio, Yeelink bulb and
     * Lutuo rules checked. Returns null when nothing matches, so the caller keeps the plain
     * device.
     */
    private static RouterApi$ClientDevice extendGlue(RouterApi$ClientDevice device) {
        DeviceBase result = MiioDeviceFactory.createDevice(device);
        if (result == null) {
            if (MiioDevice.isMiioDevice(device)) {
                if (MultiMiioDevice.isSupportedModel(device)) {
                    result = MultiMiioDevice.createFromDevice(device);
                }
            } else if (device.ctype == COMPANY_TYPE_YEELINK) {
                if (device.ptype == PRODUCT_TYPE_BULB) {
                    result = new SmartBulbDevice(device);
                }
            } else if (device.ctype == COMPANY_TYPE_LUTUO) {
                if (device.ptype == PRODUCT_TYPE_LUTUO_SWITCH) {
                    result = new LutuoSwitchDevice(device);
                } else if (device.ptype == PRODUCT_TYPE_LUTUO_IR) {
                    LutuoIRDevice lutuoIRDevice = new LutuoIRDevice(device);
                    try {
                        // A missing lastupdate key only logs the exception; the device is still
                        // created with lastSeenTime left at its default.
                        lutuoIRDevice.lastSeenTime = device.extrainfo.getLong("lastupdate");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    result = lutuoIRDevice;
                } else if (device.ptype == PRODUCT_TYPE_SWITCH) {
                    // A Lutuo device that reports the generic switch type is built the same way as
                    // a Lutuo switch.
                    result = new LutuoSwitchDevice(device);
                }
            }
        }
        return result;
    }

    public static RouterApi$ClientDevice parseClientDevice(JSONObject json) throws JSONException {
        MyLog.debug("client device list json %s", json);
        RouterApi$ClientDevice device = new RouterApi$ClientDevice();

        // Missing string keys become empty strings and missing numbers become 0, so these fields
        // are set even when the router omits them.
        device.name = json.optString("name");
        device.origin_name = json.optString("origin_name");
        if (json.has("mac")) {
            // MACs are stored upper-case so comparisons and lookups see one form. A missing key
            // leaves mac null.
            device.mac = json.getString("mac").toUpperCase();
        }
        device.ip = json.optString("ip");
        device.signal = json.optInt("signal");
        device.type = json.optString("type");
        device.port = json.optInt("port");
        device.online = json.optInt("online");
        device.ctype = json.optInt("ctype");
        device.ptype = json.optInt("ptype");
        // push is true only when the value is exactly 1.
        device.push = json.optInt("push",0)==1;
        device.times = json.optInt("times");
        device.statistics = RouterApi$ClientDevice$ClientStatistics.fromJson(json.optJSONObject("statistics"));
        device.authority = RouterApi$ClientDevice$Authority.fromJson(json.optJSONObject("authority"));

        device.company = RouterApi$ClientDevice$Company.parse(json.optJSONObject("company"));
        // extrainfo is read from the origin_info key and is null when that object is absent.
        device.extrainfo = json.optJSONObject("origin_info");
        RouterApi$ClientDevice ret = extendGlue(device);
        // Falls back to the plain device when no specific subclass applies.
        return ret == null ? device : ret;
    }

    /**
     * 是否在线 (仅 online 字段)
     */
    public boolean isOnlineWIFI() {
        return online == 1;
    }

    /**
     * 是否在线, zigbee 设备总是在线
     */
    public boolean isOnline() {
        // zigbee devices count as online whatever the online field says.
        return online == 1 || type.equalsIgnoreCase("zigbee");
    }

    public void setOnline(boolean online) {
        this.online = online ? 1 : 0;
    }

    public boolean isWifi() {
        return !TextUtils.isEmpty(type) && type.equalsIgnoreCase("wifi");
    }

    public boolean isLan() {
        return !TextUtils.isEmpty(type) && type.equalsIgnoreCase("line");
    }

    /**
     * Port codes: 1 is 2.4 GHz, 2 is 5 GHz, 3 is guest Wi-Fi. Any other value matches none of
     * these checks.
     */
    public boolean isWifi24G() {
        return port == 1;
    }

    public boolean isWifi5G() {
        return port == 2;
    }

    public boolean isGuestWiFi() {
        return port == 3;
    }
}
