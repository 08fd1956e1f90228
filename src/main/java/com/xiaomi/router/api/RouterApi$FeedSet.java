package com.xiaomi.router.api;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouterApi$FeedSet implements Serializable {
    public ArrayList<RouterApi$Feed> feeds;
    public String ts;
    public String nextFeedID;

    /**
     * Returns null for null input, and a missing feeds array gives an empty list. Every element
     * must be an object, or JSONException aborts the whole set.
     */
    public static RouterApi$FeedSet parse(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        RouterApi$FeedSet result = new RouterApi$FeedSet();
        result.feeds = new ArrayList<>();

        JSONArray feedsArray = json.optJSONArray("feeds");
        if (feedsArray != null) {
            for (int i = 0; i < feedsArray.length(); i++) {
                result.feeds.add(RouterApi$Feed.parse(feedsArray.getJSONObject(i)));
            }
        }
        result.ts = json.optString("ts");
        result.nextFeedID = json.optString("nextFeedID");
        return result;
    }
}
