/*
 * Builds one RouterApi.MediaFileInformation from a media listing reply. Each item is parsed with
 * the video or image parser, chosen by the category captured at construction. Every key is read
 * with opt methods, so missing keys, a missing items array and items that are not objects are
 * tolerated rather than thrown.
 */
package com.xiaomi.router.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class HttpBasedRouterApi$40 implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;
    final RouterApi.MediaCategory category;

    HttpBasedRouterApi$40(HttpBasedRouterApi api, RouterApi.MediaCategory mediaCategory) {
        this.api = api;
        this.category = mediaCategory;
    }

    @Override
    public Object parse(JSONObject json) {
        return parseMediaFileInformation(json);
    }

    public RouterApi.MediaFileInformation parseMediaFileInformation(JSONObject json) {
        RouterApi.MediaFileInformation fileInformation = new RouterApi.MediaFileInformation();
        fileInformation.total = json.optInt("cursor");
        // When hasMore is absent, the parser assumes more pages exist.
        fileInformation.hasMore = json.optBoolean("hasMore", true);
        // isFinished is the inverse of isIndexing. When isIndexing is absent it defaults to false,
        // so isFinished becomes true.
        fileInformation.isFinished = !json.optBoolean("isIndexing", false);
        fileInformation.items = new ArrayList<>();
        JSONArray items = json.optJSONArray("items");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item != null) {
                    RouterApi.MediaFileItem fileItem = null;
                    // category must not be null, because a switch on a null enum throws
                    // NullPointerException. Any category other than video or image leaves fileItem
                    // null, so the item is skipped.
                    switch (this.category) {
                        case MEDIA_CATEGORY_VIDEO:
                            fileItem = RouterApi.VideoFileItem.parse(item);
                            break;
                        case MEDIA_CATEGORY_IMAGE:
                            fileItem = RouterApi.ImageFileItem.parse(item);
                            break;
                    }
                    if (fileItem != null) {
                        fileInformation.items.add(fileItem);
                    }
                }
            }
        }
        return fileInformation;
    }
}
