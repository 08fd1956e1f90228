/*
 * Joins a host prefix and a path by plain concatenation into a url/params pair. No separator is
 * added, and params pass through untouched.
 */
package com.xiaomi.router.common.api.internal.request;

import java.util.List;

import org.apache.http.NameValuePair;

public class PathUrlBuilder {

    public static PathUrl buildPathUrl(String host, String url, List<NameValuePair> params) {
        PathUrl pathUrl = new PathUrl();
        pathUrl.url = String.format("%s%s", host, url);
        pathUrl.params = params;
        return pathUrl;
    }

    public static class PathUrl {
        public String url;
        public List<NameValuePair> params;
    }
}
