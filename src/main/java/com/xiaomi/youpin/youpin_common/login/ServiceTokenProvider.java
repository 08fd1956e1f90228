/*
 * Supplies service tokens per app id asynchronously and reports login state.
 */
package com.xiaomi.youpin.youpin_common.login;

public interface ServiceTokenProvider {
    void requestServiceToken(String appId, ServiceTokenCallback callback);

    boolean isLoggedIn();
}
