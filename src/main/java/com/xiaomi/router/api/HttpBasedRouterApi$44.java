/*
 * Passes the whole USB status reply to RouterApi.UsbStatus.parse and returns its result. No
 * checked exception is declared, so JSONException cannot leave this parser.
 */
package com.xiaomi.router.api;

import org.json.JSONObject;

class HttpBasedRouterApi$44 implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    HttpBasedRouterApi$44(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(JSONObject json) {
        return parseUsbStatus(json);
    }

    public RouterApi.UsbStatus parseUsbStatus(JSONObject json) {
        return RouterApi.UsbStatus.parse(json);
    }
}
