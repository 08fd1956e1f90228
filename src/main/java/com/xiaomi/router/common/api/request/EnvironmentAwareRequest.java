/*
 * Snapshots the server locale, server URL and client id from RouterConstants at construction, so a
 * request keeps the settings it was made under even if the global ones change later.
 */
package com.xiaomi.router.common.api.request;

import com.xiaomi.router.common.api.RouterConstants;

public abstract class EnvironmentAwareRequest {
    private final RouterConstants.ServerLocale serverLocale;
    private final String serverUrl;
    private final String clientId;

    EnvironmentAwareRequest() {
        serverLocale = RouterConstants.getServerLocale();
        serverUrl = RouterConstants.getServerUrl();
        clientId = RouterConstants.getClientId();
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * Reference comparison with the current locale; false once the global locale has been switched
     * after this request was built.
     */
    public boolean isSameLocale() {
        return serverLocale == RouterConstants.getServerLocale();
    }
}
