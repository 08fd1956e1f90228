package com.xiaomi.smarthome.miio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON-RPC messages sent to miio devices: {"id": n, "method": m, "params": p}, with a
 * fresh id for every message so replies can be told apart.
 */
public class MiioMessageFactory {
    private static int sNextId = 1;

    private static synchronized int nextId() {
        return sNextId++;
    }

    static String message(String method, Object params) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", nextId());
            json.put("method", method);
            json.put("params", params != null ? params : new JSONArray());
        } catch (JSONException e) {
            // keys and values are plain, put never fails here
        }
        return json.toString();
    }

    /** Asks a device for its model, firmware version and network details. */
    public static String createInfoRequest() {
        return message("miIO.info", null);
    }

    public static String createInfoMessage() {
        return message("miIO.info", null);
    }

    /** The firmware version comes with the device info. */
    public static String buildVersionQuery() {
        return message("miIO.info", null);
    }

    /** Makes a device start updating its firmware. */
    public static String createUpgradeMessage() {
        return message("miIO.ota", null);
    }

    /** Asks a device for its token. */
    public static String createTokenMessage() {
        return message("miIO.token", null);
    }

    /** The parameters of a cloud call that takes none. */
    public static String createRpcMessage() {
        return new JSONArray().toString();
    }

    /** Puts an infrared remote into learning mode for the key with this id. */
    public static String createStartStudyMessage(String key) {
        return message("miIO.ir_learn", keyParams(key));
    }

    /** Asks an infrared remote for the code it learned for this key. */
    public static String createQueryStudyResultMessage(String key) {
        return message("miIO.ir_read", keyParams(key));
    }

    /** Makes an infrared remote send a learned code. */
    public static String createSendCodeMessage(String code) {
        JSONObject params = new JSONObject();
        try {
            params.put("code", code);
        } catch (JSONException e) {
            // a string value never fails
        }
        return message("miIO.ir_play", params);
    }

    private static JSONObject keyParams(String key) {
        JSONObject params = new JSONObject();
        try {
            params.put("key", key);
        } catch (JSONException e) {
            // a string value never fails
        }
        return params;
    }
}
