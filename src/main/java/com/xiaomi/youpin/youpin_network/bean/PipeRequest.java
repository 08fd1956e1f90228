/*
 * Bundles one pipe call's parameters, the parser for its response and its callback.
 * RequestDispatcher.finishRefresh reads the callback of each entry in a batch to report a failed
 * token refresh.
 */
package com.xiaomi.youpin.youpin_network.bean;

import com.xiaomi.youpin.network.bean.NetError;
import com.xiaomi.youpin.youpin_network.callback.ResponseCallback;
import com.xiaomi.youpin.youpin_network.callback.ResponseParser;

public class PipeRequest<T> {
    public RequestParams requestParams; // 请求参数
    public ResponseParser<T> parser; // 数据解析器，用来解析response
    public ResponseCallback<T, NetError> callback; // 请求回调

    public PipeRequest() {

    }

    public PipeRequest(RequestParams requestParams, ResponseParser<T> parser, ResponseCallback<T, NetError> callback) {
        this.requestParams = requestParams;
        this.parser = parser;
        this.callback = callback;
    }
}
