/*
 * Turns each element of the response's "module_list" array into a RouterApi.SHSubDevice, keeping
 * array order, and returns a concrete ArrayList.
 */
package com.xiaomi.router.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SHSubDeviceListParser implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    SHSubDeviceListParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parseResponse(JSONObject response) throws JSONException {
        return parse(response);
    }

    public ArrayList<RouterApi.SHSubDevice> parse(JSONObject response) throws JSONException {
        ArrayList<RouterApi.SHSubDevice> result = new ArrayList<RouterApi.SHSubDevice>();
        JSONArray array = response.getJSONArray("module_list");
        // The length is read once before looping; a missing "module_list" or a non-object element
        // throws JSONException.
        for (int i = 0, length = array.length(); i < length; ++i) {
            result.add(RouterApi.SHSubDevice.fromJson(array.getJSONObject(i)));
        }
        return result;
    }
}
