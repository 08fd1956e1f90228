// Stands in for com.sina.weibo.sdk.auth.Oauth2AccessToken of the Weibo SDK (served by no
// registry): the token a Weibo sign-in returns, valid until it expires.
package com.sina.weibo.sdk.auth;

import android.text.TextUtils;

public class Oauth2AccessToken {
    private final String uid;
    private final String token;
    private final long expiresTime;

    public Oauth2AccessToken(String uid, String token, long expiresTime) {
        this.uid = uid;
        this.token = token;
        this.expiresTime = expiresTime;
    }

    public String getUid() { return uid; }
    public String getToken() { return token; }
    public long getExpiresTime() { return expiresTime; }

    /** A token is there and has not expired. */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
    }
}
