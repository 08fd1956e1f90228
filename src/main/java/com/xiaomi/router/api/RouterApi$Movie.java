package com.xiaomi.router.api;

import org.json.JSONException;
import org.json.JSONObject;

public class RouterApi$Movie {

    public String id;

    public String title;

    public String description;

    public String cover;

    public String link;

    /**
     * Returns null for null input. All five keys are required; getString throws JSONException if
     * any is missing.
     */
    public static RouterApi$Movie fromJson(JSONObject obj) throws JSONException {
        if (obj == null) {
            return null;
        } else {
            RouterApi$Movie movie = new RouterApi$Movie();
            movie.id = obj.getString("id");
            movie.title = obj.getString("title");
            movie.description = obj.getString("description");
            movie.cover = obj.getString("cover");
            movie.link = obj.getString("link");
            return movie;
        }
    }
}
