package com.xiaomi.passport.ui.internal;

import android.os.Bundle;

import com.xiaomi.passport.snscorelib.internal.request.SNSRequest;

/**
 * Builds the request that an AuthView launches: its kind and what that kind needs.
 */
public class AuthRequestBuilder {
    public static final String KEY_TYPE = "auth_request_type";
    public static final String TYPE_SERVICE_TOKEN = "service_token";
    public static final String TYPE_NOTIFICATION = "notification";
    public static final String TYPE_REDIRECT_LOGIN = "redirect_login";

    /** Sign in again for the service of serviceToken. */
    public Bundle withServiceToken(String serviceToken, String userId, String passToken) {
        Bundle request = new Bundle();
        request.putString(KEY_TYPE, TYPE_SERVICE_TOKEN);
        request.putString("service_token", serviceToken);
        request.putString("user_id", userId);
        request.putString("pass_token", passToken);
        return request;
    }

    /** Show the server's notice page. */
    public Bundle withNotification(String notificationUrl) {
        Bundle request = new Bundle();
        request.putString(KEY_TYPE, TYPE_NOTIFICATION);
        request.putString("url", notificationUrl);
        return request;
    }

    /** Finish a social sign-in on the server's web page. */
    public Bundle forRedirectLogin(SNSRequest.RedirectToWebLoginException e, SNSAuthProvider provider) {
        Bundle request = new Bundle();
        request.putString(KEY_TYPE, TYPE_REDIRECT_LOGIN);
        request.putString("url", e.getWebViewUrl());
        request.putString("provider", provider.getName());
        return request;
    }
}
