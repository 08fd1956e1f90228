/*
 * Turns name-value pairs into a URL-encoded UTF-8 query string appended to a URL, or into an
 * OkHttp form body.
 */
package com.xiaomi.router.common.api.util;

import android.text.TextUtils;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class RequestParamsHelper {
    public static String appendParams(String url, List<NameValuePair> params) {
        if (params != null && !params.isEmpty()) {
            String paramString;
            paramString = URLEncodedUtils.format(params, "UTF-8");
            if (!url.contains("?")) {
                url += "?" + paramString;
            } else {
                url += "&" + paramString;
            }
        }
        return url;
    }

    public static RequestBody buildFormBody(List<NameValuePair> params) {
        if (params == null || params.isEmpty()) {
            return null;
        }
        FormEncodingBuilder builder = new FormEncodingBuilder();
        RequestBody body = null;
        for (NameValuePair param : params) {
            String key = param.getName();
            String value = param.getValue();
            // Pairs with an empty name or a null value are dropped; if every pair is dropped, the
            // result is an empty form body, not null.
            if (!TextUtils.isEmpty(key) && value != null) {
                builder.add(key, value);
            }
        }
        body = builder.build();

        return body;
    }
}
