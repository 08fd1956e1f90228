/*
 * Turns RequestParams into NetRequests for pipe endpoints. The JSON for one call or several calls
 * is placed in a single form parameter named "data". buildRequest sets the path, method and that
 * parameter, and enables retryOnAuthFailure. For the /shop/pipe path it also adds a userid header
 * from the token manager.
 */
package com.xiaomi.youpin.youpin_network.util;

import com.google.gson.JsonObject;
import com.xiaomi.youpin.network.bean.KeyValuePair;
import com.xiaomi.youpin.network.bean.NetRequest;
import com.xiaomi.youpin.youpin_network.PppoeConnector;
import com.xiaomi.youpin.youpin_network.bean.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class PipeRequestFactory {

    public static final String SHOP_PIPE_PATH = "/shop/pipe";
    public static final String SHOPV3_PIPE_PATH = "/shopv3/pipe";

    public static NetRequest build(int method, String path, RequestParams params) {

        List<KeyValuePair> data = new ArrayList<>();
        // A single call is sent as {key: {model, action, parameters}}.
        data.add(new KeyValuePair("data", params.toJsonObject().toString()));

        return buildRequest(method, path, data);
    }

    public static NetRequest buildMulti(int method, String path, RequestParams... multiParams) {

        JsonObject root = new JsonObject();
        for (RequestParams requestParam : multiParams) {
            // Each call is stored under its own key. Two params with the same model and action
            // give the same key, so only one entry remains. With no params, the data is "{}".
            root.add(requestParam.key, requestParam.toJsonObjectForMulti());
        }

        List<KeyValuePair> data = new ArrayList<>();
        data.add(new KeyValuePair("data", root.toString()));

        return buildRequest(method, path, data);
    }

    public static NetRequest buildList(int method, String path, List<RequestParams> paramsList) {

        JsonObject root = new JsonObject();
        for (RequestParams requestParam : paramsList) {
            root.add(requestParam.key, requestParam.toJsonObjectForMulti());
        }

        List<KeyValuePair> data = new ArrayList<>();
        data.add(new KeyValuePair("data", root.toString()));

        return buildRequest(method, path, data);
    }

    private static NetRequest buildRequest(int method, String path, List<KeyValuePair> data) {
        NetRequest.Builder builder = new NetRequest.Builder();
        // The header is added only on an exact match with /shop/pipe; /shopv3/pipe requests get no
        // userid header.
        if (SHOP_PIPE_PATH.equals(path)) {
            String userId = PppoeConnector.getInstance().getSettings().getTokenManager().getUserId();
            List<KeyValuePair> bizHeader = new ArrayList<>();
            bizHeader.add(new KeyValuePair("userid", userId));
            builder = builder.headers(bizHeader);
        }
        // retryOnAuthFailure starts true here. RequestDispatcher.finishRefresh turns it off before
        // replaying a queued request.
        return builder.url(path).method(method).params(data).retryOnAuthFailure(true).build();
    }
}
