/*
 * Parses the first page of a keyword search for XunleiEngine.search. Unlike the load-more parser,
 * it also keeps the parsed page in the engine's result field. Through parseSearchResult it resets
 * the engine's offset and total from the response.
 */
package com.xiaomi.router.resourcesearch.engine;

import android.text.TextUtils;

import com.xiaomi.router.common.network.NetworkUtils;
import com.xiaomi.router.resourcesearch.SearchResult;

import org.json.JSONException;
import org.json.JSONObject;

class XunleiEngine$1 implements NetworkUtils.JSONParser {
    final XunleiEngine engine;

    XunleiEngine$1(XunleiEngine engine) {
        this.engine = engine;
    }

    @Override
    public Object parse(String json) throws JSONException {
        return parseResult(json);
    }

    public SearchResult parseResult(String str) throws JSONException {
        // An empty body yields null instead of an exception.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        this.engine.result = XunleiEngine.parseSearchResultOf(this.engine, new JSONObject(str));
        return this.engine.result;
    }
}
