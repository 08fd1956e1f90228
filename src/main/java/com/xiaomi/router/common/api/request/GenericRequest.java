package com.xiaomi.router.common.api.request;

import com.google.gson.Gson;
import com.xiaomi.router.common.api.RouterError;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Like ApiRequest, but for any response type. It has no policy, device id or environment data, and
 * results are passed on without checking a code.
 */
public class GenericRequest<T> {
    /**
     * Supported request methods.
     */
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";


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


    private String method;
    private String url;
    private List<NameValuePair> params;
    private Class<T> responseClass;
    private Callback2<T> callback;
    private Gson gson;

    /**
     * Volatile so a cancel from another thread is seen by the thread that delivers the result.
     */
    private volatile boolean canceled;

    /** Created by the {@link Builder} */
    public GenericRequest(Builder<T> builder) {
        method = builder.method;
        url = builder.url;
        // Shares the builder's list, so params added to the builder after build() also show up in
        // this request.
        params = builder.params;
        responseClass = builder.responseClass;
        callback = builder.callback;
        gson = builder.gson;
    }

    /** Get request method. */
    public String getMethod() {
        return method;
    }

    /** Get request url. */
    public String getUrl() {
        return url;
    }

    /** Get request params. */
    public List<NameValuePair> getParams() {
        return params;
    }

    /** Get response class. */
    public Class<T> getResponseClass() {
        return responseClass;
    }

    /** Get callback. */
    public Callback2<T> getCallback() {
        return callback;
    }

    /** Set callback. */
    public void setCallback(Callback2<T> callback) {
        this.callback = callback;
    }

    /** Get Gson object for deserialization. */
    public Gson getGson() {
        return gson;
    }

    /**
     * Cancel request and callback.
     */
    public void cancel() {
        canceled = true;
    }

    /**
     * Whether the request is canceled.
     */
    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Hands t to onSuccess as is, including null. It is skipped when no callback is set or the
     * request was canceled.
     */
    public void deliverResponse(T t) {
        if (callback != null && !canceled) {
            callback.onSuccess(t);
        }
    }

    /**
     * Skipped under the same conditions as deliverResponse.
     */
    public void deliverError(RouterError error) {
        if (callback != null && !canceled) {
            callback.onError(error);
        }
    }

    /**
     * Used to create a new {@link GenericRequest}.
     */
    public static class Builder<T> {
        private String method;
        private String url;
        private List<NameValuePair> params;
        private Class<T> responseClass;
        private Callback2<T> callback;
        private Gson gson;

        /**
         * Only params is initialized. build() does not check that method, url or gson were set.
         */
        public Builder() {
            params = new ArrayList<NameValuePair>(8);
        }

        /** Set request method. */
        public Builder<T> method(String method) {
            if (method == null) {
                throw new IllegalArgumentException("method == null");
            }
            this.method = method;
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

        /** Add pair parameters. */
        public Builder<T> addParam(String name, String value) {
            // Repeated names are kept as separate pairs, in the order they were added.
            params.add(new BasicNameValuePair(name, value));
            return this;
        }

        /** Response deserialization class. */
        public Builder<T> responseClass(Class<T> clazz) {
            responseClass = clazz;
            return this;
        }

        /** Set callback. */
        public Builder<T> callback(Callback2<T> callback) {
            this.callback = callback;
            return this;
        }

        /** Set gson for deserialization. */
        /** Same as {@link #method(String)}. */
        public Builder<T> setMethod(String method) {
            return method(method);
        }

        /** Same as {@link #url(String)}. */
        public Builder<T> setUrl(String url) {
            return url(url);
        }

        /** Same as {@link #responseClass(Class)}. */
        public Builder<T> setResponseClass(Class<T> clazz) {
            return responseClass(clazz);
        }

        /** Same as {@link #callback(Callback2)}. */
        public Builder<T> setListener(Callback2<T> callback) {
            return callback(callback);
        }

        /** Same as {@link #gson(Gson)}. */
        public Builder<T> setGson(Gson gson) {
            return gson(gson);
        }

        public Builder<T> gson(Gson gson) {
            if (gson == null) {
                throw new IllegalArgumentException("gson == null");
            }
            this.gson = gson;
            return this;
        }

        /** Build request. */
        public GenericRequest<T> build() {
            return new GenericRequest<T>(this);
        }
    }

}
