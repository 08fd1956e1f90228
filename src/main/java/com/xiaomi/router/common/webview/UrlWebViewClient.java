/*
 * WebView client that routes each link through UrlHandler first, lets http, https and router links
 * load normally, and hands any other scheme to an external app via ACTION_VIEW. Login requests go
 * to PassportAccountManager's auto-login, and any SSL error cancels the load.
 */
package com.xiaomi.router.common.webview;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.file.mediafilepicker.ViewUtils;
import com.xiaomi.router.store.PassportAccountManager;

public class UrlWebViewClient extends WebViewClient {

    @Override
    public void onReceivedLoginRequest(WebView view, final String realm, String account, final String args) {
        // 不弹出自带的登陆窗口 自己适配登陆
        PassportAccountManager.autoLoginWebView(view, realm, args);
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
        handler.cancel();
    }


    private final String WEB_SCHEME_HTTP = "http";
    private final String WEB_SCHEME_HTTPS = "https";
    private final String WEB_SCHEME_ROUTER = "router";

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String Url) {
        UrlParser urlParser = new UrlParser(Url);
        if (UrlHandler.handleUrl(view.getContext(), view, urlParser)) {
            return true;
        }

        // These are prefix tests, so https already passes the http test, and any url starting with
        // these letters is loaded by the WebView.
        if (Url.startsWith(WEB_SCHEME_HTTP) || Url.startsWith(WEB_SCHEME_HTTPS) || Url.startsWith(WEB_SCHEME_ROUTER)) {
            return super.shouldOverrideUrlLoading(view, Url);
        }

        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(Url));
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            XMRouterApplication.appContext.startActivity(i);
            return true;
        } catch (Exception e) {
            MyLog.error(e);
            // A failed external launch shows a hint for a few known app schemes, or a generic one
            // when no activity could handle the intent; other failures are only logged.
            if (Url.startsWith("alipays")) {
                ViewUtils.showResMessageDialog(view.getContext(), R.string.alipay_cient_not_found_tips, R.string.common_i_know_button);
            } else if (Url.startsWith("weixin")) {
                ViewUtils.showResMessageDialog(view.getContext(), R.string.weixin_bind_app_not_installed, R.string.common_i_know_button);
            } else if (Url.startsWith("wtloginmqq")) {
                ViewUtils.showResMessageDialog(view.getContext(), R.string.qq_cient_not_found_tips, R.string.common_i_know_button);
            } else if (e.getMessage().contains("No Activity found to handle Intent")) {
                ViewUtils.showResMessageDialog(view.getContext(), R.string.cient_not_found_tips, R.string.common_i_know_button);
            }
        }

        // Reached only when the external launch threw.
        view.goBack();          // 防止页面出现ERR_UNKNOWN_URL_SCHEME
        return true;
    }
}
