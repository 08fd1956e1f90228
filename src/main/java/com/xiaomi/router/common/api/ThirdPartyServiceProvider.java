/*
 * Contract for a named provider that supplies an expiring service token.
 */
package com.xiaomi.router.common.api;

public interface ThirdPartyServiceProvider {
    String getProviderName();

    RouterListener.ExpiringServiceToken getServiceToken();
}
