// Stands in for com.xiaomi.passport.ui.settings.SettingsRequests of the Xiaomi account UI SDK
// (served by no registry), the requests that the account settings send to the account server.
// There is no account server here: a query fails with an IOException, as when the server cannot
// be reached.
package com.xiaomi.passport.ui.settings;

import android.text.TextUtils;

import com.xiaomi.accountsdk.request.AccessDeniedException;
import com.xiaomi.accountsdk.request.AuthenticationFailureException;

import java.io.IOException;

public final class SettingsRequests {
    private SettingsRequests() {
    }

    /** Asks the server which country the hash of the device's region stands for. */
    public static String queryCountryCode(String countryCodeHash)
            throws IOException, AccessDeniedException, AuthenticationFailureException {
        if (TextUtils.isEmpty(countryCodeHash)) {
            throw new IllegalArgumentException("no country code hash");
        }
        throw new IOException("account server not reachable");
    }
}
