/*
 * Gives the router API its account, Android context and logger, and takes results back:
 * LocalRouterApi reports router availability through setRouterAvailable and gets tokens through
 * getTokenViaPassport.
 */
package com.xiaomi.router.api;

import android.content.Context;

import com.xiaomi.router.account.RouterAccount;

public interface RouterManagerContext {
    RouterAccount getAccount();

    Context getContext();

    RouterLogger getLogger();

    boolean getTokenViaPassport(AsyncResponseHandler<String> asyncResponseHandler);

    void refreshAccount();

    void reset();

    void setAccount(RouterAccount routerAccount);

    void setRouterAvailable(boolean available);

    void storeCredentials(String deviceId, String token);
}
