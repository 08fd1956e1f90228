/*
 * Holds everything needed to send a request later, so that RequestDispatcher can queue it while
 * the serviceToken refreshes and replay it afterwards. Each factory method fills only the fields
 * used by one branch of RequestDispatcher.dispatchRequest, and that branch is chosen by
 * config.getRequestType(), not by this class. The factory therefore has to match the config's
 * type, or the executor receives null fields. For example, type 3 reads requestInfo, which only
 * createWithInfo sets.
 */
package com.xiaomi.youpin.youpin_network.dispatcher;

import com.xiaomi.youpin.network.bean.NetError;
import com.xiaomi.youpin.network.bean.NetRequest;
import com.xiaomi.youpin.network.bean.RequestInfo;
import com.xiaomi.youpin.network.bean.RequestPolicy;
import com.xiaomi.youpin.youpin_network.bean.PipeRequest;
import com.xiaomi.youpin.youpin_network.bean.RequestParams;
import com.xiaomi.youpin.youpin_network.callback.ResponseCallback;
import com.xiaomi.youpin.youpin_network.callback.ResponseParser;

import java.util.List;

/**
 * 请求信息封装
 */
public class PendingRequest<T> {
    /**
     * 请求参数
     */
    private RequestParams params;

    /**
     * 请求配置
     */
    private NetRequest config;

    /**
     * 是否同步执行
     */
    private boolean sync;

    /**
     * 响应数据解析器
     */
    private ResponseParser<T> parser;

    /**
     * 响应回调
     */
    private ResponseCallback<T, NetError> callback;

    /**
     * 请求策略
     */
    private RequestPolicy policy;

    /**
     * 请求信息
     */
    private RequestInfo requestInfo;

    /**
     * 批量请求信息
     */
    private List<PipeRequest> batch;

    /**
     * Builds a single pipe request for request type 1. It sets no policy, requestInfo or batch, so
     * hasBatch is false and dispatch goes to sendPipeRequest.
     */
    public static <T> PendingRequest<T> create(RequestParams params, NetRequest config,
                                               boolean sync, ResponseParser<T> parser, ResponseCallback<T, NetError>
            callback) {
        PendingRequest<T> pendingRequest = new PendingRequest<>();
        pendingRequest.setParams(params);
        pendingRequest.setConfig(config);
        pendingRequest.setSync(sync);
        pendingRequest.setCallback(callback);
        pendingRequest.setParser(parser);
        return pendingRequest;
    }

    /**
     * Builds a request for type 2. sync keeps its default of false here because the type 2
     * dispatch path does not read it.
     */
    public static <T> PendingRequest<T> createWithPolicy(RequestParams params, NetRequest config,
                                                         RequestPolicy policy, ResponseParser<T> parser, ResponseCallback<T,
            NetError> callback) {
        PendingRequest<T> pendingRequest = new PendingRequest<>();
        pendingRequest.setParams(params);
        pendingRequest.setConfig(config);
        pendingRequest.setPolicy(policy);
        pendingRequest.setCallback(callback);
        pendingRequest.setParser(parser);
        return pendingRequest;
    }

    /**
     * Builds a request for type 3. params and parser stay null; only config, requestInfo and
     * callback reach sendRawRequest.
     */
    public static <T> PendingRequest<T> createWithInfo(NetRequest config, RequestInfo requestInfo,
                                                       ResponseCallback<T, NetError> callback) {
        PendingRequest<T> pendingRequest = new PendingRequest<>();
        pendingRequest.setConfig(config);
        pendingRequest.setRequestInfo(requestInfo);
        pendingRequest.setCallback(callback);
        return pendingRequest;
    }

    /**
     * Builds a batch for type 1 with no callback of its own. When a refresh fails, each
     * PipeRequest's callback in the batch is notified instead.
     */
    public static PendingRequest createBatch(NetRequest config, boolean sync, List<PipeRequest> batch) {
        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.setConfig(config);
        pendingRequest.setSync(sync);
        pendingRequest.setBatch(batch);
        return pendingRequest;
    }

    public NetRequest getConfig() {
        return config;
    }

    public void setConfig(NetRequest config) {
        this.config = config;
    }

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public ResponseParser<T> getParser() {
        return parser;
    }

    public void setParser(ResponseParser<T> parser) {
        this.parser = parser;
    }

    public ResponseCallback<T, NetError> getCallback() {
        return callback;
    }

    public void setCallback(ResponseCallback<T, NetError> callback) {
        this.callback = callback;
    }

    public RequestPolicy getPolicy() {
        return policy;
    }

    public void setPolicy(RequestPolicy policy) {
        this.policy = policy;
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    public void setRequestInfo(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }

    public List<PipeRequest> getBatch() {
        return batch;
    }

    public void setBatch(List<PipeRequest> batch) {
        this.batch = batch;
    }

    /**
     * A null batch and an empty batch both count as "no batch". An empty list therefore takes the
     * single-request path, and on refresh failure it notifies getCallback().
     */
    public boolean hasBatch() {
        return batch != null && !batch.isEmpty();
    }

    public RequestParams getParams() {
        return params;
    }

    public void setParams(RequestParams params) {
        this.params = params;
    }
}
