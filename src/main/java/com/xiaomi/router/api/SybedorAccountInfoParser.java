package com.xiaomi.router.api;

import org.json.JSONException;
import org.json.JSONObject;

class SybedorAccountInfoParser implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    SybedorAccountInfoParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parseResponse(JSONObject response) throws JSONException {
        return parse(response);
    }

    /**
     * All seven keys must be present, or getString throws JSONException. accountType and mobile
     * are not read here, so they keep whatever SybedorAccountInfo starts with.
     */
    public RouterApi.SybedorAccountInfo parse(JSONObject response) throws JSONException {
        RouterApi.SybedorAccountInfo accountInfo = new RouterApi.SybedorAccountInfo();

        accountInfo.email = response.getString("email");
        accountInfo.uid = response.getString("uid");
        accountInfo.username = response.getString("username");
        accountInfo.nickname = response.getString("nickname");
        accountInfo.syncPath = response.getString("syncPath");
        accountInfo.totalSpace = response.getString("totalSpace");
        accountInfo.usedSpace = response.getString("usedSpace");

        return accountInfo;
    }
}
