/*
 * Gson model of the router's security switches. Most are int flags bound to their JSON keys, two
 * are booleans, and a nested Data carries two firewall states as strings. clone builds a fresh
 * object field by field and gives it its own Data instance, so the copy's Data can be changed
 * without touching the original. appSecurity starts at -1 rather than 0.
 */
package com.xiaomi.router.common.api.model.security;

import com.google.gson.annotations.SerializedName;
import com.xiaomi.router.common.api.model.BaseResponse;

import java.io.Serializable;

public class SecurityStatusResponse extends BaseResponse implements Serializable {

    /**
     * Fixed so Java serialization of this Serializable class keeps the same stream identifier.
     */
    private static final long serialVersionUID = 4214544517220957445L;

    /**
     * Shared with the SerializedName on appSecurity so the key is spelled in one place.
     */
    public static final String KEY_APP_SECURITY="app_security_v2";

    private int open;
    public int count;

    @SerializedName("anti_hijack")
    public int antiHijack;

    @SerializedName("malicious_url_firewall")
    public int urlFirewall;

    @SerializedName("virus_file_firewall")
    public int virusFirewall;

    @SerializedName("privacy_protection")
    public int privateFirewall;

    @SerializedName("wifi_arn")
    public int wifiBlock;

    public boolean antiHackingFirewall;

    public boolean smartHomeFirewall;

    @SerializedName(KEY_APP_SECURITY)
    public int appSecurity=-1;

    @SerializedName("data")
    public Data data;

    public static class Data implements Serializable {

        @SerializedName("iot_firewall")
        public String smartHomeFirewall;

        @SerializedName("anti_intrusion_firewall")
        public String antiHackingFirewall;
    }

    /**
     * Fields are copied one by one, so a newly added field must be copied here or the clone keeps
     * its default. Fields inherited from BaseResponse are not copied by this method.
     */
    @Override
    public SecurityStatusResponse clone() {
        SecurityStatusResponse response = new SecurityStatusResponse();
        response.open = open;
        response.count = count;
        response.antiHijack = antiHijack;
        response.urlFirewall = urlFirewall;
        response.virusFirewall = virusFirewall;
        response.privateFirewall = privateFirewall;
        response.wifiBlock = wifiBlock;
        response.appSecurity = appSecurity;

        response.smartHomeFirewall = smartHomeFirewall;
        response.antiHackingFirewall = antiHackingFirewall;
        if (data != null) {
            response.data = new Data();
            response.data.smartHomeFirewall = data.smartHomeFirewall;
            response.data.antiHackingFirewall = data.antiHackingFirewall;
        }
        return response;
    }

    @Deprecated
    public boolean isOpen() {
        // The bitwise OR equals 1 only when at least one flag is 1 and none sets another bit. For
        // example, 1|0|1 gives 1 and passes, but 0|2|0 gives 2 and fails unless appSecurity is 1.
        return ((urlFirewall | virusFirewall | privateFirewall) == 1) || appSecurity == 1;
    }

    @Override
    public String toString() {
        return "SecurityStatusResponse{" +
                "open=" + open +
                ", count=" + count +
                ", antiHijack=" + antiHijack +
                ", urlFirewall=" + urlFirewall +
                ", virusFirewall=" + virusFirewall +
                ", privateFirewall=" + privateFirewall +
                ", wifiBlock=" + wifiBlock +
                ", smartHomeFirewall=" + smartHomeFirewall +
                ", antiHackingFirewall=" + antiHackingFirewall +
                ", appSecurity=" + appSecurity +
                '}';
    }
}
