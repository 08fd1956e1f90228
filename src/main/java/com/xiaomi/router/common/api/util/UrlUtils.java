/*
 * Turns name/value pairs into HTTP parameters, either URL-encoded as UTF-8 and appended to a URL's
 * query string, or as an OkHttp form body.
 */
package com.xiaomi.router.common.api.util;

import android.text.TextUtils;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class UrlUtils {

    public static String appendQuery(String url, List<? extends NameValuePair> parameters) {
        if (parameters != null && parameters.size() > 0) {
            String paramString = URLEncodedUtils.format(parameters, "UTF-8");

            // If the URL already has a query, the pairs join with "&": "a?x=1" plus y=2 gives
            // "a?x=1&y=2", while "a" gives "a?y=2".
            if (!url.contains("?")) {
                url += "?" + paramString;
            } else {
                url += "&" + paramString;
            }
        }
        return url;
    }

    public static RequestBody buildFormBody(List<? extends NameValuePair> parameters) {
        if (parameters == null || parameters.isEmpty()) {
            // A null or empty list yields a null body rather than an empty form.
            return null;
        }

        FormBody.Builder builder = new FormBody.Builder();
        for (NameValuePair value: parameters) {
            String key = value.getName();
            String str = value.getValue();
            // Pairs with an empty name or a null value are dropped; an empty value is kept.
            if (!TextUtils.isEmpty(key) && str != null) {
                builder.add(key, str);
            }
        }

        return builder.build();
    }
}
