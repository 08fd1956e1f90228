/*
 * Reads the ticket field from a JSON object; getString throws JSONException when it is absent, so
 * no instance exists without a ticket.
 */
package com.xiaomi.uplink.verify;

import org.json.JSONException;
import org.json.JSONObject;

public class UpLinkVerifyResult {
    public final String ticket;

    public UpLinkVerifyResult(JSONObject jsonObject) throws JSONException {
        ticket = jsonObject.getString("ticket");
    }

    @Override
    public String toString() {
        return "UpLinkVerifyResult{" +
                ", ticket='" + ticket + '\'' +
                '}';
    }

}
