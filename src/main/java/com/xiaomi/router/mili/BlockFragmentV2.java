/*
 * Shows a web page in a main-screen tab fragment. A feature-guide view can be shown in front of
 * it, and a service key supplies the cookies the page needs before it loads. onCreateView binds
 * the views, adds a hidden progress overlay and configures the WebView. Each onFragmentResume then
 * either shows the guide, when a config flag is set, or resumes the WebView and loads or reloads
 * the page. loadWebPage takes a cached key or fetches one on a background thread and finishes on
 * the UI thread; syncCookies and setCookies read the serviceInfo field it fills. Links with
 * non-web schemes are sent to other apps as intents.
 */
package com.xiaomi.router.mili;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.api.ApiModels.ServiceCredential;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.web.BaseWebViewClient;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.widget.progress.ProgressAnimator;
import com.xiaomi.router.common.account.MiAccountHelper;
import com.xiaomi.router.main.BaseActivity2;
import com.xiaomi.router.main.MainBaseFragment;
import com.xiaomi.router.mili.feature.MiliFeatureView;
import com.xiaomi.router.module.config.ConfigManager;

public class BlockFragmentV2 extends MainBaseFragment {
    @BindView(R.id.common_web_view)
    protected WebView mWebView;

    @BindView(R.id.viewstub_mili_feature_guide)
    ViewStub mViewStub;

    View featureLayout;
    MiliFeatureView featureView;

    @BindView(R.id.slowly_progress_bar_view)
    View progressBar;
    private ProgressAnimator progressHelper;

    private BaseActivity2 activity;
    /**
     * loadWebPage stores the key here before it calls syncCookies. setCookies dereferences it, so
     * cookies may be synced only after a non-null key has been stored.
     */
    private ServiceCredential serviceInfo;

