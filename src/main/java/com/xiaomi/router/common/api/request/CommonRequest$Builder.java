package com.xiaomi.router.common.api.request;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CommonRequest$Builder<T> {

    String method;
    String url;
    /**
     * Starts with capacity eight; addParam only appends, so repeated names stay as separate pairs
     * in insertion order.
     */
    List<NameValuePair> params = new ArrayList<NameValuePair>(8);
    Class<T> responseClass;
    CommonRequest$Listener<T> listener;
    Gson gson;

    public CommonRequest$Builder<T> method(String method) {
        // method, url and gson reject null at once; responseClass and listener may stay null.
        if (method == null) {
            throw new IllegalArgumentException("method == null");
        }
        this.method = method;
        return this;
    }

    public CommonRequest$Builder<T> url(String url) {
        if (url == null) {
            throw new IllegalArgumentException("url == null");
        }
        this.url = url;
        return this;
    }

    public CommonRequest$Builder<T> addParam(String name, String value) {
        params.add(new BasicNameValuePair(name, value));
        return this;
    }

    public CommonRequest$Builder<T> responseClass(Class<T> responseClass) {
        this.responseClass = responseClass;
        return this;
    }

    public CommonRequest$Builder<T> listener(CommonRequest$Listener<T> listener) {
        this.listener = listener;
        return this;
    }

    public CommonRequest$Builder<T> gson(Gson gson) {
        if (gson == null) {
            throw new IllegalArgumentException("gson == null");
        }
        this.gson = gson;
        return this;
    }

    /**
     * No field is required here; any setter never called leaves that value null in the built
     * request.
     */
    public CommonRequest<T> build() {
        return new CommonRequest<T>(this);
    }
}
