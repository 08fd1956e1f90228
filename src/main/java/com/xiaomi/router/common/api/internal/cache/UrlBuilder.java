/*
 * Builds a router web API URL from host and URI, adding a ";stok=" token segment when a token is
 * given. The parameter list is passed through unchanged.
 */
package com.xiaomi.router.common.api.internal.cache;

import android.text.TextUtils;

import java.util.List;

import org.apache.http.NameValuePair;

public class UrlBuilder {
    private static final String URL_FORMAT = "http://%s/cgi-bin/luci%s";
    private static final String URL_FORMAT_WITH_TOKEN = "http://%s/cgi-bin/luci/;stok=%s%s";

    public static class UrlRequest {
        public String url;
        public List<NameValuePair> params;
    }

    public static UrlRequest build(String host, String token, String uri, List<NameValuePair> params) {
        UrlRequest urlRequest = new UrlRequest();

        if (TextUtils.isEmpty(token)) {
            urlRequest.url = String.format(URL_FORMAT, host, uri);
        } else {
            urlRequest.url = String.format(URL_FORMAT_WITH_TOKEN, host, token, uri);
        }

        urlRequest.params = params;
        return urlRequest;
    }
}
