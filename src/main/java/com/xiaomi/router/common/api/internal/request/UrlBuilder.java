/*
 * Builds a router web-interface URL from a host, an optional session token and a path, and returns
 * it together with the unchanged request parameters; an empty host is replaced by a default name
 * and logged.
 */
package com.xiaomi.router.common.api.internal.request;

import android.text.TextUtils;

import com.xiaomi.router.module.backuppic.helpers.BackupLogger;

import java.util.List;

import org.apache.http.NameValuePair;

public class UrlBuilder {

    private static final String URL_FORMAT = "http://%s/cgi-bin/luci%s";

    private static final String URL_FORMAT_WITH_TOKEN = "http://%s/cgi-bin/luci/;stok=%s%s";

    public static BuiltUrl buildUrl(String host, String token, String path, List<NameValuePair> params) {
        BuiltUrl builtUrl = new BuiltUrl();
        if (TextUtils.isEmpty(host)) {
            host = "router.example";
            BackupLogger.logError("LocalCallModifier buildUrl ip is empty, reset host to router.example");
        }
        // A null or empty token selects the tokenless format.
        if (TextUtils.isEmpty(token)) {
            builtUrl.url = String.format(URL_FORMAT, host, path);
        } else {
            builtUrl.url = String.format(URL_FORMAT_WITH_TOKEN, host, token, path);
        }
        builtUrl.params = params;
        return builtUrl;
    }

    public static class BuiltUrl {
        public String url;
        public List<NameValuePair> params;
    }
}