    private ViewGroup container;
    private View progressView;
    /**
     * Becomes true once progress passes 90 and is never reset in this class. From then on, each
     * resume reloads the page instead of running loadWebPage.
     */
    private boolean pageLoaded;
    /**
     * Guards the one-time ViewStub inflation in showFeatureGuide, because a ViewStub can be
     * inflated only once.
     */
    private boolean featureInitialized;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_block_layout_v2, null);
        // ButterKnife fills mWebView, mViewStub and progressBar here. The activity field is set
        // next because addProgressView and initWebView use it together with those views.
        ButterKnife.bind(this, view);
        activity = (BaseActivity2) getActivity();
        // The overlay is non-modal and starts hidden; it goes on top of the root view until
        // showProgress is called.
        addProgressView((ViewGroup) view, false);
        initWebView();
        return view;
    }

    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        // While the guide is shown, the WebView is neither resumed nor loaded, and the page is
        // loaded later from the guide's onActivated callback. Otherwise a page whose progress
        // already passed 90 is reloaded, and any other case goes through loadWebPage, which gets
        // the key first.
        if (!showFeatureGuide()) {
            mWebView.onResume();
            if (pageLoaded) {
                mWebView.reload();
            } else {
                loadWebPage();
            }
        }
    }

    /**
     * Returns true, after making the guide layout visible, when the config flag is set. Only the
     * first such call inflates the stub and attaches the activation listener. When the flag is
     * clear it returns false and touches no views.
     */
    public boolean showFeatureGuide() {
        if (ConfigManager.getInstance().isFlagSet("MILI_FEATURE")) {
            if (!featureInitialized) {
                mViewStub.setLayoutResource(R.layout.mili_feature_guide_layout);
                // inflate swaps the stub for the guide layout. This local featureView is the
                // inflated root, not the field of the same name assigned two lines below.
                View featureView = mViewStub.inflate();
                featureLayout = featureView.findViewById(R.id.feature_layout);
                this.featureView = (MiliFeatureView) featureView.findViewById(R.id.mili_feature_view);
                this.featureView.setOnActivateListener(new MiliFeatureView.OnActivateListener() {
                    @Override
                    public void onActivating() {
                        showProgress();
                    }

                    @Override
                    public void onActivated() {
                        // After activation the overlay hides, the page load starts and both guide
                        // views are hidden. If the flag is still set on a later resume,
                        // showFeatureGuide makes featureLayout visible again.
                        hideProgress();
                        loadWebPage();
                        featureLayout.setVisibility(View.GONE);
                        BlockFragmentV2.this.featureView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onActivateFailed() {
                        hideProgress();
                    }
                });
                // This flips false to true; it runs only inside the not-initialized branch, so it
                // works as a plain set.
                featureInitialized = !featureInitialized;
            }
            featureLayout.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    /**
     * Loads BlockUrls.WEB_URL once a service key is available. A cached key that is valid is used
     * at once on the calling thread. Otherwise getServiceKey runs on a background thread, and the
     * outcome is handled on the UI thread.
     */
    private void loadWebPage() {
        serviceInfo = RouterBridge.getInstance().getCachedServiceKey("wifichain_web");

        if (serviceInfo != null && serviceInfo.isValid()) {
            MyLog.d("getThirdpartyServiceKey cache success");

            syncCookies();
            mWebView.loadUrl(BlockUrls.WEB_URL);
        } else {
            XMRouterApplication.runInBackground(new Runnable() {
                @Override
                public void run() {
                    serviceInfo = MiAccountHelper.getServiceKey("wifichain_web", true);
                    // The fragment may have been detached while the key was being fetched. With no
                    // host activity the result is dropped and nothing is loaded.
                    Activity host = getActivity();
                    if (host == null) {
                        return;
                    }
                    host.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null key or an empty token counts as failure: a toast is shown,
                            // the overlay is hidden and the page stays unloaded. pageLoaded is
                            // still false then, so the next resume calls loadWebPage again.
                            if (serviceInfo == null || TextUtils.isEmpty(serviceInfo.getServiceToken())) {
                                MyLog.d("getThirdpartyServiceKey refresh failed");
                                Toast.makeText(activity, R.string.common_load_failed, Toast.LENGTH_SHORT).show();
                                hideProgress();

                            } else {
                                syncCookies();
                                mWebView.loadUrl(BlockUrls.WEB_URL);
                                MyLog.d("getThirdpartyServiceKey refresh success");
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Sets up the settings, the two clients and the download listener each time the view is
     * created. Last, it builds the progress animator over the bound progressBar.
     */
    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setDatabaseEnabled(true);
        // From KitKat on, setDatabasePath has no effect, so the app's databases directory is
        // passed only on older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            String dbPath = "/data/data/" + mWebView.getContext().getPackageName() + "/databases/";
            settings.setDatabasePath(dbPath);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the WebView draw the whole document instead of only the visible part. This
            // costs memory and speed and applies to every WebView in the process.
            WebView.enableSlowWholeDocumentDraw();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets some insecure subresources, such as images, load inside
            // secure pages.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkLoads(false);
        settings.setBlockNetworkImage(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(true);
        // Appends a fixed suffix to the platform's default user agent string.
        settings.setUserAgentString(settings.getUserAgentString() + " XiaoMi/HybridView/ wolf rabbit");

        mWebView.setWebViewClient(new BaseWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MyLog.d("url : " + url);
                boolean isLoaded;

                // http and https links go to BaseWebViewClient's handling. Every other scheme is
                // treated as a link into another app.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    isLoaded = super.shouldOverrideUrlLoading(view, url);
                } else {
                    // Non-web schemes are handed over to other apps
                    try {
                        // For this scheme, if the target app is not installed (no launch intent),
                        // the link is consumed by returning true. If the app is installed, the URL
                        // is opened as an ACTION_VIEW intent, and if that throws, the app's launch
                        // intent is started instead.
                        if (url.startsWith("wifichain")) {
                            PackageManager pm = view.getContext().getPackageManager();
                            Intent launchIntent = pm.getLaunchIntentForPackage("com.xiaomi.wifichain");
                            if (launchIntent == null) {
                                isLoaded = true;
                            } else {
                                try {
                                    // The WebView is paused before another app takes over. The
                                    // next fragment resume resumes it; the outer catch resumes it
                                    // at once if starting an activity fails there.
                                    mWebView.onPause();
                                    Uri uri = Uri.parse(url);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    isLoaded = true;
                                } catch (Exception e) {
                                    startActivity(launchIntent);
                                    isLoaded = true;
                                }
                            }
                        } else {
                            // Any other scheme, for example tel: or market:, becomes a plain
                            // ACTION_VIEW intent. If no activity can handle it, startActivity
                            // throws, and the outer catch resumes the WebView and falls back to
                            // the base handling.
                            mWebView.onPause();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                            isLoaded = true;
                        }
                    } catch (Exception e) {
                        mWebView.onResume();
                        isLoaded = super.shouldOverrideUrlLoading(view, url);
                    }
                }
                return isLoaded;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressHelper != null) {
                    progressHelper.setProgress(newProgress);
                }
                // Progress runs from 0 to 100, and only values above 90 mark the page as loaded;
                // 90 itself does not.
                if (newProgress > 90) {
                    pageLoaded = true;
                }
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                // Downloads are not handled in the WebView; the URL goes to whichever app can view
                // it. The MIME type, the two other strings and the length are not used.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        // The animator spans the screen width with a 2 dp bar. onProgressChanged feeds it values
        // until onDestroy releases it.
        progressHelper = new ProgressAnimator(progressBar, DisplayUtil.getScreenWidth(activity))
                .setHeight(DisplayUtil.dpToPx(activity, 2.0F));
    }

    /**
     * Turns cookies on, including third-party cookies for this WebView from Lollipop on, and
     * writes the page cookies. It then persists them, through CookieSyncManager before API 21 and
     * through flush from API 21 on, the level where flush was added.
     */
    protected void syncCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }
        setCookies(cookieManager, "");
        if (Build.VERSION.SDK_INT < 21) CookieSyncManager.getInstance().startSync();
        else CookieManager.getInstance().flush();
    }

    /**
     * Writes six cookies on a domain with a leading dot, so they apply to its subdomains as well.
     * The values come from the bridge's account, the current router and serviceInfo. String.format
     * writes a null value as the text null.
     */
    protected void setCookies(CookieManager cookieManager, String domain) {
        cookieManager.setCookie(".web.wifichain.com", String.format("userId=%s; path=/", RouterBridge.getInstance().getAccount().getUserId()));
        cookieManager.setCookie(".web.wifichain.com", String.format("cUserId=%s; path=/", RouterBridge.getInstance().getAccount().getCUserId()));
        cookieManager.setCookie(".web.wifichain.com", String.format("deviceId=%s; path=/", RouterBridge.getInstance().getCurrentRouter().routerPrivateId));
        cookieManager.setCookie(".web.wifichain.com", String.format("serviceToken=%s; path=/", serviceInfo.getServiceToken()));
        cookieManager.setCookie(".web.wifichain.com", String.format("wifichain_web_ph=%s; path=/", serviceInfo.getPh()));
        cookieManager.setCookie(".web.wifichain.com", String.format("wifichain_web_slh=%s; path=/", serviceInfo.getSlh()));
    }

    /**
     * Inflates the shared progress layout against vGroup so it gets matching layout params, and
     * adds it hidden as the last child, which draws above the others. In modal mode the overlay
     * takes focus and blocks touches. A back key that reaches the overlay while it shows hides it
     * and is consumed; other keys pass on.
     */
    public void addProgressView(ViewGroup vGroup, boolean modal) {
        container = vGroup;
        progressView = LayoutInflater.from(activity).inflate(R.layout.common_progressbar_layout, container, false);
        if (modal) {
            progressView.setFocusable(true);
            progressView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes each touch, so views under the overlay receive none.
                    return true;
                }
            });
            progressView.requestFocus();
        }
        progressView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if (isProgressShowing()) {
                            hideProgress();
                            return true;
                        }

                }
                return false;
            }
        });
        progressView.setVisibility(View.GONE);
        container.addView(progressView);
    }

    /**
     * Show and hide both post to the UI thread, so the activation callbacks and background code
     * can call them. A null overlay is skipped.
     */
    public void showProgress() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (progressView != null) {
                    progressView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void hideProgress() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                }
            }
        });
    }

    public final boolean isProgressShowing() {
        // True only when the overlay exists, the container still holds a view with the progress
        // bar id and the overlay is visible.
        return hasProgressView() && progressView.getVisibility() == View.VISIBLE;
    }

    public boolean hasProgressView() {
        // addProgressView sets container together with progressView, so a non-null overlay means
        // the container is non-null too.
        return (progressView != null) && (container.findViewById(R.id.common_progressbar) != null);
    }

    public void runOnUi(Runnable task) {
        // activity is set in onCreateView, so this can be used only after the view has been
        // created.
        activity.runOnUiThread(task);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onProgressChanged checks the animator for null, so progress events that arrive after the
        // release are ignored.
        if (progressHelper != null) {
            progressHelper.release();
            progressHelper = null;
        }
    }
}
