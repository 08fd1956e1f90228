/*
 * Serializable Gson model of one client device seen by the router. Most wire flags are ints
 * decoded by accessors; online, push and wan are on only at 1. Classification, icon URL choice,
 * QoS and parental-control queries combine several fields, and the last two delegate to
 * ClientExtraInfo nested types. Equality and hashing use the MAC address, compared
 * case-insensitively, together with the exact IP string.
 */
package com.xiaomi.router.common.api.model.device;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public class ClientDevice implements Serializable {

    private static final long serialVersionUID = 6307754713432794938L;

    /**
     * Values of connectionType; isGuestDevice and isPhoneComputer test for
     * CONNECTION_TYPE_WIFI_GUEST.
     */
    public static final int CONNECTION_TYPE_WIFI_24G = 1;
    public static final int CONNECTION_TYPE_WIFI_5G = 2;
    public static final int CONNECTION_TYPE_WIFI_GUEST = 3;
    public static final int CONNECTION_TYPE_WIFI_LAN = 4;
    public static final int CONNECTION_TYPE_WIFI_ZIGBEE = 5;

    public static final int D_SPEED_NONE = -1;

    public static final int WIFI_QUALITY_GOOD = 1;
    public static final int WIFI_QUALITY_MIDDLE = 2;
    public static final int WIFI_QUALITY_BAD = 3;

    public static final String PRODUCT_TYPE_PHONE = "phone";
    public static final String PRODUCT_TYPE_PAD = "pad";
    public static final String PRODUCT_TYPE_COMPUTER = "computer";
    public static final String PRODUCT_TYPE_TV = "tv";
    public static final String PRODUCT_TYPE_BOX = "box";
    public static final String PRODUCT_TYPE_ROUTER = "router";
    public static final String PRODUCT_TYPE_RELAY = "relay";
    public static final String PRODUCT_TYPE_CAMERA = "camera";
    public static final String PRODUCT_TYPE_LIGHT = "light";

    public static final String COMPANY_YEE_LIGHT = "yeelight";

    /**
     * Base for the icon URLs that addUrlPrefix builds when no override is given.
     */
    public static final String ICON_URL_PREFIX = "https://s.router.example/icon/";

    public int online;
    public int signal;
    public int wan;
    public int push;
    public int connectionType;
    public int multband;
    public String mac;
    public String ip;
    public String name;
    public String iconUrl;
    public String company;
    public String model;
    public String apHardware;
    public String neg480;
    public ArrayList<String> allIps;
    public ArrayList<ClientEvent> events;
    @SerializedName("pcontrol")
    public ClientExtraInfo.ClientParentControlInfo parentControlInfo;
    public boolean childrenProtectionEnabled;
    public long totalTX;
    public long totalRX;
    public boolean is_ap;
    public long originatedTime;
    public String parent;
    public String parent_id;
    public String sns;
    public String sns_head_url;
    public String bigIconUrl;
    public String originName;

    public String product;

    public boolean is_miot_device;

    public boolean userSpecified;
    public String userSpecifyProduct;
    public String userSpecifyCompany;
    public String userSpecifyModel;

    @SerializedName("order_info")
    public String orderInfo;

    public String miot_id;
    public String miot_model;
    public String miot_type;
    public long miot_user_id;
    public String miot_name;
    public ArrayList<Long> miot_shared_to;

    public int show_mode;

    public ClientExtraInfo.ClientQosInfo qosInfo;
    @SerializedName("qos_info")
    public ClientExtraInfo.ClientInnerQosInfo innerQosInfo;
    @SerializedName("netacctl")
    public ClientExtraInfo.ClientParentControlInfoV2 parentControlInfoV2;
    @SerializedName("urlfilter")
    public ClientExtraInfo.ClientParentControlUrlFilter parentControlUrlFilter;
    @SerializedName("active_apps")
    public ArrayList<ActiveApp> activeApps;

    /**
     * Gson keeps these defaults when a field is absent, since it builds the object through the
     * no-arg constructor. dSpeed and uSpeed therefore read D_SPEED_NONE (-1) until the JSON
     * supplies them.
     */
    public int wifi_quality = WIFI_QUALITY_GOOD;//WiFi质量 1:正常(GOOD)， 2:中等(MID), 3:不良(BAD)
    public long dSpeed = D_SPEED_NONE;
    public long uSpeed = D_SPEED_NONE;

    @Override
    public String toString() {
        return String.format("{mac=%s, miio=%b,online=%o,isPhoneComputer=%b}", mac, is_miot_device, online, isPhoneComputer());
    }

    /**
     * sns_head_url wins only when both sns and sns_head_url are non-empty. Otherwise the icon goes
     * through addUrlPrefix, where a non-empty neg480 overrides it.
     */
    public String getUrl() {
        if (isSnsHeaderValid())
            return sns_head_url;
        return addUrlPrefix(iconUrl, neg480);
    }

    public String getDetailUrl() {
        return addUrlPrefix(bigIconUrl, neg480);
    }

    /**
     * A non-empty neg480 is returned unchanged and the icon is ignored. Otherwise the prefix is
     * prepended, e.g. a null or empty neg480 with icon a.png gives ICON_URL_PREFIX + a.png.
     */
    public static String addUrlPrefix(String mIconURL, String neg480) {
        if (!TextUtils.isEmpty(neg480))
            return neg480;
        else return ICON_URL_PREFIX + mIconURL;
    }

    /**
     * The mac is appended as given, with no encoding or case change, under an online or an offline
     * path.
     */
    public static String getWifiBlockedUrl(boolean isOnline, String mac) {
        if (isOnline) {
            return "https://s.router.example/icon/r/online/" + mac;
        } else {
            return "https://s.router.example/icon/r/offline/" + mac;
        }
    }

    /**
     * An unset id reads as 0, so this gives "0" rather than null or an empty string.
     */
    public String getMiotUserId() {
        return Long.toString(miot_user_id);
    }

    /**
     * True when the flag is set or when any of the three user-chosen fields is non-empty, even
     * with the flag false.
     */
    public boolean isUserSpecified() {
        return userSpecified || !TextUtils.isEmpty(userSpecifyProduct) || !TextUtils.isEmpty(userSpecifyCompany) || !TextUtils.isEmpty(userSpecifyModel);
    }

    public boolean isOnline() {
        return this.online == 1;
    }

    public boolean isGuestDevice() {
        return connectionType == CONNECTION_TYPE_WIFI_GUEST;
    }

    /**
     * The user's product is used only when userSpecified is true; userSpecify fields alone are
     * ignored here, unlike in isUserSpecified. Guest connections count in every branch. A null or
     * empty product falls back to the guest check.
     */
    public boolean isPhoneComputer() {
        if (userSpecified) {
            return PRODUCT_TYPE_PHONE.equals(userSpecifyProduct)
                    || PRODUCT_TYPE_COMPUTER.equals(userSpecifyProduct)
                    || PRODUCT_TYPE_PAD.equals(userSpecifyProduct)
                    || connectionType == CONNECTION_TYPE_WIFI_GUEST;
        }
        if (!TextUtils.isEmpty(product)) {
            return PRODUCT_TYPE_PHONE.equals(product)
                    || PRODUCT_TYPE_COMPUTER.equals(product)
                    || PRODUCT_TYPE_PAD.equals(product)
                    || connectionType == CONNECTION_TYPE_WIFI_GUEST;
        }
        return isGuestDevice();
    }

    /**
     * Plain complement of isPhoneComputer, so a guest connection is never smart, whatever its
     * product.
     */
    public boolean isSmart() {
        return !isPhoneComputer();
    }

    public boolean isChildProtectionEnableed() {
        return childrenProtectionEnabled;
    }

    /**
     * The signal thresholds leave a gap: -65 is neither strong (at least -60) nor weak (at most
     * -70).
     */
    public boolean isSignalStrong() {
        return signal >= -60;
    }

    public boolean isSignalWeak() {
        return signal <= -70;
    }

    public boolean isSnsHeaderValid() {
        if (TextUtils.isEmpty(sns) || TextUtils.isEmpty(sns_head_url))
            return false;
        return true;
    }

    public boolean isPushEnabled() {
        return push == 1;
    }

    public boolean isWanEnabled() {
        return wan == 1;
    }

    /**
     * Needs the control info to be present, with both total and enabled above 0.
     */
    public boolean isParentControlEnabled() {
        return parentControlInfo != null && parentControlInfo.total > 0 && parentControlInfo.enabled > 0;
    }

    /**
     * Gives the V2 mode only when the V2 info exists and enable is exactly 1; otherwise it gives
     * null.
     */
    public String getParentControlV2Mode() {
        return (parentControlInfoV2 != null && parentControlInfoV2.enable == 1) ? parentControlInfoV2.mode : null;
    }

    public String getParentControlUrlFilterMode() {
        return (parentControlUrlFilter != null) ? parentControlUrlFilter.mode : null;
    }

    public void setQosInfo(ClientExtraInfo.ClientQosInfo qosInfo) {
        this.qosInfo = qosInfo;
    }

    /**
     * High-speed needs both layers: the outer QoS must be on and in priority mode, and the inner
     * qos_info must report high-speed mode. A missing layer gives false.
     */
    public boolean isHighSpeedMode() {
        return (qosInfo != null && qosInfo.isOn() && qosInfo.isPriorityMode() && innerQosInfo != null && innerQosInfo.isHighSpeedMode());
    }

    public boolean isManualMode() {
        return (qosInfo != null && qosInfo.isOn() && qosInfo.isManualMode());
    }

    public boolean isServiceMode() {
        return (qosInfo != null && qosInfo.isOn() && qosInfo.isServiceMode());
    }

    /**
     * Device QoS counts as on only in service mode, with the inner qos_info also on.
     */
    public boolean isDeviceQosOn() {
        return (isServiceMode() && innerQosInfo != null && innerQosInfo.isOn());
    }

    /**
     * Gives 0 when no inner QoS info was sent.
     */
    public float getDownloadMaxSpeedByKB() {
        return innerQosInfo != null ? innerQosInfo.download_max : 0;
    }

    /**
     * The match is case-insensitive. A null first argument gives false even when both are null,
     * and a null second argument gives false from equalsIgnoreCase.
     */
    public static boolean isSameMac(String mac1, String mac2) {
        if (mac1 != null)
            return mac1.equalsIgnoreCase(mac2);
        return false;
    }

    /**
     * Without a miot_id the key is the MAC alone. Otherwise the two are joined with no separator,
     * e.g. mac AA:BB and miot_id 7 give AA:BB7.
     */
    public String getUniqueId() {
        return TextUtils.isEmpty(miot_id) ? mac : mac + miot_id;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof ClientDevice) {
            ClientDevice other = (ClientDevice) obj;
            // The MAC matches ignoring case, and the IP must match exactly. The same MAC in
            // different case with the same IP is equal; the same MAC with another IP is not.
            return (this.mac.equalsIgnoreCase(other.mac) && this.ip.equals(other.ip));
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Lowercasing with Locale.ROOT keeps the hash in step with equalsIgnoreCase in equals, so
        // case variants of one MAC hash alike. It also avoids locale-specific case rules.
        int result = mac == null ? 0 : mac.toLowerCase(Locale.ROOT).hashCode();
        return 31 * result + (ip == null ? 0 : ip.hashCode());
    }
}
