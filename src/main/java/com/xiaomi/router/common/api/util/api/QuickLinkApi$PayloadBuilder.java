/*
 * Wraps a JSONObject that always starts with a command entry and gathers further fields through
 * chained put calls. toJson and toString return the same text.
 */
package com.xiaomi.router.common.api.util.api;

import org.json.JSONException;
import org.json.JSONObject;

class QuickLinkApi$PayloadBuilder {
    private JSONObject json;

    public QuickLinkApi$PayloadBuilder(final String command) {
        this.json = new JSONObject();
        this.put("command", command);
    }

    /**
     * A JSONException is printed and swallowed, so that field is dropped and chaining continues.
     */
    public QuickLinkApi$PayloadBuilder put(final String name, final Object value) {
        try {
            this.json.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public String toJson() {
        return this.json.toString();
    }

    @Override
    public String toString() {
        return this.json.toString();
    }
}
