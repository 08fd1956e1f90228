/*
 * Hosts a plugin's web page inside a WebView, signing the user in first when needed. It then opens
 * either the plugin's agreement page or an OAuth2 authorize page that redirects to the plugin's
 * control URL. onCreate checks the serialized plugin extra, styles the title bar and WebView, and,
 * once a valid session exists, calls syncCookies and then loadPlugin. syncCookies also installs
 * the WebView clients and the three JavaScript bridges. Links are routed by scheme: http stays in
 * the WebView, router: URLs trigger native actions such as accepting the agreement, and other
 * schemes go to external apps. The file bridges let the page pick a local file and upload only a
 * path the chooser returned, with results sent back through JavaScript callbacks.
 */
package com.xiaomi.router.toolbox.view;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.xiaomi.router.R;
import com.xiaomi.router.account.WebLoginHelper;
import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.internal.model.LoginMetaData;
import com.xiaomi.router.common.api.model.ToolResponseData;
import com.xiaomi.router.common.api.request.CallbackRequest;
import com.xiaomi.router.common.api.request.DefaultRequest;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.application.ImageUploadTask;
import com.xiaomi.router.common.application.PageHelper;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.AsyncTaskExecutor;
import com.xiaomi.router.common.util.WebSslUtils;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.helper.FileInfoParser;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MpkToolActivity extends BaseActivity {
    /**
     * Plugin description taken from the launching intent; onCreate finishes the activity when it,
     * its controlUrl or its appId is missing, so later methods read these fields without null
     * checks.
     */
    ToolResponseData.MpkPlugin plugin;
    public static final String APP_ID = "YOUR_APP_ID";
    /**
     * getAuthorizeUrl fills the two placeholders with the client id (authorizeId, else appId) and
     * the URL-encoded controlUrl as the OAuth2 redirect_uri.
     */
    public static String AUTHORIZE_URL_FORMAT = "http://account.brand.example/oauth2/authorize?client_id=%s&redirect_uri=%s&response_type=token&skip_confirm=true";
    /**
     * Ties the chooser started by the file chooser bridge to the matching branch in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_FILE_CHOOSER = 100;
    /**
     * Preferences file holding one agreement flag per user, router, plugin and plugin version; see
     * needsAgreement for the key format.
     */
    public static String PLUGIN_PREFS_NAME = "pref_plugin";
    public static final String EXTRA_PUSH_DATA = "push_data";
    /**
     * Optional push payload from the intent; when non-empty, syncCookies copies it into cookies
     * for the control URL's host and two fixed hosts so the page can read it.
     */
    private String pushData;
    PageHelper pageHelper;

    /**
     * Same object as this; it is set in onCreate and passed to the SSL error dialog from inside
     * the anonymous WebViewClient.
     */
    private MpkToolActivity hostActivity;

    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.webview_placeholder)
    FrameLayout mWebviewPlaceholder;
    @BindView(R.id.progressbar)
    ProgressBar mProgressbar;
    public static String EXTRA_TOOL_INFO = "tool_info";
    /**
     * When non-empty, getAuthorizeUrl returns this in place of the built authorize URL; it starts
     * empty.
     */
    private String overrideControlUrl = "";
    /**
     * Set when the next finished page should wipe the back history, so Back cannot return to the
     * agreement or authorize steps; onPageFinished consumes and re-arms it.
     */
    private boolean historyClearPending;
    /**
     * True after a non-http link was handed to another app; onResume reads it to adjust the page
     * once the user comes back.
     */
    private boolean launchedExternalApp;
    /**
     * Paths returned by the file chooser; uploadFile refuses any path not in this set. It is
     * synchronized because bridge methods run on a WebView background thread while
     * onActivityResult adds paths on the UI thread.
     */
    private final Set<String> chosenFilePaths = Collections.synchronizedSet(new HashSet<String>());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;
        setContentView(R.layout.tool_mpk_tool_activity);
        // Must follow setContentView, because binding looks the four views up in the inflated
        // layout.
        ButterKnife.bind(this);

        pageHelper = new PageHelper(this);

        mTitleBar.showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleBar.showButton(getString(R.string.tool_close), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing plugin, controlUrl or appId ends the activity here, before any WebView setup,
        // cookie or network work.
        plugin = (ToolResponseData.MpkPlugin) getIntent().getSerializableExtra(EXTRA_TOOL_INFO);
        if (plugin == null || TextUtils.isEmpty(plugin.controlUrl) || TextUtils.isEmpty(plugin.appId)) {
            Toast.makeText(this, R.string.tool_mpk_open_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        if (getIntent().hasExtra(EXTRA_PUSH_DATA)) {
            pushData = getIntent().getStringExtra(EXTRA_PUSH_DATA);
        }

        mTitleBar.setTitle(plugin.name);

        // titleBarColor must be a string Color.parseColor accepts, such as "#FF6700"; any other
        // text makes parseColor throw IllegalArgumentException.
        if (!TextUtils.isEmpty(plugin.titleBarColor)) {
            setTopBarColor(Color.parseColor(plugin.titleBarColor));
            mTitleBar.setBackgroundColor(Color.parseColor(plugin.titleBarColor));
        }

        WebSettings settings = mWebView.getSettings();
        settings.setDatabaseEnabled(true);

        // Before KitKat, the WebView needs an explicit database path for its database storage to
        // work; it points at the app's private databases folder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            String dbPath = String.format("/data/data/%s/databases/", mWebView.getContext().getPackageName());
            settings.setDatabasePath(dbPath);
        }

        // Called before JavaScript is enabled; the only bridges this class adds are the three
        // registered at the end of syncCookies.
        WebSslUtils.removeJavascriptInterfaces(mWebView);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBlockNetworkLoads(false);
        settings.setBlockNetworkImage(false);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setUserAgentString(settings.getUserAgentString() + " Brand/HybridView/ wolf rabbit");

        RouterBridge.getInstance().getSession();
        // CookieSyncManager must exist before syncCookies, onPause and onResume call getInstance
        // on pre-Lollipop devices.
        CookieSyncManager.createInstance(this);

        // Without a valid session there is no service token for the cookies, so a login request
        // runs first. Both paths call syncCookies and then loadPlugin in that order, because the
        // first load relies on the cookies and clients that syncCookies sets up.
        if (RouterBridge.getInstance().getSession() == null
                || !RouterBridge.getInstance().getSession().isValid()) { // no session,do
            // login first
            RouterManager
                    .getInstance(this)
                    .enqueueRequest(
                            new DefaultRequest(
                                    new CallbackRequest.LoginCallback() {
                                        @Override
                                        public void onSuccess() {
                                            syncCookies();
                                            loadPlugin();
                                        }

                                        @Override
                                        public void onError(LoginMetaData.LoginErrorData errorData) {
                                            // A failed login closes the screen instead of loading
                                            // the plugin without credentials.
                                            Toast.makeText(
                                                    MpkToolActivity.this,
                                                    R.string.tool_mpk_open_error,
                                                    Toast.LENGTH_LONG).show();
                                            finish();
                                        }
                                    }));
        } else {
            syncCookies();
            loadPlugin();
        }
    }

    /**
     * Shows a chooser for the URL and finishes this screen once it is started; resolveActivity is
     * checked first, so a URL with no handler only shows a toast. Any exception is printed and
     * swallowed.
     */
    private void openInExternalBrowser(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            //启动系统浏览器
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent.createChooser(intent, "请选择浏览器"));
                finish();
            } else {
                UiHelper.showToast("链接错误或无浏览器");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the identity cookies and then installs the WebView's clients and bridges. It reads
     * router info, auth info and the session from RouterBridge, so it must run only after a
     * session exists, which both call sites in onCreate ensure.
     */
    void syncCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // From Lollipop on, a WebView blocks third-party cookies by default, so they are enabled
        // for this view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }
        // hardware info
        cookieManager.setCookie("s.vendor.example",
                String.format("%s=%s;", "model", "xiaomi.router.".concat(RouterBridge.getInstance().getRouterInfo().routerModel.toLowerCase())));
        cookieManager.setCookie(RouterConstants.getCookieDomain(),
                String.format("%s=%s; expires=Wed, 31 Oct 2099 08:50:17 GMT; path=/",
                        "userId", RouterBridge.getInstance().getAuthInfo().getUserId()));
        cookieManager.setCookie(RouterConstants.getCookieDomain(),
                String.format("%s=%s; expires=Wed, 31 Oct 2099 08:50:17 GMT; path=/",
                        "serviceToken", RouterBridge.getInstance().getSession().getServiceToken()));
        cookieManager.setCookie("www.gateway.example",
                String.format("%s=%s; expires=Wed, 31 Oct 2099 08:50:17 GMT; domain=%s; path=/",
                        "deviceId", RouterBridge.getInstance().getRouterInfo().routerPrivateId, "www.gateway.example"));
        cookieManager.setCookie("s.vendor.example",
                String.format("%s=%s; expires=Wed, 31 Oct 2099 08:50:17 GMT; domain=%s; path=/",
                        "deviceId", RouterBridge.getInstance().getRouterInfo().routerPrivateId,
                        "s.vendor.example"));

        cookieManager.setCookie("oauth2.vendor.example",
                String.format("%s=%s; expires=Wed, 31 Oct 2099 08:50:17 GMT; domain=%s; path=/",
                        "deviceId", RouterBridge.getInstance().getRouterInfo().routerPrivateId, "oauth2.vendor.example"));

        // The real passToken is sent only to plugins whose category text contains "passtoken" and
        // only when one exists; every other case writes an empty quoted value under the same name
        // instead.
        if (plugin.category != null && plugin.category.contains("passtoken") && !TextUtils.isEmpty(RouterBridge.getInstance().getAuthInfo().getPassToken())) {
            cookieManager.setCookie(RouterConstants.getCookieDomain(), String.format("passToken=%s", RouterBridge.getInstance().getAuthInfo().getPassToken()));
        } else {
            cookieManager.setCookie(RouterConstants.getCookieDomain(), "passToken=''");
        }

        // The push payload is written for the control URL's host and for two fixed hosts, each
        // with its own domain attribute.
        if (!TextUtils.isEmpty(pushData)) {
            Uri uri = Uri.parse(plugin.controlUrl);
            cookieManager.setCookie(uri.getHost(),
                    String.format("%s=%s; expires=Wed, 31 Oct 2099 08:50:17 GMT; domain=%s; path=/",
                            EXTRA_PUSH_DATA, pushData, uri.getHost()));
            cookieManager.setCookie("www.gateway.example",
                    String.format("%s=%s; expires=Wed, 31 Oct 2099 08:50:17 GMT; domain=%s; path=/",
                            EXTRA_PUSH_DATA, pushData, "www.gateway.example"));
            cookieManager.setCookie("oauth2.vendor.example",
                    String.format("%s=%s; expires=Wed, 31 Oct 2099 08:50:17 GMT; domain=%s; path=/",
                            EXTRA_PUSH_DATA, pushData, "oauth2.vendor.example"));
        }

        // Before Lollipop, CookieSyncManager persists cookies; from Lollipop on, flush writes them
        // to storage immediately.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().startSync();
        } else {
            cookieManager.flush();
        }
        // Installed here, after the cookies are set, so any load started by loadPlugin already has
        // these clients in place.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each navigation makes the progress bar visible and empty again, undoing the
                // fade-out that the previous page's onProgressChanged started.
                com.nineoldandroids.view.ViewHelper.setAlpha(mProgressbar, 1f);
                mProgressbar.setProgress(0);
                // http and https links load in this same WebView; returning true tells the WebView
                // that the app handled the URL itself.
                if (url.startsWith("http")) {
                    view.loadUrl(url);
                    return true;
                } else if (url.startsWith("router:")) {
                    // call native function
                    Uri uri = Uri.parse(url);
                    String jsNativeFunction = uri.getAuthority();
                    if (jsNativeFunction.equalsIgnoreCase("share")) {
                        String target = uri.getQueryParameter("target");
                        // A share request without a target is swallowed, and unknown targets are
                        // consumed the same way.
                        if (target == null) {
                            return true;
                        }
                        if ("weibo".equalsIgnoreCase(target)) {
                            shareToWeibo();
                        } else if ("weixin".equalsIgnoreCase(target)) {
                            shareToWeixin();
                        } else if ("qzone".equalsIgnoreCase(target)) {
                            shareToQzone();
                        }
                        return true;
                    } else if (jsNativeFunction.equalsIgnoreCase("agreement")) {
                        // Only agree=1 counts as acceptance: the flag is stored and the authorize
                        // page is loaded, with history cleared when that page finishes so Back
                        // cannot reach the agreement page. Any other value returns false and lets
                        // the WebView handle the URL itself.
                        if ("1".equalsIgnoreCase(uri.getQueryParameter("agree"))) {
                            // clear history
                            historyClearPending = true;
                            // cache result into shared preference
                            markAgreementAccepted();
                            // goto auth page
                            mWebView.loadUrl(getAuthorizeUrl());
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        // Unknown router: actions are consumed without any effect.
                        return true;
                    }
                } else {
                    // Other schemes, such as app deep links, are sent to whichever app handles
                    // them; NEW_TASK starts that app outside this activity's task.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        launchedExternalApp = true;     // allow hide of javascript popup
                        return true;
                    } catch (Exception e) {
                        launchedExternalApp = false;
                        RouterLog.logException(e);
                        if (url.startsWith("alipays")) {
                            UiHelper.showDialogRes(MpkToolActivity.this, R.string.alipay_cient_not_found_tips, R.string.common_i_know_button);
                        } else if (url.startsWith("weixin")) {
                            UiHelper.showDialogRes(MpkToolActivity.this, R.string.weixin_bind_app_not_installed, R.string.common_i_know_button);
                        } else if (url.startsWith("wtloginmqq")) {
                            UiHelper.showDialogRes(MpkToolActivity.this, R.string.qq_cient_not_found_tips, R.string.common_i_know_button);
                        } else if (e.getMessage().contains("No Activity found to handle Intent")) {
                            UiHelper.showDialogRes(MpkToolActivity.this, R.string.cient_not_found_tips, R.string.common_i_know_button);
                        }
                        mWebView.goBack();
                    }
                }
                // Reached only after the external launch failed; the URL is still reported as
                // handled so the WebView does not try to load it.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                RouterLog.info(String.format(
                        "[Plugin %s][%d]%s", plugin.appId, errorCode, description));
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The dialog receives the handler, so the decision to proceed or cancel the page
                // is made there.
                WebSslUtils.showSslErrorDialog(hostActivity, view, handler, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Pending clears run once the new page has finished, so the cleared history ends
                // at that page. A finished account oauth2 page arms another clear, so the page it
                // redirects to also drops the authorize step. Trace: after acceptance, the
                // authorize page finishes and drops the agreement page; the control page then
                // finishes and drops the authorize page.
                if (historyClearPending) {
                    mWebView.clearHistory();
                    historyClearPending = false;
                }
                if (url.startsWith("http://account.brand.example/oauth2/")) {
                    historyClearPending = true;
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
                // Auto-login requests from the WebView are delegated to the shared login helper,
                // which receives the realm and args.
                WebLoginHelper.handleLoginRequest(view, realm, args);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar fades out over 500 ms but stays in the layout;
                // shouldOverrideUrlLoading and loadPlugin set its alpha back to 1 for the next
                // load.
                mProgressbar.setProgress(newProgress);
                if (newProgress >= 100) {
                    ValueAnimator animator = ObjectAnimator.ofFloat(mProgressbar, "alpha", 1f, 0f);
                    animator.setDuration(500);
                    animator.start();
                }
            }

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Once the activity is destroyed no dialog can be shown, so the alert is confirmed
                // at once to unblock the page's script. isDestroyed exists only from API 17, hence
                // the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
                    result.confirm();
                    return true;
                }
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Page console output goes to the debug log, and returning true marks the message
                // as handled.
                RouterLog.debug(consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());
                return true;
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are handed to another app through ACTION_VIEW on the URL; if no app
                // can open it, the error is only logged.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    RouterLog.logException(e);
                }
            }
        });
        // The three bridges appear to page script as window.fc, window.ft and window.fp. Their
        // methods run on a WebView background thread, not on the UI thread.
        mWebView.addJavascriptInterface(new FileChooserJavascriptInterface(), "fc");
        mWebView.addJavascriptInterface(new FileTransferJavascriptInterface(), "ft");
        mWebView.addJavascriptInterface(new FinishPageJavascriptInterface(), "fp");
    }

    /**
     * Chooses the first page from the stored agreement flag, then raises a per-plugin usage count.
     * The count is kept in plugin_usage under the appId and defaults to 0, so the first launch
     * stores 1.
     */
    protected void loadPlugin() {
        if (needsAgreement()) {
            String url = getAgreementUrl();
            mWebView.loadUrl(url);
            RouterLog.infoFormat("[Plugin]load url {}", url);
        } else {
            String url = getAuthorizeUrl();
            mWebView.loadUrl(url);
            RouterLog.infoFormat("[Plugin] load url {}", url);
        }
        com.nineoldandroids.view.ViewHelper.setAlpha(mProgressbar, 1f);
        // update usage frequency
        SharedPreferences mPrefs = getSharedPreferences("plugin_usage", MODE_PRIVATE);
        int usageCount = mPrefs.getInt(plugin.appId, 0);
        SharedPreferences.Editor edit = mPrefs.edit();
        edit.putInt(plugin.appId, ++usageCount);
        edit.commit();
    }

    private boolean needsAgreement() {
        // The key joins user id, router private id, appId and appVersion with underscores, for
        // example 42_abc_7_3. A new plugin version, router or user therefore asks for agreement
        // again.
        boolean mark = getSharedPreferences(PLUGIN_PREFS_NAME, MODE_PRIVATE).getBoolean(
                String.format("%s_%s_%s_%s", RouterBridge.getInstance().getAuthInfo().getUserId(),
                        RouterBridge.getInstance().getRouterInfo().routerPrivateId, plugin.appId, plugin.appVersion),
                false);
        return !mark;
    }

    private void markAgreementAccepted() {
        SharedPreferences mPrefs = getSharedPreferences(PLUGIN_PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor edit = mPrefs.edit();
        // Uses the same key format that needsAgreement reads; the two format strings must stay
        // identical, or acceptance will never be remembered.
        edit.putBoolean(
                String.format("%s_%s_%s_%s",
                        RouterBridge.getInstance().getAuthInfo().getUserId(),
                        RouterBridge.getInstance().getRouterInfo().routerPrivateId, plugin.appId, plugin.appVersion), true
        );
        // commit writes synchronously, so the flag is saved before the authorize page starts
        // loading.
        edit.commit();
    }

    private void shareToWeibo() {
    }

    private void shareToWeixin() {
    }

    private void shareToQzone() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Before Lollipop, cookies are written out on pause, because CookieSyncManager otherwise
        // syncs only periodically.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        }
        // WebView.onPause needs API 11; older versions can only pause timers, which affects every
        // WebView in the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.onPause();
        } else {
            mWebView.pauseTimers();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().startSync();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.onResume();
        } else {
            mWebView.resumeTimers();
        }
        // Runs after the WebView resumes, so a return from an external app can change the page.
        hideDownloadPopup();
    }

    private void hideDownloadPopup() {
        // Runs only on KitKat and later, where evaluateJavascript exists, only for the one plugin
        // named in the check, and only after a link was handed to an external app. It hides the
        // page element with id downloadAppPopup. launchedExternalApp is not reset here, so every
        // later resume repeats the script.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && launchedExternalApp) {
            if (plugin.name.equals("爱奇艺视频")) {
                mWebView.evaluateJavascript("document.getElementById(\"downloadAppPopup\").style.visibility = \"hidden\";", null);
            }
        }
    }

    private void sendTencentNativeInfo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {     // 4.4
            try {
                if (launchedExternalApp && plugin.appId.equals("YOUR_PLUGIN_APP_ID")) {
                    String host = WifiUtil.getGatewayIp(XMRouterApplication.sContext);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("host", host);
                    String setNativeInfo = "javascript:setNativeInfo()(" + jsonObject.toString() + ")";
                    mWebView.evaluateJavascript(setNativeInfo, result -> {
                        onNativeInfoReceived(result);
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
                RouterLog.errorFormat("handleTencentjiaSuNativeInfo error is,{}", e.toString());
            }
        } else {
            RouterLog.info("handleTencentjiaSuNativeInfo run android version is small KITKAT");
        }
    }

    private static void onNativeInfoReceived(String result) {
        RouterLog.infoFormat("getPayId onReceiveValue ,{}", "setNativeInfo()");
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped and the view is detached from its placeholder before destroy, so the
        // WebView is no longer attached when it is destroyed.
        mWebView.stopLoading();
        mWebviewPlaceholder.removeView(mWebView);
        mWebView.removeAllViews();
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back steps through page history unless the current URL contains controlUrl or the
        // external login host below, in which case the screen closes. Because history is cleared
        // after authorization, the control page acts as the root.
        if (mWebView.canGoBack()
                && !mWebView.getUrl().contains(plugin.controlUrl)
                && !mWebView.getUrl().contains("https://xui.ptlogin2.qq.com")) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    private String getAuthorizeUrl() {
        // The client id is authorizeId when set, else appId. A controlUrl such as a/b?c=d is
        // encoded to a%2Fb%3Fc%3Dd for redirect_uri.
        String authorId = TextUtils.isEmpty(plugin.authorizeId) ? plugin.appId : plugin.authorizeId;
        try {
            return !TextUtils.isEmpty(overrideControlUrl) ? overrideControlUrl : String.format(AUTHORIZE_URL_FORMAT, authorId,
                    URLEncoder.encode(plugin.controlUrl, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this empty-string fallback is not
            // expected to run.
            RouterLog.info(String.format("[Plugin %s]%s", plugin.appId,
                    e.getLocalizedMessage()));
            return "";
        }
    }

    private String getAgreementUrl() {
        // Built on the router service base URL from appId, appVersion and the router private id,
        // none of which is URL-encoded here.
        return String.format(RouterConstants.getBaseUrl() + "/plugin/agreement/%s?appVersion=%s&deviceId=%s",
                plugin.appId, plugin.appVersion, RouterBridge.getInstance().getRouterInfo().routerPrivateId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            // A cancelled pick or missing data sends no callback to the page; the page hears back
            // only when a URI was returned.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (result != null) {
                JSONObject fileInfo = new JSONObject();
                try {
                    String filePath = FileInfoParser.getFilePath(this, result);
                    if (!TextUtils.isEmpty(filePath)) {
                        // The path is recorded before the callback, so an upload that the page
                        // starts in reply passes the check in uploadFile. Status 0 carries a
                        // quoted JSON string with filepath and mimetype.
                        chosenFilePaths.add(filePath);
                        fileInfo.put("filepath", filePath);
                        fileInfo.put("mimetype", FileInfoParser.getMimeType(filePath));
                        mWebView.loadUrl("javascript:filechooser.callbackFromNative(0, " + JSONObject.quote(fileInfo.toString()) + ")");
                    } else {
                        // Status 1 signals a failure; here the URI could not be resolved to a file
                        // path.
                        mWebView.loadUrl("javascript:filechooser.callbackFromNative(1, '" + "File Not Found" + "')");
                    }
                } catch (Exception e) {
                    mWebView.loadUrl("javascript:filechooser.callbackFromNative(1, " + JSONObject.quote(e.getMessage()) + ")");
                }
            }
        }
    }

    final class FileChooserJavascriptInterface {
        @JavascriptInterface
        public void openFileChooser(String mimeType) {
            Intent openDocumentIntent;
            openDocumentIntent = new Intent(Intent.ACTION_GET_CONTENT);
            openDocumentIntent.addCategory(Intent.CATEGORY_OPENABLE);
            openDocumentIntent.setType(TextUtils.isEmpty(mimeType) ? "*/*" : mimeType);
            startActivityForResult(
                    Intent.createChooser(openDocumentIntent, getString(R.string.tool_mpk_file_select)),
                    REQUEST_CODE_FILE_CHOOSER
            );
        }
    }

    final class FileTransferJavascriptInterface {
        @JavascriptInterface
        public void uploadFile(final String callbackId, String filePath, String uploadUrl, String fieldName) {
            // Only paths the chooser previously returned are uploaded; any other path gets status
            // 2 at once. Callback statuses are 0 for progress with a number, 1 for success with
            // the server's reply and 2 for failure with a message, each keyed by the page's
            // callbackId.
            if (TextUtils.isEmpty(filePath) || !chosenFilePaths.contains(filePath)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:filetransfer" +
                                ".callbackFromNative(" + JSONObject.quote(callbackId) + ", 2, " + JSONObject.quote("File Not Found") + ")");
                    }
                });
                return;
            }
            // The upload runs on a background executor, and every callback posts to the UI thread
            // because WebView calls must happen there.
            AsyncTaskExecutor.execute(new ImageUploadTask(
                    filePath, uploadUrl, fieldName, new ImageUploadTask.UploadCallback() {

                @Override
                public void onProgress(int progress) {
                    final int pr = progress;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:filetransfer" +
                                    ".callbackFromNative(" + JSONObject.quote(callbackId) + ", 0, " + pr + ")");
                        }
                    });
                }

                @Override
                public void onSuccess(final String result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:filetransfer" +
                                    ".callbackFromNative(" + JSONObject.quote(callbackId) + ", 1, " + JSONObject.quote(result) + ")");
                        }
                    });
                }

                @Override
                public void onError(final String message) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:filetransfer" +
                                    ".callbackFromNative(" + JSONObject.quote(callbackId) + ", 2, " + JSONObject.quote(message) + ")");
                        }
                    });
                }
            }), new Void[0]);
        }
    }

    final class FinishPageJavascriptInterface {
        @JavascriptInterface
        public void finishPage() {
            // Skips finish when the activity is already ending, so repeated calls from script do
            // nothing.
            if (isActivityDestroyed() || isFinishing()) {
                RouterLog.debug("FinishActivityJavascriptInterface is finishing");
                return;
            }
            finish();
        }
    }
}
