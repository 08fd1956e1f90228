package com.xiaomi.router.common.util;

import android.content.Context;

import com.xiaomi.router.common.api.RouterListener;
import com.xiaomi.router.common.application.RouterBridge;

/**
 * The signed-in account as the push and partner screens need it: its id and the service token of
 * the router service. Both are empty strings when nobody is signed in.
 */
public class AccountUtils {

    public static String getUserId(Context context) {
        RouterListener.AuthInfo authInfo = RouterBridge.getInstance().getAuthInfo();
        return authInfo == null || authInfo.getUserId() == null ? "" : authInfo.getUserId();
    }

    /** The account id handed to partners; the same as {@link #getUserId(Context)}. */
    public static String getAccountId(Context context) {
        return getUserId(context);
    }

    public static String getServiceToken(Context context) {
        RouterListener.MiwifiServiceToken token = RouterBridge.getInstance().getMiwifiServiceToken();
        return token == null || token.getToken() == null ? "" : token.getToken();
    }
}
