package com.xiaomi.passport.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.account.data.ExtendedAuthToken;
import com.xiaomi.passport.accountmanager.MiAccountManager;

/**
 * Puts a signed-in account into the system AccountManager as the Xiaomi account: its pass token
 * as password, its encrypted user id, and the service's token as that service's auth token.
 */
public class AccountManagerHelper {

    /** False when the account has no user id or pass token, or another Xiaomi account is there. */
    public static boolean addOrUpdateAccountManager(Context context, AccountInfo accountInfo) {
        if (accountInfo == null || TextUtils.isEmpty(accountInfo.userId) || TextUtils.isEmpty(accountInfo.passToken)) {
            return false;
        }
        AccountManager am = AccountManager.get(context);
        Account existing = MiAccountManager.get(context).getXiaomiAccount();
        Account account = new Account(accountInfo.userId, MiAccountManager.XIAOMI_ACCOUNT_TYPE);
        if (existing == null) {
            if (!am.addAccountExplicitly(account, accountInfo.passToken, null)) {
                return false;
            }
        } else if (!existing.name.equals(accountInfo.userId)) {
            return false;
        } else {
            am.setPassword(account, accountInfo.passToken);
        }
        if (!TextUtils.isEmpty(accountInfo.encryptedUserId)) {
            am.setUserData(account, "encrypted_user_id", accountInfo.encryptedUserId);
        }
        if (!TextUtils.isEmpty(accountInfo.serviceId) && !TextUtils.isEmpty(accountInfo.serviceToken)) {
            am.setAuthToken(account, accountInfo.serviceId,
                    ExtendedAuthToken.build(accountInfo.serviceToken, accountInfo.security).toPlain());
        }
        return true;
    }
}
