package com.xiaomi.router.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouterApi$AirconRecognizeStatus {
    public List<RouterApi$AirconRecognizeStatus$AirconConfiguration> configurations;
    public int status;

    /**
     * Null input returns null. status and list are required, and a missing key makes getInt or
     * getJSONArray throw JSONException.
     */
    public static RouterApi$AirconRecognizeStatus fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }
        RouterApi$AirconRecognizeStatus status = new RouterApi$AirconRecognizeStatus();
        status.status = jsonObject.getInt("status");
        JSONArray array = jsonObject.getJSONArray("list");
        status.configurations = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            // An element that is not an object makes getJSONObject throw, which fails the whole
            // parse.
            status.configurations.add(RouterApi$AirconRecognizeStatus$AirconConfiguration.fromJson(array.getJSONObject(i)));
        }
        return status;
    }
}
