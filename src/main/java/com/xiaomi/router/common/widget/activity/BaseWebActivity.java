/*
 * Shows one web page in a WebView with a shared activity lifecycle. onCreate sets the layout,
 * binds views, reads the URL extra, lets the subclass build its views, configures the WebView and
 * then loads the URL, so getWebView must return a ready view once initViews has run. The WebView
 * pauses and resumes with the activity, back walks the page history first, and a download link is
 * handed to another app as a VIEW intent. An optional overlay progress view can be attached to any
 * container and shown or hidden from any thread. A receiver registered for the reload action is
 * remembered so onDestroy can unregister it.
 */
package com.xiaomi.router.common.widget.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.debug.DebugFlags;
import com.xiaomi.router.common.urlhandler.UrlWebViewClient;
import com.xiaomi.router.common.util.VersionUtils;
import com.xiaomi.router.common.util.WebSslUtils;
import com.xiaomi.router.main.BaseActivity;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseWebActivity extends BaseActivity {
    /**
     * Intent extra holding the page address, read by initExtras; when it is absent url stays null.
     */
    public static final String EXTRA_URL = "common_web_url";
    /**
     * Boolean intent extra read by shouldCheckRouter, false when absent.
     */
    public static final String EXTRA_NEED_CURRENT_ROUTER = "need_current_router";

    /**
     * Page address set once in initExtras, loaded by loadUrl2 and passed to applyCookieOptions by
     * syncCookies.
     */
    protected String url;

    /**
     * Broadcast action whose receiver registerReceiver remembers so that onDestroy can unregister
     * it.
     */
    public static final String ACTION_RELOAD = "com.xiaomi.router.webview.reload.action";
    /**
     * Only the latest receiver registered for ACTION_RELOAD is kept, so a second registration
     * replaces the first in this field.
     */
    private BroadcastReceiver reloadReceiver = null;

    /**
     * Parent holding progressView, set by attachProgressView and searched by hasProgressView.
     */
    private ViewGroup progressContainer;
    private View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView inflates the WebView, pointing the WebView's internal config
        // callback at the application-context window manager; onDestroy resets it with null.
        injectWindowManager((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE));

        setContentView(getLayoutId());
        ButterKnife.bind(this);

        // Extras must be read before initViews, since subclasses use them there, and the URL must
        // be known before loadUrl2 runs.
        initExtras();
        initViews();
        configureWebView(getWebView());
        loadUrl2();
    }

    protected abstract int getLayoutId();

    protected void initExtras() {
        url = getIntent().getStringExtra(EXTRA_URL);
    }

    protected abstract void initViews();

    protected String getUrl() {
        return url;
    }

    protected abstract WebView getWebView();

    /**
     * Turns on JavaScript, DOM storage and database storage, wide viewport and zoom, and blocks
     * file URLs from reaching other files. It appends a suffix to the user agent and then installs
     * the clients returned by the overridable factory methods.
     */
    protected void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();

        // 启用数据库
        settings.setDatabaseEnabled(true);
        // 如果API < 19，手动配置数据库路径
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // For a package named a.b this gives the path /data/data/a.b/databases/.
            String dir = webView.getContext().getPackageName() + "/databases/";
            settings.setDatabasePath("/data/data/" + dir);
        }

        // 启用Js脚本
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 启用DomStorage缓存
        settings.setDomStorageEnabled(true);

        // Network fetches and image loads are explicitly allowed.
        settings.setBlockNetworkLoads(false);
        settings.setBlockNetworkImage(false);

        // 支持Viewport布局
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        // 不允许从file域加载js访问其他file域资源
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        // 设置User Agent
        settings.setUserAgentString(settings.getUserAgentString() + " XiaoMi/HybridView/ wolf rabbit");

        WebSslUtils.removeJavascriptInterfaces(webView);

        // The factory methods let subclasses replace page and chrome handling without redoing
        // these settings.
        webView.setWebViewClient(createWebViewClient());
        webView.setWebChromeClient(createWebChromeClient());

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not handled inside the WebView: the link is opened with
                // ACTION_VIEW, and user agent, disposition, mime type and length are ignored.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    /**
     * Walks WebView.mWebViewCore, then the type of that field's mBrowserFrame, then the static
     * sConfigCallback by reflection, and replaces the callback's mWindowManager. Any exception,
     * such as a field missing on the running platform, is swallowed so the call does nothing. A
     * null callback also returns early.
     */
    public void injectWindowManager(WindowManager windowManager) {
        try {
            Field fieldCore = WebView.class.getDeclaredField("mWebViewCore");
            Field fieldFrame = fieldCore.getType().getDeclaredField("mBrowserFrame");
            Field fieldConfig = fieldFrame.getType().getDeclaredField("sConfigCallback");

            fieldConfig.setAccessible(true);
            // The field is static, so get(null) reads it without an instance.
            Object configCallback = fieldConfig.get(null);

            if (null == configCallback) {
                return;
            }

            Field fieldWindowManager = fieldConfig.getType().getDeclaredField("mWindowManager");
            fieldWindowManager.setAccessible(true);
            fieldWindowManager.set(configCallback, windowManager);
        } catch (Exception e) {
        }

    }

    /**
     * Loads url unchanged; subclasses can override this to change the address or set cookies
     * first.
     */
    protected void loadUrl2() {
        getWebView().loadUrl(url);
    }

    protected WebViewClient createWebViewClient() {
        return new UrlWebViewClient();
    }

    protected WebChromeClient createWebChromeClient() {
        return new WebChromeClient();
    }

    /**
     * Accepts cookies, and third-party cookies as well on API 21 and later. It lets the subclass
     * add cookies for url through applyCookieOptions, then persists them.
     */
    protected void syncCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(getWebView(), true);
        }

        applyCookieOptions(cookieManager, url);

        // Before API 21 cookies are synced through CookieSyncManager; from 21 on, flush writes
        // them out.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().startSync();
        } else {
            cookieManager.flush();
        }
    }

    /**
     * Empty hook; override it to set cookies, for example with syncAppInfoCookie.
     */
    protected void applyCookieOptions(CookieManager cookieManager, String url) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        getWebView().onResume();
        // pauseTimers acts on every WebView in the process, so timers must be restarted here on
        // each resume.
        getWebView().resumeTimers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWebView().onPause();
        getWebView().pauseTimers();
    }

    @Override
    public boolean shouldCheckRouter() {
        return getIntent().getBooleanExtra(EXTRA_NEED_CURRENT_ROUTER, false);
    }

    @Override
    public void onBackPressed() {
        // When the page has no history left, the activity's default back handling runs.
        if (getWebView().canGoBack()) {
            getWebView().goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Inflates the progress layout into container, hidden. With transparent set, the overlay takes
     * focus and swallows every touch, so nothing underneath reacts while it shows. Back while it
     * is visible hides it instead of leaving.
     */
    public void attachProgressView(ViewGroup container, boolean transparent) {
        progressView = LayoutInflater.from(getApplication()).inflate(R.layout.common_progressbar_layout, container, false);
        if (transparent) {
            progressView.setFocusable(true);
            progressView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            progressView.requestFocus();
        }
        progressView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    // No break: if the overlay is hidden, control falls out of the switch to
                    // return false, letting back reach the activity.
                    case KeyEvent.KEYCODE_BACK: {
                        if (isProgressShowing()) {
                            hideProgress();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        progressView.setVisibility(View.GONE);
        progressContainer = container;
        progressContainer.addView(progressView);
    }

    public void showProgress() {
        // Posted to the UI thread so it can be called from any thread; it does nothing before
        // attachProgressView or after removeProgressView.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressView != null) {
                    progressView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                }
            }
        });
    }

    public final boolean isProgressShowing() {
        return hasProgressView() && progressView.getVisibility() == View.VISIBLE;
    }

    public boolean hasProgressView() {
        // Also checks that the container still holds a view with id common_progressbar, so a view
        // removed elsewhere counts as absent.
        return progressView != null && progressContainer.findViewById(R.id.common_progressbar) != null;
    }

    public void removeProgressView() {
        if (hasProgressView()) {
            // hideProgress is only posted, so its task runs after progressView is nulled below and
            // then does nothing.
            hideProgress();
            progressContainer.removeView(progressView);
        }
        progressView = null;
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // The receiver is remembered only when the filter includes the reload action; others pass
        // straight through.
        if (filter.hasAction(ACTION_RELOAD)) {
            reloadReceiver = receiver;
        }

        return super.registerReceiver(receiver, filter);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        // A reload receiver that unregisters itself is not unregistered again in onDestroy.
        if (receiver == reloadReceiver) {
            reloadReceiver = null;
        }
        super.unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        // The unregisterReceiver override clears reloadReceiver, so the receiver is unregistered
        // here once.
        injectWindowManager(null);
        if (reloadReceiver != null) {
            unregisterReceiver(reloadReceiver);
        }
        super.onDestroy();
    }

    /**
     * Stores one cookie named appinfo on the url's root path, holding a JSON object with platform,
     * version code and channel, for example appinfo={"platform":"android",...}; path=/. If a put
     * throws, the cookie still holds the fields added before it.
     */
    public static void syncAppInfoCookie(CookieManager cookieManager, String url) {
        // appinfo cookie (platform, version, channel) for the given url
        JSONObject appInfo = new JSONObject();
        try {
            appInfo.put("platform", "android");
            appInfo.put("version", VersionUtils.getVersionCode(XMRouterApplication.sContext));
            appInfo.put("channel", DebugFlags.getChannel(XMRouterApplication.sContext));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cookieManager.setCookie(url, String.format("appinfo=%s; path=/", appInfo.toString()));
    }
}
