package com.xiaomi.router.api;

import org.json.JSONObject;

public class RouterApi$MovieInformation {
    public String path;

    public long ts;

    public long fileSize;

    public String url;

    public String posterUrl;

    /**
     * There is no null check, so obj must be non-null. Missing keys default rather than throw.
     */
    public static RouterApi$MovieInformation fromJson(JSONObject obj) {
        RouterApi$MovieInformation info = new RouterApi$MovieInformation();
        info.path = obj.optString("path");
        info.ts = obj.optLong("ts");
        info.fileSize = obj.optLong("fileSize");
        info.url = obj.optString("url");
        info.posterUrl = obj.optString("posterUrl");
        return info;
    }

    /**
     * Equality compares path only; other fields are ignored, and this path must be non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof RouterApi$MovieInformation)) {
            return false;
        } else {
            return path.equals(((RouterApi$MovieInformation) o).path);
        }
    }
}
