package com.xiaomi.router.common.api.request;

import com.google.gson.Gson;
import com.xiaomi.router.common.api.ApiTriple;
import com.xiaomi.router.common.api.LocalAccessInfo;
import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * One router API call, created only through Builder. Server URL, client id and locale are captured
 * when it is constructed.
 */
public class ApiRequest<T extends BaseResponse> extends EnvironmentAwareRequest {
    /**
     * Supported request methods.
     */
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    public static enum Policy {
        /**
         * Request will firstly be sent to local router, then to server.
         */
        LOCAL_THEN_REMOTE,
        /**
         * Request will be sent only to local router
         */
        LOCAL_ONLY,
        /**
         * Request will be sent only to local router with no authentication
         */
        LOCAL_ONLY_NO_AUTH,

        /**
         * Request will be sent only to server
         */
        REMOTE_ONLY,

        /** Request will be sent to server */
        TO_SERVER,
        /** Request will be sent to server with no authentication. */
        SERVER_NO_AUTH,
    }

    /**
     * Used to handle success and fail callbacks.
     * No progress callback.
     */
    public static interface Callback2<T> {
        /** Success callback. Callbacks written as onResponse or deliverResponse get it there. */
        default void onSuccess(T response) {
            CallbackDispatch.result(this, response);
        }
        /** Error callback. Callbacks written as onFailure or deliverError get it there. */
        default void onError(RouterError error) {
            CallbackDispatch.error(this, error);
        }

        default void onResponse(T response) {
            CallbackDispatch.result(this, response);
        }

        default void onFailure(RouterError error) {
            CallbackDispatch.error(this, error);
        }

        default void deliverResponse(T response) {
            CallbackDispatch.result(this, response);
        }

        default void deliverError(RouterError error) {
            CallbackDispatch.error(this, error);
        }
    }

    /** The forms of Callback2 that callers name. */
    public static interface Listener<T> extends Callback2<T> {
    }

    public static interface ResponseCallback<T> extends Callback2<T> {
    }

    public static interface Callback<T> extends Callback2<T> {
    }

    public static interface ApiCallback<T> extends Callback2<T> {
    }

    public static interface ResultCallback<T> extends Callback2<T> {
    }


    private Policy policy;
    private String method;
    private String deviceId;
    private String url;
    private List<NameValuePair> params;
    private Class<T> responseClass;
    private Callback2<T> callback;
    private Gson gson;
    private ApiTriple listener;

    /**
     * Volatile so a cancel from another thread is seen by the thread that delivers the result.
     */
    private volatile boolean canceled;

    /** Base address of the cloud API when this request was made. */
    private final String servicePath = RouterConstants.getApiBaseUrl();

    /** Created by the {@link ApiRequest.Builder} */
    public ApiRequest(Builder<T> builder) {
        this.policy = builder.policy;
        this.method = builder.method;
        this.deviceId = builder.deviceId;
        this.url = builder.url;
        // Shares the builder's list, so params added to the builder after build() also show up in
        // this request.
        this.params = builder.params;
        this.responseClass = builder.responseClass;
        this.callback = builder.callback;
        this.gson = builder.gson;
    }

    /** Get request policy. */
    public Policy getPolicy() {
        return this.policy;
    }

    /** Get request method. */
    public String getMethod() {
        return this.method;
    }

    /** Get device id. */
    public String getDeviceId() {
        return this.deviceId;
    }

    /** Get request url. */
    public String getUrl() {
        return this.url;
    }

    /** Get request params. */
    public List<NameValuePair> getParams() {
        return params;
    }

    /** Get response class. */
    public Class<T> getResponseClass() {
        return this.responseClass;
    }

    /** Get Gson object for deserialization. */
    public Gson getGson() {
        return this.gson;
    }

    /** Get callback. */
    public Callback2<T> getCallback() {
        return this.callback;
    }

    /** Set callback. */
    public void setCallback(final Callback2<T> callback) {
        this.callback = callback;
    }

    /**
     * The builder never sets this, so it stays null until setListener is called.
     */
    public ApiTriple getListener() {
        return listener;
    }

    public void setListener(final ApiTriple listener) {
        this.listener = listener;
    }

    /**
     * Cancel request and callback.
     */
    public void cancel() {
        canceled = true;
    }

    /** Router address (and token) that this request goes to, bypassing the policy's lookup. */
    public void setLocalAccessInfo(LocalAccessInfo info) {
        ApiTriple triple = new ApiTriple();
        triple.second = info.host;
        triple.third = info.token;
        setListener(triple);
    }

    /** The service whose credential signs this request on the server: the client id. */
    public String getToken() {
        return getClientId();
    }

    /** Base address of the cloud API that server calls go to. */
    public String getServicePath() {
        return servicePath;
    }

    /** Same as {@link #isValid()}: only a live request is processed and delivered. */
    public boolean requiresAuth() {
        return isValid();
    }

    /** Not canceled, and made under the server locale still in force. */
    public boolean isValid() {
        return !canceled && isSameLocale();
    }

