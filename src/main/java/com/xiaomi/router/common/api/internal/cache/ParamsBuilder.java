/*
 * Joins host and URI by plain concatenation and pairs the result with the caller's parameter list,
 * keeping the same list reference.
 */
package com.xiaomi.router.common.api.internal.cache;

import java.util.List;

import org.apache.http.NameValuePair;

public class ParamsBuilder {
    public static class PathRequest {
        public String url;
        public List<NameValuePair> params;
    }

    public static PathRequest build(String host, String uri, List<NameValuePair> params) {
        PathRequest pathRequest = new PathRequest();
        pathRequest.url = String.format("%s%s", host, uri);
        pathRequest.params = params;
        return pathRequest;
    }
}
