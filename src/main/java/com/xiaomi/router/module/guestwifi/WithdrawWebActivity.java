/*
 * Web page activity that is started only for a URL matching one fixed scheme and host, and that
 * replaces the web view's cookies with the app's user and session cookies for the API host before
 * loading.
 */
package com.xiaomi.router.module.guestwifi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.widget.activity.CommonWebActivity;
import com.xiaomi.router.file.mediafilepicker.UiHelper;

public class WithdrawWebActivity extends CommonWebActivity {

    public static void startIfTrustedUrl(Context context, String url) {
        // Only URLs on the expected host open this page. Any other URL, including null, just
        // shows an invalid-URL toast.
        Uri uri = url != null ? Uri.parse(url) : null;
        if (uri != null && "http".equals(uri.getScheme()) && "www1.router-service.example".equals(uri.getHost())) {
            Intent intent = new Intent(context, WithdrawWebActivity.class);
            intent.putExtra("common_web_url", url);
            context.startActivity(intent);
            return;
        }

        UiHelper.showToastRes(R.string.download_input_download_url_invalid);
    }

    @Override
    protected void configureWebView(android.webkit.WebView webView) {
        super.configureWebView(webView);
        // Runs the inherited syncCookies after the base web view setup.
        syncCookies();
    }

    @Override
    protected void applyCookieOptions(CookieManager cookieManager, String url) {
        super.applyCookieOptions(cookieManager, url);

        // All existing cookies are cleared first; clearing after the values below were set would
        // wipe them out again.
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();

        String apiHost = RouterConstants.getApiHost();
        syncAppInfoCookie(cookieManager, apiHost);

        // Each value is set as its own name=value cookie with path=/, so it applies to every path
        // on the API host; a user id of 42, for example, becomes "userId=42; path=/".
        String stat = String.format("userId=%s; path=/", RouterBridge.getInstance().getAuthInfo().getUserId());
        cookieManager.setCookie(apiHost, stat);

        stat = String.format("cUserId=%s; path=/", RouterBridge.getInstance().getAuthInfo().getCUserId());
        cookieManager.setCookie(apiHost, stat);

        stat = String.format("serviceToken=%s; path=/", RouterBridge.getInstance().getSession().getServiceToken());
        cookieManager.setCookie(apiHost, stat);
    }
}
