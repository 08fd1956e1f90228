/*
 * Works on the raw reply text rather than a JSONObject: parse passes the string unchanged to
 * RouterDiagnosisTime.parse and returns that result.
 */
package com.xiaomi.router.api;

class HttpBasedRouterApi$27 implements HttpBasedRouterApi.JsonStrParser {
    final HttpBasedRouterApi api;

    HttpBasedRouterApi$27(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(String json) {
        return parseRouterDiagnosisTime(json);
    }

    public RouterApi.RouterDiagnosisTime parseRouterDiagnosisTime(String json) {
        return RouterApi.RouterDiagnosisTime.parse(json);
    }
}
