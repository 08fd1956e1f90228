package com.xiaomi.router.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.xiaomi.passport.accountmanager.MiAccountManager;

/**
 * Answers a web page's automatic sign-in request (WebViewClient.onReceivedLoginRequest) with the
 * signed-in Xiaomi account: the account's "weblogin:" token for the request's arguments is the URL
 * that signs the page in. Without an account or such a token the page stays as it is.
 */
public class WebLoginHelper {
    private static final String WEB_LOGIN_PREFIX = "weblogin:";

    public static void handleLoginRequest(WebView view, String realm, String args) {
        if (view == null || TextUtils.isEmpty(args)) {
            return;
        }
        Context context = view.getContext();
        Account account = MiAccountManager.get(context).getXiaomiAccount();
        if (account == null) {
            return;
        }
        String url = AccountManager.get(context).peekAuthToken(account, WEB_LOGIN_PREFIX + args);
        if (!TextUtils.isEmpty(url)) {
            view.loadUrl(url);
        }
    }
}
