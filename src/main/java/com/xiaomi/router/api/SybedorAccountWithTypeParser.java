package com.xiaomi.router.api;

import org.json.JSONException;
import org.json.JSONObject;

class SybedorAccountWithTypeParser implements HttpBasedRouterApi.JSONParser {
    final HttpBasedRouterApi api;

    SybedorAccountWithTypeParser(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parseResponse(JSONObject response) throws JSONException {
        return parse(response);
    }

    /**
     * Every field is required: getString throws JSONException when any key is missing, so one
     * absent field fails the whole parse. Unlike SybedorAccountInfoParser, this also reads
     * accountType and mobile.
     */
    public RouterApi.SybedorAccountInfo parse(JSONObject response) throws JSONException {
        RouterApi.SybedorAccountInfo accountInfo = new RouterApi.SybedorAccountInfo();

        accountInfo.email = response.getString("email");
        accountInfo.uid = response.getString("uid");
        accountInfo.username = response.getString("username");
        accountInfo.nickname = response.getString("nickname");
        accountInfo.syncPath = response.getString("syncPath");
        accountInfo.accountType = response.getString("accountType");
        accountInfo.mobile = response.getString("mobile");
        accountInfo.totalSpace = response.getString("totalSpace");
        accountInfo.usedSpace = response.getString("usedSpace");

        return accountInfo;
    }
}