    /**
     * Whether the request is canceled.
     */
    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Does nothing when no callback is set or the request was canceled. Code 0 means success. Any
     * other code becomes a RouterError that carries the whole response. result must not be null.
     */
    public void deliverResponse(final T result) {
        // Cancel is checked only here, so a cancel that lands after this check does not stop the
        // callback.
        if (callback != null && !canceled) {
            if (result.code == 0) {
                callback.onSuccess(result);
            } else {
                RouterError error = RouterError.fromCode(result.code);
                error.setErrorInfo(result);
                callback.onError(error);
            }
        }
    }

    /**
     * Follows the same skip rules as deliverResponse: no callback or canceled means nothing is
     * delivered.
     */
    public void deliverError(final RouterError error) {
        if (callback != null && !canceled) {

            callback.onError(error);

        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("path: " + this.url);
        if (params != null) {
            sb.append("   params: " + params.toString());
        }
        return sb.toString();
    }

    /**
     * Used to create a new {@link ApiRequest}.
     */
    public static class Builder<T extends BaseResponse> {
        private Policy policy;
        private String method;
        private String deviceId;
        private String url;
        private List<NameValuePair> params;
        private Class<T> responseClass;
        private Callback2<T> callback;
        private Gson gson;

        /**
         * Policy defaults to LOCAL_THEN_REMOTE. Method, deviceId, url and gson stay null unless
         * set, and build() does not check them.
         */
        public Builder() {
            this.params = new ArrayList<NameValuePair>(8);
            this.policy = Policy.LOCAL_THEN_REMOTE;
        }

        /**
         * Unlike the other setters, this one accepts null.
         */
        public Builder<T> policy(Policy policy) {
            this.policy = policy;
            return this;
        }

        /** Set request method. */
        public Builder<T> method(String method) {
            if (method == null) {
                throw new IllegalArgumentException("method == null");
            }
            this.method = method;
            return this;
        }

        /** Set deviceId*/
        public Builder<T> deviceId(String deviceId) {
            if (deviceId == null) {
                throw new IllegalArgumentException("deviceId == null");
            }
            this.deviceId = deviceId;
            return this;
        }
        /** Set request url. */
        public Builder<T> url(String url) {
            if (url == null) {
                throw new IllegalArgumentException("url == null");
            }
            this.url = url;
            return this;
        }

        /** Same as {@link #url(String)}. */
        public Builder<T> path(String path) {
            return url(path);
        }

        /** Same as {@link #url(String)}. */
        public Builder<T> setUrl(String url) {
            return url(url);
        }

        /** Same as {@link #callback(Callback2)}. */
        public Builder<T> listener(Callback2<?> listener) {
            return callback(listener);
        }

        /** Same as {@link #addParam(String, String)}. */
        public Builder<T> param(String name, String value) {
            return addParam(name, value);
        }

        /** Same as {@link #addParams(List)}. */
        public Builder<T> params(List<NameValuePair> list) {
            return addParams(list);
        }

        /** Same as {@link #deviceId(String)}. */
        public Builder<T> routerId(String routerId) {
            return deviceId(routerId);
        }

        /** Same as {@link #responseClass(Class)}. */
        public Builder<T> setResponseClass(Class<? extends BaseResponse> clazz) {
            return responseClass(clazz);
        }

        /** Same as {@link #callback(Callback2)}. */
        public Builder<T> setListener(Callback2<?> listener) {
            return callback(listener);
        }

        /** Same as {@link #gson(Gson)}. */
        public Builder<T> setGson(Gson gson) {
            return gson(gson);
        }

        /** Same as {@link #deviceId(String)}. */
        public Builder<T> setDeviceId(String deviceId) {
            return deviceId(deviceId);
        }

        /** Same as {@link #policy(Policy)}. */
        public Builder<T> setPolicy(Policy policy) {
            return policy(policy);
        }

        /** Same as {@link #method(String)}. */
        public Builder<T> setMethod(String method) {
            return method(method);
        }

        /** Add pair parameters. */
        public Builder<T> addParam(String name, String value) {
            // Repeated names are kept as separate pairs, in the order they were added.
            this.params.add(new BasicNameValuePair(name, value));
            return this;
        }

        /** Add a list of parameters. */
        public Builder<T> addParams(List<NameValuePair> list) {
            // Elements are copied into this builder's list. A null list throws
            // NullPointerException.
            this.params.addAll(list);
            return this;
        }

        /** Response deserialization class. */
        @SuppressWarnings("unchecked")
        public Builder<T> responseClass(Class<? extends BaseResponse> clazz) {
            // Callers that build with a bare diamond name the response class only here.
            this.responseClass = (Class<T>) clazz;
            return this;
        }

        /** Set callback. */
        @SuppressWarnings("unchecked")
        public Builder<T> callback(Callback2<?> callback) {
            this.callback = (Callback2<T>) callback;
            return this;
        }

        /** Set gson for deserialization. */
        public Builder<T> gson(Gson gson) {
            if (gson == null) {
                throw new IllegalArgumentException("gson == null");
            }
            this.gson = gson;
            return this;
        }

        /** Build request. */
        public ApiRequest<T> build() {
            return new ApiRequest<T>(this);
        }
    }

}
