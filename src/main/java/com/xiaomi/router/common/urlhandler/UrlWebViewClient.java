/*
 * WebViewClient that decides where each navigation goes. Custom-scheme links go to UrlHandler, web
 * and router links load in the WebView, and anything else goes to an external app through
 * ACTION_VIEW. It also cancels any load with an SSL error and passes login requests to
 * WebLoginHelper.
 */
package com.xiaomi.router.common.urlhandler;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xiaomi.router.R;
import com.xiaomi.router.account.WebLoginHelper;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.file.mediafilepicker.ToastUtil;

public class UrlWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        ParsedUrl parsedUrl = new ParsedUrl(url);
        if (UrlHandler.handleUrl(view.getContext(), view, parsedUrl)) {
            return true;
        }
        // Links starting with http or router load normally in the WebView.
        if (url.startsWith("http") || url.startsWith("https") || url.startsWith("router")) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        boolean goBack = false;
        try {
            // Other schemes go to the system as a view intent started from the application
            // context, which is why FLAG_ACTIVITY_NEW_TASK is added.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // 没有找到相关app，会抛异常
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            XMRouterApplication.sContext.startActivity(intent);
            return true;
        } catch (Exception e) {
            goBack = true;
            RouterLog.logException(e);

            // When no app takes the link, three known app schemes each get their own install hint.
            // Other failures whose message reports no matching activity get a generic hint, and in
            // every failure case the page then steps back.
            if (url.startsWith("alipays")) {
                ToastUtil.showDialogRes(view.getContext(), R.string.alipay_cient_not_found_tips, R.string.common_i_know_button);
            } else if (url.startsWith("weixin")) {
                ToastUtil.showDialogRes(view.getContext(), R.string.weixin_bind_app_not_installed, R.string.common_i_know_button);
            } else if (url.startsWith("wtloginmqq")) {
                ToastUtil.showDialogRes(view.getContext(), R.string.qq_cient_not_found_tips, R.string.common_i_know_button);
            } else if (e.getMessage().contains("No Activity found to handle Intent")) {
                ToastUtil.showDialogRes(view.getContext(), R.string.cient_not_found_tips, R.string.common_i_know_button);
            }
        }

        if (goBack) {
            view.goBack();
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Every SSL error cancels the load, so a page with a certificate problem is never shown.
        handler.cancel();
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm,
                                       String account, String args) {
        WebLoginHelper.handleLoginRequest(view, realm, args);
    }
}
