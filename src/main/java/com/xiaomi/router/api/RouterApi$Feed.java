package com.xiaomi.router.api;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RouterApi$Feed implements Serializable {
    private static final long serialVersionUID = -3246101639652784724L;

    public String id;
    public String text;
    public String display;
    public int platform;
    public String url;
    public long time;
    public RouterApi$FeedPayload payload;

    /**
     * Returns null for null input. id is required. payload arrives as a JSON string rather than an
     * object, so it is parsed a second time.
     */
    public static RouterApi$Feed parse(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }

        RouterApi$Feed feed = new RouterApi$Feed();
        feed.id = json.getString("id");
        feed.text = json.optString("text");
        feed.display = json.optString("display");
        feed.platform = json.optInt("platform");
        feed.url = json.optString("url");
        feed.time = json.optLong("time");
        feed.payload = RouterApi$FeedPayload.parse(new JSONObject(json.getString("payload")));

        return feed;
    }

    /**
     * Two feeds are equal when their ids match; all other fields are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RouterApi$Feed)) return false;

        RouterApi$Feed feed = (RouterApi$Feed) o;
        return id.equals(feed.id);
    }
}
