package com.xiaomi.router.provider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Xunlei account binding of a router as the app keeps it (preference "pref_xunlei_bind_info"),
 * in the text form that the Xunlei plugin reads.
 */
public final class XunleiBindProvider {

    private XunleiBindProvider() {
    }

    /** The stored form for a router with no Xunlei account bound. */
    public static String getUnboundInfo() {
        return new XunleiBindInfoPreference().serialize();
    }

    /** One router's binding: whether an account is bound, whether it is a VIP, and its user id. */
    public static class XunleiBindInfoPreference {
        public String routerId = "";
        public boolean bound;
        public boolean vip;
        public String userId = "";
        public String extra = "";
        public String token = "";

        public String serialize() {
            JSONObject json = new JSONObject();
            try {
                json.put("routerId", routerId);
                json.put("bound", bound);
                json.put("vip", vip);
                json.put("userId", userId);
                json.put("extra", extra);
                json.put("token", token);
            } catch (JSONException e) {
                // put fails only for non-finite numbers, which are never stored here
            }
            return json.toString();
        }
    }
}
