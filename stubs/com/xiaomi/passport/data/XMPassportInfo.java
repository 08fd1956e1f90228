// Stands in for the passport-info class of the Xiaomi account (passport) SDK
// (com.xiaomi.passport.data, served by no registry): the signed-in account's user id with the
// token of one service, read from MiAccountManager's store.
package com.xiaomi.passport.data;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.xiaomi.accountsdk.account.data.ExtendedAuthToken;
import com.xiaomi.passport.accountmanager.MiAccountManager;

public class XMPassportInfo {
    private final String userId;
    private final String serviceId;
    private final String serviceToken;
    private final String security;

    private XMPassportInfo(String userId, String serviceId, String serviceToken, String security) {
        this.userId = userId;
        this.serviceId = serviceId;
        this.serviceToken = serviceToken;
        this.security = security;
    }

    /** The info for service sid, or null when no account is signed in or it holds no token for sid. */
    public static XMPassportInfo build(Context context, String sid) {
        Account account = MiAccountManager.get(context).getXiaomiAccount();
        if (account == null) {
            return null;
        }
        ExtendedAuthToken token = ExtendedAuthToken.parse(AccountManager.get(context).peekAuthToken(account, sid));
        if (token == null) {
            return null;
        }
        return new XMPassportInfo(account.name, sid, token.authToken, token.security);
    }

    public String getUserId() { return userId; }
    public String getServiceId() { return serviceId; }
    public String getServiceToken() { return serviceToken; }
    public String getSecurity() { return security; }
}
