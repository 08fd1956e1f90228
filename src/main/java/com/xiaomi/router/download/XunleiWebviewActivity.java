/*
 * Hosts a JavaScript-enabled web view for one of three account flows chosen by the intent's action
 * extra: bind, unbind or pay. Before any page loads, it writes the router user id and the service
 * token as cookies for the account host. Binding exposes BindJsInterface to the page as
 * BindCallback; the page's callback triggers an access-token request whose key is stored in the
 * API class's static accessKey. Unbinding ends when the page navigates to a custom-scheme URL. The
 * WebViewClient intercepts that URL, shows the result, drops the router's cache entry and closes
 * the activity with RESULT_OK.
 */
package com.xiaomi.router.download;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.XunleiResponse;
import com.xiaomi.router.common.api.request.GenericRequest;
import com.xiaomi.router.common.api.util.api.XunleiApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.cache.MemCache;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

public class XunleiWebviewActivity extends BaseActivity {
    public static String BIND_URL = "https://open-api-auth.xunlei.com/platform?m=BindOauth&wap=5";
    /**
     * Takes one %s, filled with the stored access key when the unbind flow starts.
     */
    public static String UNBIND_URL_TEMPLATE = "https://open-api-auth.xunlei.com/platform?m=Unbind&from=miui_v6&token=%s";
    public static String PAY_URL = "https://act.vip.xunlei.com/wappay/pay_type.html?referfrom=VIP_3789";

    /**
     * Name of the intent extra whose value is compared with the three action constants below.
     */
    public static String EXTRA_ACTION = "action";
    public static String ACTION_BIND = "bind";
    public static String ACTION_UNBIND = "unbind";
    public static String ACTION_PAY = "pay";

    private Activity mActivity;

    @BindView(R.id.webview)
    WebView mWebview;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this comes before
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xunlei_webview_activity);
        ButterKnife.bind(this);
        mActivity = this;
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("xunlei://accountunbind")) {   //解绑通知，跳回我们app
                    // Success is judged by the substring result=0 anywhere in the URL. Any other
                    // URL with this prefix counts as a failure.
                    if (url.contains("result=0")) { //成功
                        Toast.makeText(mActivity, R.string.download_xunlei_unbind_success, Toast.LENGTH_SHORT).show();
                        // The cache key is built from the current router id, so only this router's
                        // cached entry is removed.
                        String cacheKey = String.format("xunlei_cache_%s", RouterBridge.getInstance().getRouterInfo().routerId);
                        MemCache.getInstance().remove(cacheKey);
                    } else {
                        Toast.makeText(mActivity, R.string.download_xunlei_unbind_fail, Toast.LENGTH_SHORT).show();
                    }
                    // Finishes 200 ms later through a handler, not inside the navigation callback.
                    // The result carries no data.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setResult(RESULT_OK, null);
                            finish();
                        }
                    }, 200);
                    // Returning true keeps the web view from loading the custom-scheme URL.
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The third-party cookie setting only exists from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(mWebview, true);
        }
        // Each cookie string takes one %s for the value, with a fixed far-future expiry and path
        // /. Both cookies go to the host returned by RouterConstants.getAccountHost().
        String userIdCookie = String.format("userId=%s; expires=Wed, 31 Oct 2099 08:50:17 GMT; path=/", RouterBridge.getInstance().getAuthInfo().getUserId());
        cookieManager.setCookie(RouterConstants.getAccountHost(), userIdCookie);
        String serviceTokenCookie = String.format("serviceToken=%s; expires=Wed, 31 Oct 2099 08:50:17 GMT; path=/", RouterBridge.getInstance().getSession().getServiceToken());
        cookieManager.setCookie(RouterConstants.getAccountHost(), serviceTokenCookie);

        // Bind and unbind are matched case-insensitively, but pay is matched case-sensitively. Any
        // other value finishes the activity right away.
        String action = getIntent().getStringExtra(EXTRA_ACTION);
        if (action.equalsIgnoreCase(ACTION_BIND)) {
            // Registered before loadUrl, so the page can call BindCallback.callback as soon as its
            // script runs.
            mWebview.addJavascriptInterface(new BindJsInterface(), "BindCallback");
            mWebview.loadUrl(BIND_URL);
            mTitleBar.setTitle(getString(R.string.tool_bind_xunlei_title));
        } else if (action.equalsIgnoreCase(ACTION_UNBIND)) {
            mWebview.loadUrl(String.format(UNBIND_URL_TEMPLATE, XunleiApi.accessKey));
            mTitleBar.setTitle(getString(R.string.tool_unbind_xunlei_title));
        } else if (action.equals(ACTION_PAY)) {
            mTitleBar.setTitle(getString(R.string.download_xunlei_vip));
            mWebview.loadUrl(PAY_URL);
        } else {
            finish();
        }

        mTitleBar.showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Called from page JavaScript on a WebView background thread, not the UI thread. The argument
     * counts as a login result only if it contains both "sessionid" and "userid". In that case an
     * access token is requested for the router user; every outcome, including a rejected argument
     * or a failed request, ends with finish().
     */
    public class BindJsInterface {
        @JavascriptInterface
        public void callback(String sessionId) {
            if (sessionId.contains("sessionid") && sessionId.contains("userid")) {
                XunleiApi.getAccessToken(RouterBridge.getInstance().getAuthInfo().getUserId(), new GenericRequest.Callback2<XunleiResponse.AccessTokenResponse>() {
                    @Override
                    public void onSuccess(XunleiResponse.AccessTokenResponse accessTokenResponse) {
                        // A response without data or with an empty key is treated as a failed
                        // bind, and the stored key is left unchanged.
                        if (accessTokenResponse.data != null && !TextUtils.isEmpty(accessTokenResponse.data.key)) {
                            XunleiApi.accessKey = accessTokenResponse.data.key;
                            Toast.makeText(mActivity, R.string.download_xunlei_bind_success, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mActivity, R.string.download_xunlei_bind_fail, Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }

                    @Override
                    public void onError(RouterError error) {
                        RouterLog.error3("[onFailure]getAccessToken");
                        finish();
                    }

                });
            } else {
                Toast.makeText(mActivity, R.string.download_xunlei_bind_fail, Toast.LENGTH_SHORT).show();
                finish();
            }

        }
    }

    public class JsSuccessCallback {
        @JavascriptInterface
        public void onSuccess(int userId) {
        }
    }
}
