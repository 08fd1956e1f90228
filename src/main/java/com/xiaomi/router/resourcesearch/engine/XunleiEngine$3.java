/*
 * Parses a further page for loadMore. It updates the engine's offset and total through
 * parseSearchResult, but unlike the first-page parser it leaves the engine's result field holding
 * the first page.
 */
package com.xiaomi.router.resourcesearch.engine;

import android.text.TextUtils;

import com.xiaomi.router.common.network.NetworkUtils;
import com.xiaomi.router.resourcesearch.SearchResult;

import org.json.JSONException;
import org.json.JSONObject;

class XunleiEngine$3 implements NetworkUtils.JSONParser {
    final XunleiEngine engine;

    XunleiEngine$3(XunleiEngine engine) {
        this.engine = engine;
    }

    @Override
    public Object parse(String json) throws JSONException {
        return parseResult(json);
    }

    public SearchResult parseResult(String str) throws JSONException {
        // An empty body yields null.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return XunleiEngine.parseSearchResultOf(this.engine, new JSONObject(str));
    }
}
