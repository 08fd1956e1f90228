/*
 * Receives the reply as raw text through JsonStrParser, hands it unchanged to
 * RouterDiagnosisResult.parse, and returns what that produces as the parser's Object result.
 */
package com.xiaomi.router.api;

class HttpBasedRouterApi$28 implements HttpBasedRouterApi.JsonStrParser {
    final HttpBasedRouterApi api;

    HttpBasedRouterApi$28(HttpBasedRouterApi api) {
        this.api = api;
    }

    @Override
    public Object parse(String json) {
        return parseRouterDiagnosisResult(json);
    }

    public RouterApi.RouterDiagnosisResult parseRouterDiagnosisResult(String json) {
        return RouterApi.RouterDiagnosisResult.parse(json);
    }
}
