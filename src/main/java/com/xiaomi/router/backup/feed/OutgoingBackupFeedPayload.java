/*
 * Feed payload carrying photo and video counts, serialized as a JSON object with the type code,
 * both counts and the device name.
 */
package com.xiaomi.router.backup.feed;

import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.utils.HardwareUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OutgoingBackupFeedPayload extends RouterApi.FeedPayload {
    public int photoCount;
    public int videoCount;

    public void setBackupType(boolean success) {
        // Type code 20 when success is true and 21 otherwise. It is written out as the "type"
        // field.
        this.type = success ? 20 : 21;
    }

    @Override
    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", this.type);
            json.put("photoCount", this.photoCount);
            json.put("videoCount", this.videoCount);
            json.put("appDeviceName", HardwareUtils.getDeviceName());
        } catch (JSONException ex) {
            L.log("failed to encode backup feed %s", ex);
        }

        return json.toString();
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
