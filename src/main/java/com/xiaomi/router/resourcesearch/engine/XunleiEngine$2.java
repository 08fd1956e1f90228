/*
 * Parses a resource detail response for getResourceDetail by delegating to parseResourceDetail,
 * which also sorts the videos by title. An empty body yields null, and other malformed text throws
 * JSONException from the JSONObject constructor.
 */
package com.xiaomi.router.resourcesearch.engine;

import android.text.TextUtils;

import com.xiaomi.router.common.network.NetworkUtils;
import com.xiaomi.router.resourcesearch.SearchResult;

import org.json.JSONException;
import org.json.JSONObject;

class XunleiEngine$2 implements NetworkUtils.JSONParser {
    final XunleiEngine engine;

    XunleiEngine$2(XunleiEngine engine) {
        this.engine = engine;
    }

    @Override
    public Object parse(String json) throws JSONException {
        return parseDetail(json);
    }

    public SearchResult.ResourceDetail parseDetail(String str) throws JSONException {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return this.engine.parseResourceDetail(new JSONObject(str));
    }
}
