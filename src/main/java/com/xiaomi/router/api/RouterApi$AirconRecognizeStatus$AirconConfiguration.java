package com.xiaomi.router.api;

import org.json.JSONObject;

public class RouterApi$AirconRecognizeStatus$AirconConfiguration {
    public String name;
    public String url;

    /**
     * Null input returns null. Because optString is used, a missing name or url becomes an empty
     * string.
     */
    public static RouterApi$AirconRecognizeStatus$AirconConfiguration fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        RouterApi$AirconRecognizeStatus$AirconConfiguration config = new RouterApi$AirconRecognizeStatus$AirconConfiguration();
        config.name = jsonObject.optString("name");
        config.url = jsonObject.optString("url");
        return config;
    }
}
