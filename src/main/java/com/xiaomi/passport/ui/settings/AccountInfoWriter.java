package com.xiaomi.passport.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.xiaomi.accountsdk.account.data.XiaomiUserCoreInfo;

/**
 * Keeps the signed-in account's profile with its tokens, for AccountInfoStore to read.
 */
public class AccountInfoWriter {

    /** False (and nothing kept) without a profile, a user id or a pass token. */
    public static boolean write(Context context, XiaomiUserCoreInfo coreInfo, String passToken, String serviceToken) {
        if (coreInfo == null || TextUtils.isEmpty(coreInfo.userId) || TextUtils.isEmpty(passToken)) {
            return false;
        }
        SharedPreferences.Editor editor = AccountInfoStore.prefs(context).edit().clear()
                .putString("userId", coreInfo.userId)
                .putString("userName", coreInfo.userName)
                .putString("nickName", coreInfo.nickName)
                .putString("avatarAddress", coreInfo.avatarAddress)
                .putString("safePhone", coreInfo.safePhone)
                .putString("emailAddress", coreInfo.emailAddress)
                .putString("passToken", passToken);
        if (serviceToken != null) {
            editor.putString("serviceToken", serviceToken);
        }
        return editor.commit();
    }
}
