/*
 * Describes one HTTP request assembled through the nested Builder: method, URL, form parameters,
 * expected response class, a Gson instance and an optional listener. The getters supply what is
 * needed to send the request. The outcome comes back through deliverResponse or deliverError,
 * which pass it to the listener unless cancel was called first.
 */
package com.xiaomi.router.common.api.request;

import com.google.gson.Gson;
import com.xiaomi.router.common.api.RouterError;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 公共请求对象
 */
public class CommonRequest<T> {

    private String method;
    private String url;
    private List<NameValuePair> params;
    private Class<T> responseClass;
    /**
     * Volatile so that a cancel made on one thread stops deliveries made on another; once set, it
     * is never cleared.
     */
    private volatile boolean cancelled;
    private Listener<T> listener;

    private Gson gson;

    public CommonRequest(Builder<T> builder) {
        this.method = builder.method;
        this.url = builder.url;
        // The builder's list is shared, not copied, so parameters added to the builder after
        // build() also show up in this request.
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
     * Drops the response when no listener was set or cancel was called before this check;
     * deliverError follows the same rule.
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

    public interface Listener<T> {

        void onError(RouterError error);

        void onSuccess(T response);
    }

    public static class Builder<T> {

        String method;
        String url;
        /**
         * Starts empty with room for eight pairs; duplicate names are kept, in insertion order.
         */
        List<NameValuePair> params = new ArrayList<NameValuePair>(8);
        Class<T> responseClass;
        Listener<T> listener;
        Gson gson;

        /**
         * method, url and gson reject null at once, but build() does not check that they were ever
         * set, so a request can be built with any of them null.
         */
        public Builder<T> method(String method) {
            if (method == null) {
                throw new IllegalArgumentException("method == null");
            }
            this.method = method;
            return this;
        }

        public Builder<T> url(String url) {
            if (url == null) {
                throw new IllegalArgumentException("url == null");
            }
            this.url = url;
            return this;
        }

        public Builder<T> addParam(String name, String value) {
            params.add(new BasicNameValuePair(name, value));
            return this;
        }

        /**
         * responseClass and listener may be left unset; a null listener turns both deliver methods
         * into no-ops.
         */
        public Builder<T> responseClass(Class<T> responseClass) {
            this.responseClass = responseClass;
            return this;
        }

        public Builder<T> listener(Listener<T> listener) {
            this.listener = listener;
            return this;
        }

        public Builder<T> gson(Gson gson) {
            if (gson == null) {
                throw new IllegalArgumentException("gson == null");
            }
            this.gson = gson;
            return this;
        }

        public CommonRequest<T> build() {
            return new CommonRequest<T>(this);
        }
    }
}
