package com.xiaomi.router.api;

import org.json.JSONObject;

public class RouterApi$MediaFileItem {
    public String path;

    public long ts;

    public long duration;

    public String url;

    public long size;

    /**
     * Fills an item the caller supplies. obj must be non-null; missing keys default rather than
     * throw.
     */
    protected static void fillFromJson(RouterApi$MediaFileItem item, JSONObject obj) {
        item.path = obj.optString("path");
        item.ts = obj.optLong("ts");
        item.duration = obj.optLong("duration");
        item.url = obj.optString("url");
        item.size = obj.optLong("size");
    }

    /**
     * Items are equal when their paths match; other fields are ignored. This path must be
     * non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof RouterApi$MediaFileItem)) {
            return false;
        } else {
            return path.equals(((RouterApi$MediaFileItem) o).path);
        }
    }
}
