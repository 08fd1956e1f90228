package com.xiaomi.router.common.api.request;

import com.google.gson.Gson;
import com.xiaomi.router.common.api.RouterError;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 公共请求对象
 */
public class CommonRequest<T> {

    private String method;
    private String url;
    private List<NameValuePair> params;
    private Class<T> responseClass;
    /**
     * Volatile so cancel() on one thread stops delivery on another.
     */
    private volatile boolean cancelled;
    private CommonRequest$Listener<T> listener;

    private Gson gson;

    /**
     * params is the builder's own list, not a copy, so later addParam calls on that builder change
     * this request too.
     */
    public CommonRequest(CommonRequest$Builder<T> builder) {
        this.method = builder.method;
        this.url = builder.url;
        this.params = builder.params;
        this.responseClass = builder.responseClass;
        this.listener = builder.listener;
        this.gson = builder.gson;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public List<NameValuePair> getParams() {
        return params;
    }

    public Class<T> getResponseClass() {
        return responseClass;
    }

    public Gson getGson() {
        return gson;
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * Dropped silently when there is no listener or after cancel(); deliverError follows the same
     * rule.
     */
    public void deliverResponse(T response) {
        if (listener != null && !cancelled) {
            listener.onSuccess(response);
        }
    }

    public void deliverError(RouterError error) {
        if (listener != null && !cancelled) {
            listener.onError(error);
        }
    }
}
