package com.xiaomi.router.api;

import org.json.JSONObject;

public class RouterApi$ImageFileItem extends RouterApi$MediaFileItem {
    public String thumbUrl;
    public String thumbPath;

    /**
     * Fills the shared media fields first, then the thumbnail URL and path. A missing thumbnail
     * key gives an empty string.
     */
    public static RouterApi$ImageFileItem parse(JSONObject json) {
        RouterApi$ImageFileItem info = new RouterApi$ImageFileItem();
        fillFromJson(info, json);
        info.thumbUrl = json.optString("thumb_url");
        info.thumbPath = json.optString("thumb_path");
        return info;
    }
}
