package com.xiaomi.router.api;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notification payload kept both as fields and as its raw JSON text.
 */
public class RouterApi$FeedPayload implements Serializable {
    private static final long serialVersionUID = -2761054307895974169L;

    public int type;
    public boolean push = true;
    public boolean feed = true;
    public String version = null;
    public String mac = null;
    public String name = null;
    public String data = null;
    public String action = null;
    public String url = null;

    public String rawJsonString = null;
    // Cached parsed JSON; rebuilt from rawJsonString by getJsonObject when missing
    public transient JSONObject jsonObject = null;

    /**
     * Null or empty optional fields are left out, and version is written under the key ver.
     * Returns an empty string if building the JSON fails.
     */
    public String toJsonString() {
        String str = "";
        try {
            JSONObject payloadJson = new JSONObject();
            payloadJson.put("type", type);
            payloadJson.put("push", push);
            payloadJson.put("feed", feed);
            if (!TextUtils.isEmpty(version)) {
                payloadJson.put("ver", version);
            }
            if (!TextUtils.isEmpty(mac)) {
                payloadJson.put("mac", mac);
            }
            if (!TextUtils.isEmpty(name)) {
                payloadJson.put("name", name);
            }
            if (!TextUtils.isEmpty(data)) {
                payloadJson.put("data", data);
            }
            if (!TextUtils.isEmpty(action)) {
                payloadJson.put("action", action);
            }
            if (!TextUtils.isEmpty(url)) {
                payloadJson.put("url", url);
            }
            str = payloadJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    @Override
    public String toString() {
        return toJsonString();
    }

    /**
     * push and feed are always set to true here, whatever the input holds. Missing optional keys
     * become empty strings, not null.
     */
    public static RouterApi$FeedPayload parse(JSONObject json) throws JSONException {
        if (json == null) return null;
        RouterApi$FeedPayload payload = new RouterApi$FeedPayload();
        payload.type = json.getInt("type");
        payload.push = true;
        payload.feed = true;
        payload.version = json.optString("ver");
        payload.mac = json.optString("mac");
        payload.name = json.optString("name");
        payload.data = json.optString("data");
        payload.action = json.optString("action");
        payload.url = json.optString("url");

        // The raw text is kept so the object can be rebuilt after deserialization, because
        // jsonObject is transient.
        payload.rawJsonString = json.toString();
        payload.jsonObject = json;
        return payload;
    }

    /**
     * Lazily reparses rawJsonString. On a parse error it returns null, and a later call tries
     * again.
     */
    public JSONObject getJsonObject() {
        if (jsonObject == null && !TextUtils.isEmpty(rawJsonString)) {
            try {
                jsonObject = new JSONObject(rawJsonString);
            } catch (JSONException e) {
                jsonObject = null;
            }
        }
        return jsonObject;
    }
}
