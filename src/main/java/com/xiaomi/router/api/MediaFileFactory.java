package com.xiaomi.router.api;

import org.json.JSONObject;

/**
 * Builds the media list's items from the router's JSON entries. The category is the list's (null
 * for a folder's cover); every category is read into the same item fields.
 */
public class MediaFileFactory {

    public static RouterApi.MediaFileItem create(RouterApi.MediaCategory category, JSONObject json) {
        RouterApi.MediaFileItem item = new RouterApi.MediaFileItem();
        RouterApi.MediaFileItem.fillFromJson(item, json);
        return item;
    }
}
