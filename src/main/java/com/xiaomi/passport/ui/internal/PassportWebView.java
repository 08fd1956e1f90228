package com.xiaomi.passport.ui.internal;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.xiaomi.accountsdk.account.data.AccountInfo;

/**
 * A WebView of the account pages that signs in or binds there: when the page goes to an address
 * that carries the signed-in account ("userId" and "passToken"), onBindSuccess (a path with
 * "bind") or onLoginSuccess takes it, and the page does not load.
 */
public class PassportWebView extends ProgressWebViewClient {
    public PassportWebView(Context context) {
        super(context);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String userId = uri.getQueryParameter("userId");
        String passToken = uri.getQueryParameter("passToken");
        if (userId == null || passToken == null) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        AccountInfo accountInfo = new AccountInfo(userId, uri.getQueryParameter("cUserId"), passToken,
                uri.getQueryParameter("sid"), uri.getQueryParameter("serviceToken"), uri.getQueryParameter("security"));
        String path = uri.getPath();
        return path != null && path.contains("bind") ? onBindSuccess(accountInfo) : onLoginSuccess(accountInfo);
    }

    public boolean onLoginSuccess(AccountInfo accountInfo) {
        return false;
    }

    public boolean onBindSuccess(AccountInfo accountInfo) {
        return false;
    }
}
