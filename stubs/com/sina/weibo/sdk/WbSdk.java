// Stands in for com.sina.weibo.sdk.WbSdk of the Weibo SDK (served by no registry): keeps the app's
// registration (AuthInfo) that later sign-ins use.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public final class WbSdk {
    private static AuthInfo authInfo;

    private WbSdk() {
    }

    public static synchronized void install(Context context, AuthInfo info) {
        if (info == null) {
            throw new IllegalArgumentException("authInfo must not be null");
        }
        authInfo = info;
    }

    public static synchronized AuthInfo getAuthInfo() {
        return authInfo;
    }

    public static synchronized boolean isInstalled() {
        return authInfo != null;
    }
}
