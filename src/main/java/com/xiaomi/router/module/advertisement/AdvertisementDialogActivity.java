/*
 * Shows an advertisement page full-window: it fetches an expiring credential off the main thread,
 * writes cookies from it, and then loads the page. It finishes itself when the user taps close or
 * when it starts any other activity. Most of its behaviour comes from overrides of BaseWebActivity
 * hooks. adInfo is the state shared by the background fetch, the UI-thread callback and the cookie
 * writer. A progress view shown when loading starts is hidden once page progress reaches 70.
 */
package com.xiaomi.router.module.advertisement;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.account.WebLoginHelper;
import com.xiaomi.router.common.account.MiAccountHelper;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.RouterListener;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.urlhandler.UrlWebViewClient;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.widget.activity.BaseWebActivity;
import com.xiaomi.router.module.statistics.StatisticsEvents;

/**
 * 广告弹窗页面
 */

public class AdvertisementDialogActivity extends BaseWebActivity {

    private String adUrl;
    private RouterListener.ExpiringCredential adInfo;
    private AdvertisementDialogActivity hostActivity;

    /**
     * The URL travels under the common_web_url extra; no FLAG_ACTIVITY_NEW_TASK is added, so
     * context should be an Activity.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, AdvertisementDialogActivity.class);
        intent.putExtra("common_web_url", url);
        context.startActivity(intent);
    }

    @BindView(R.id.ad_webview)
    WebView mWebView;
    @BindView(R.id.ad_close_iv)
    View mCloseView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;

        AnalyticsUtils.trackEvent(hostActivity, StatisticsEvents.FLOATINGWINDOW_SHOW);
    }

    @Override
    protected void initViews() {
        // 0 is a fully transparent colour, so whatever lies behind the WebView shows through
        // wherever the page draws nothing.
        mWebView.setBackgroundColor(0);
        attachProgressView((ViewGroup) getWindow().getDecorView(), true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ad_layout;
    }

    @Override
    protected WebView getWebView() {
        return mWebView;
    }

    @Override
    protected void configureWebView(WebView webView) {
        super.configureWebView(webView);

        // Called for its side effect only; the instance is not kept, but it has to exist before
        // CookieSyncManager.getInstance can be used.
        CookieSyncManager.createInstance(this);
    }

    @Override
    protected void loadUrl2() {
        // Progress is shown before the credential fetch and is hidden later by onProgressChanged.
        showProgress();
        XMRouterApplication.postTask(new Runnable() {
            @Override
            public void run() {
                // Runs on a task posted through postTask; adInfo is written here and read later by
                // the UI-thread runnable below.
                adInfo = MiAccountHelper.getServiceKey("", false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the credential is null or its token is empty, the activity shows a
                        // short failure toast and finishes instead of loading the page.
                        if (adInfo == null || TextUtils.isEmpty(adInfo.getToken())) {
                            Toast.makeText(AdvertisementDialogActivity.this, R.string.load_more_failed, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            adUrl = adInfo.getToken();
                            // Cookies are written before loadUrl so the first request already
                            // carries them.
                            syncCookies();
                            getWebView().loadUrl(url);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected WebChromeClient createWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                RouterLog.info3("onProgressChanged: " + newProgress);
                // Hides the progress view at the first update of 70 or more. For example, 45 keeps
                // it shown and 72 hides it; later updates do nothing because isProgressShowing is
                // then false.
                if (newProgress >= 70 && isProgressShowing()) {
                    hideProgress();
                }
            }
        };
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new UrlWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                RouterLog.info3("advertisement: url = " + url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load rather than letting it proceed.
                handler.cancel();
            }

            @Override
            public void onReceivedLoginRequest(WebView view, String command, String arg1, String arg0) {
                // arg1 is not passed on; only command and arg0 reach the login helper.
                WebLoginHelper.handleLoginRequest(view, command, arg0);
            }
        };
    }

    @Override
    protected void applyCookieOptions(CookieManager cookieManager, String domain) {
        super.applyCookieOptions(cookieManager, domain);

        // Passes the credential fetched in loadUrl2, so its token ends up in the serviceToken
        // cookie.
        AdvertisementCookies.syncCookies(cookieManager, domain, adInfo);
    }

    @OnClick(R.id.ad_close_iv)
    public void onClose() {
        // Both the response and any error are ignored, and finish runs at once without waiting for
        // the request.
        RouterApi.closeActiveWindow(new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void deliverResponse(BaseResponse response) {
            }

            @Override
            public void deliverError(RouterError error) {
            }
        });
        finish();
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        // Every activity started through this method also finishes this one, so backing out of the
        // new screen does not return to the advertisement.
        super.startActivity(intent, options);
        finish();
    }

    @Override
    public boolean shouldCheckRouter() {
        return false;
    }
}
