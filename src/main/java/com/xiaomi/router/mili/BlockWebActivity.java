/*
 * Shows a shareable web page in its own activity. start passes the URL as an extra. loadUrl2
 * fetches the key on a background thread, then on the UI thread either finishes the activity with
 * a toast or writes cookies and loads the URL. The sharing getters build titles and text from the
 * page's current title and URL. The web clients cancel certificate errors, pass login requests to
 * WebLoginHelper and drive the progress overlay and animator.
 */
package com.xiaomi.router.mili;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.account.MiAccountHelper;
import com.xiaomi.router.account.WebLoginHelper;
import com.xiaomi.router.common.api.RouterListener;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.widget.activity.CommonWebShareActivity;

/**
 * Web page activity with sharing. It loads its url only after a service key has been fetched and
 * its cookies written.
 */
public class BlockWebActivity extends CommonWebShareActivity {
    /**
     * loadUrl2 writes this on a background thread and reads it on the UI thread afterwards.
     * applyCookieOptions dereferences it.
     */
    private RouterListener.ExpiringCredential serviceInfo;
    /**
     * Holds this activity; onShared passes it as the analytics context.
     */
    private BlockWebActivity activity;

    public static void start(Context context, String webUrl) {
        Intent intent = new Intent(context, BlockWebActivity.class);
        intent.putExtra("common_web_url", webUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Runs after super.onCreate, which must already have created mWebView.
        mWebView.getSettings().setSupportZoom(false);
    }


    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected String getWeixinTitle() {
        return mWebView.getTitle();
    }

    @Override
    protected String getWebpageUrl() {
        return mWebView.getUrl();
    }

    @Override
    protected String getShareImageUrl() {
        return iconUrl;
    }


    @Override
    protected String getWeiboText() {
        // getAppName returns the page URL, so the text is the title, a localized string and the
        // current URL.
        return mWebView.getTitle() + getString(R.string.common_app_name_weibo) + getAppName();
    }

    @Override
    protected String getWeixinDescription() {
        return mWebView.getTitle();
    }

    @Override
    protected String getShareSummary() {
        // The summary is the title, a space and the current URL, and getQzoneText reuses it.
        return mWebView.getTitle() + " " + getAppName();
    }

    @Override
    protected String getQzoneTitle() {
        return mWebView.getTitle();
    }

    @Override
    protected String getQzoneText() {
        return getShareSummary();
    }

    protected String getAppName() {
        return mWebView.getUrl();
    }

    @Override
    protected void configureWebView(WebView webView) {
        super.configureWebView(webView);
        // createInstance has to come before CookieSyncManager.getInstance, which older platform
        // versions use for cookie syncing.
        CookieSyncManager.createInstance(this);
    }

    @Override
    protected void loadUrl2() {
        // getServiceKey runs off the UI thread, and its result is handled back on the UI thread. A
        // null key or an empty token closes the activity with a toast. Otherwise cookies are
        // written before the load, so the first request to url already carries them.
        XMRouterApplication.runInBackground(new Runnable() {
            @Override
            public void run() {
                serviceInfo = MiAccountHelper.getServiceKey("wifichain_web", false);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (serviceInfo == null || TextUtils.isEmpty(serviceInfo.getToken())) {
                            Toast.makeText(BlockWebActivity.this, R.string.load_more_failed, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            syncCookies();
                            getWebView().loadUrl(url);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new ShareUrlClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL certificate error cancels the load instead of going on.
                handler.cancel();
            }

            @Override
            public void onReceivedLoginRequest(final WebView view, String realm, String account, String args) {
                // The realm and args are passed on; the account argument is not used.
                WebLoginHelper.handleLoginRequest(view, realm, args);
            }
        };
    }

    @Override
    protected WebChromeClient createWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                MyLog.d("onProgressChanged: " + newProgress);

                // The overlay hides once progress reaches 90, including 90 itself. The animator
                // still gets every value up to 100.
                if (newProgress >= 90 && isProgressShowing()) {
                    hideProgress();
                }
                if (progressHelper != null) {
                    progressHelper.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // The page title is used only when getPageTitle is empty. Since getPageTitle
                // always returns null here, any non-empty page title is shown.
                if (TextUtils.isEmpty(getPageTitle()) && !TextUtils.isEmpty(title)) {
                    mTitleBar.setTitle(title);
                }
            }

            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                return super.onJsAlert(webView, s, s1, jsResult);
            }
        };
    }

    @Override
    protected void applyCookieOptions(CookieManager cookieManager, String domain) {
        // The base class's cookies are set first, then these six on the fixed domain. serviceInfo
        // must be set, which loadUrl2 does before it calls syncCookies.
        super.applyCookieOptions(cookieManager, domain);
        cookieManager.setCookie(".web.wifichain.com", String.format("userId=%s; path=/", RouterBridge.getInstance().getAccount().getUserId()));
        cookieManager.setCookie(".web.wifichain.com", String.format("cUserId=%s; path=/", RouterBridge.getInstance().getAccount().getCUserId()));
        cookieManager.setCookie(".web.wifichain.com", String.format("deviceId=%s; path=/", RouterBridge.getInstance().getCurrentRouter().routerPrivateId));
        cookieManager.setCookie(".web.wifichain.com", String.format("serviceToken=%s; path=/", serviceInfo.getToken()));
        cookieManager.setCookie(".web.wifichain.com", String.format("wifichain_web_ph=%s; path=/", serviceInfo.getScope()));
        cookieManager.setCookie(".web.wifichain.com", String.format("wifichain_web_slh=%s; path=/", serviceInfo.getEndpoint()));
    }

    @Override
    protected void onShared(String op) {
        super.onShared(op);
        // Records a share-success analytics event after the base class has handled the share, with
        // this activity as the context.
        AnalyticsUtils.recordEvent(activity, "yhjl_ share_success");
    }
}
