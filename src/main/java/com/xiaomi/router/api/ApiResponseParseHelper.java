/*
 * Converts router API JSON replies into RouterApi value objects for WAN state, an IPv4 address and
 * Wi-Fi settings. parseWanInfo hands the first entry of its ipv4 array to parseIpv4Object, and
 * parseWifiInfo reads its fields from the nested info object. Absent optional keys become 0 or
 * empty strings, while absent required keys raise JSONException.
 */
package com.xiaomi.router.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponseParseHelper {
    public static RouterApi.Ipv4Object parseIpv4Object(JSONObject object) {
        RouterApi.Ipv4Object ipv4Object = new RouterApi.Ipv4Object();
        ipv4Object.address = object.optString("ip");
        ipv4Object.mask = object.optString("mask");
        return ipv4Object;
    }

    public static RouterApi.WanInfo parseWanInfo(JSONObject object) throws JSONException {
        RouterApi.WanInfo wanInfo = new RouterApi.WanInfo();
        wanInfo.status = object.optInt("status");
        // Unlike the fields around it, link is required: getInt throws JSONException when it is
        // missing or not numeric.
        wanInfo.link = object.getInt("link");
        wanInfo.uptime = object.optInt("uptime");
        wanInfo.mtu = object.optString("mtu");
        wanInfo.override_dns = object.optString("override_dns");
        wanInfo.override_dns2 = object.optString("override_dns2");
        if (object.has("ipv4")) {
            JSONArray ipv4Array = object.getJSONArray("ipv4");
            // Only the first element is used; an empty array leaves ipv4Object unset.
            if (ipv4Array != null && ipv4Array.length() > 0) {
                wanInfo.ipv4Object = parseIpv4Object(ipv4Array.getJSONObject(0));
            }
        }

        if (object.has("details")) {
            JSONObject detailsObject = object.getJSONObject("details");
            // Once details is present, wanType is required there, or getString throws.
            wanInfo.wanType = detailsObject.getString("wanType");
            // Credentials are read only for PPPoE, matched ignoring case; other types leave
            // username and password unset.
            if ("pppoe".equalsIgnoreCase(wanInfo.wanType)) {
                wanInfo.username = detailsObject.optString("username");
                wanInfo.password = detailsObject.optString("password");
            }
        }
        return wanInfo;
    }

    public static RouterApi.WifiInfo parseWifiInfo(JSONObject rootObj) throws JSONException {
        RouterApi.WifiInfo wifiInfo = new RouterApi.WifiInfo();
        JSONObject object = rootObj.getJSONObject("info");
        // A missing status reads as off, while a missing enabled defaults to 1 and so reads as on.
        wifiInfo.status = object.optInt("status", 0) == 1;
        wifiInfo.enabled = object.optInt("enabled", 1) == 1;
        wifiInfo.ssid = object.getString("ssid");
        wifiInfo.password = object.optString("password");
        wifiInfo.ifname = object.optString("ifname");
        wifiInfo.encryption =object.optString("encryption");
        wifiInfo.channel = object.optString("channel");
        wifiInfo.mode = object.optString("mode");
        wifiInfo.txpwr = object.optString("txpwr");
        return wifiInfo;
    }
}
