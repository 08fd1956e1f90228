/*
 * Base for API requests that keeps the locale, host and API URL read when the request is
 * constructed.
 */
package com.xiaomi.router.common.api.request;

import com.xiaomi.router.common.api.RouterConstants;

public abstract class BaseRequest {
    // Server settings captured when the request is created
    private final RouterConstants.ServerLocale serverLocale = RouterConstants.getServerLocale();
    private final String host = RouterConstants.getHost();
    private final String apiUrl = RouterConstants.getApiUrl();

    BaseRequest() {}

    public String getApiUrl() {
        return apiUrl;
    }

    public String getHost() {
        return host;
    }

    /**
     * Identity check of the captured locale against the current one; it gives false once the
     * locale has changed since construction.
     */
    public boolean isCurrentServerLocale() {
        return serverLocale == RouterConstants.getServerLocale();
    }
}
