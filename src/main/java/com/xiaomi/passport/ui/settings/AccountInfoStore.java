package com.xiaomi.passport.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.accountsdk.account.data.XiaomiUserCoreInfo;

/**
 * Reads the signed-in account's profile that AccountInfoWriter kept.
 */
public class AccountInfoStore {
    static final String PREFS = "passport_account_info";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The kept profile, or null when none is kept. */
    public static XiaomiUserCoreInfo read(Context context) {
        SharedPreferences sp = prefs(context);
        String userId = sp.getString("userId", null);
        if (userId == null) {
            return null;
        }
        return new XiaomiUserCoreInfo(userId, sp.getString("userName", null), sp.getString("nickName", null),
                sp.getString("avatarAddress", null), sp.getString("safePhone", null), sp.getString("emailAddress", null));
    }

    /** The pass token kept with the profile, or null. */
    public static String readPassToken(Context context) {
        return prefs(context).getString("passToken", null);
    }

    /** The service token kept with the profile, or null. */
    public static String readServiceToken(Context context) {
        return prefs(context).getString("serviceToken", null);
    }
}
