/*
 * Obtains a user id and session id from a web sign-in page and returns them to the calling
 * activity. onCreate first checks that the player package is installed with a version code of at
 * least 5, then makes sure the router account session is valid, logging in if needed.
 * loadAuthorizePage then copies the account cookies into the WebView and opens the URL built by
 * buildAuthUrl. Each page start arms a handler that reads the cookie store every 500 ms for 5
 * seconds, and readXunleiCookies finishes with RESULT_OK as soon as both ids appear.
 * finishWithResult ends the success, timeout and back paths, stopping the polling and setting the
 * result.
 */
package com.xiaomi.router.common.application;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nineoldandroids.animation.ObjectAnimator;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.ApiUrls;
import com.xiaomi.router.common.api.RouterListener;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.internal.model.LoginMetaData;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.request.CallbackRequest;
import com.xiaomi.router.common.api.request.DefaultRequest;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.AccountUtils;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.widget.dialog.CommonDialog;
import com.xiaomi.router.common.widget.dialog.LoadingDialog;
import com.xiaomi.router.file.helper.FileOpenHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AuthorizeXunleiActivity extends Activity {

    /**
     * Assigned by the generated view binder during ButterKnife.bind in onCreate, so they are null
     * before that call.
     */
    @BindView(R.id.title_bar_volume_switch) ImageView mBack;
    @BindView(R.id.title_bar_title) TextView mTitle;
    @BindView(R.id.common_web_loading) ProgressBar mProgressbar;
    @BindView(R.id.common_web_view) WebView mWebView;

    private String loadErrorMessage;
    private LoadingDialog progressDialog;

    /**
     * Set from the auto_open extra. When true, a loading dialog covers the page, and a success
     * with file info opens the file here before finishing.
     */
    private boolean autoOpen;
    private FileResponseData.FileInfo fileInfo;
    private String filePath;

    /**
     * Filled by buildAuthUrl and copied into the success extras by readXunleiCookies. buildAuthUrl
     * runs before the first page load, so they are set by the time cookies are read.
     */
    private String version;
    private String clientType;
    private String refId;
    private String productId;
    /**
     * URL of the latest page start or finish. The handler's timeout branch checks it to choose
     * between a retry and failure.
     */
    String currentUrl;

    /**
     * Number of reloads already made by retryCheck. It allows five before giving up.
     */
    private int redirectCount = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_web_activity);
        ButterKnife.bind(this);

        // file_info and file_path do not affect sign-in. They are echoed back in the result, and
        // file_info is also used for auto-open.
        fileInfo = (FileResponseData.FileInfo) getIntent().getSerializableExtra("file_info");
        filePath = getIntent().getStringExtra("file_path");
        autoOpen = getIntent().getBooleanExtra("auto_open", false);

        // With auto_open a non-cancelable dialog covers the page. It stays up until
        // finishWithResult, the missing-player branch or a login error dismisses it.
        if (autoOpen) {
            progressDialog = new LoadingDialog(AuthorizeXunleiActivity.this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getResources().getString(R.string.xunlei_kankan_authorize_loading));
            progressDialog.show();
        }

        mTitle.setText(R.string.xunlei_kankan_authorize_title);

        WebSettings settings = mWebView.getSettings();
        settings.setDatabaseEnabled(true);
        // Before KitKat the WebView database needs an explicit path; later releases ignore this
        // setting.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            final String dbPath = "/data/data/" + mWebView.getContext().getPackageName() + "/databases/";
            settings.setDatabasePath(dbPath);
        }
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBlockNetworkLoads(false);
        settings.setBlockNetworkImage(false);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);

        // Message 1 polls the cookies and message 2 reloads the authorize page. Both are posted
        // with a 500 ms delay, and all pending ones are removed in finishWithResult, onBackPressed
        // and onDestroy.
        messageHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: {
                        // Keep polling the cookies for 5 seconds after a page started loading
                        long current = System.currentTimeMillis();
                        // pageStartTime is reset on every onPageStarted, so each redirect restarts
                        // the window. For example, a page started at t=0 is read at about 500,
                        // 1000 … 4500 ms, and the first run at 5000 ms or later takes the timeout
                        // branch.
                        if (current - pageStartTime < 5000) {
                            readXunleiCookies();
                            // finishWithResult has already removed pending messages when it runs
                            // inside readXunleiCookies. Without this check, a new poll would be
                            // queued after a successful finish.
                            if (!isFinishing()) {
                                messageHandler.sendEmptyMessageDelayed(1, 500);
                            }
                            break;
                        }

                        // If the window closes while still on the redirect target, the page is
                        // reloaded through retryCheck. Any other page ends with RESULT_FIRST_USER,
                        // which shows an error toast.
                        if (currentUrl.startsWith("http://auth.vip.kankan.xunlei.com/mp/auth")) {
                            retryCheck();
                        } else {
                            finishWithResult(Activity.RESULT_FIRST_USER, null);
                        }
                    }
                    break;
                    case 2: {
                        // Skips the reload when buildAuthUrl caught an exception and returned
                        // null.
                        if (null != mWebView) {
                            String url = buildAuthUrl();
                            if (!TextUtils.isEmpty(url)) {
                                mWebView.loadUrl(url);
                            }
                        }
                    }
                    break;
                }
            }
        };

        boolean xunleiPluginInstalled = false;
        PackageInfo packageInfo = getXunleiPackageInfo(this);
        // getXunleiPackageInfo returns null when the package is absent, so both a missing package
        // and a version code below 5 count as not installed.
        if ((packageInfo != null) && (packageInfo.versionCode >= 5)) {
            xunleiPluginInstalled = true;
        }
        if (!xunleiPluginInstalled) {
            // The loading dialog is dropped so the notice is visible. Its OK button ends with
            // RESULT_CANCELED, while tapping the link opens it and finishes without setting a
            // result.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            CommonDialog dialog = new CommonDialog.Builder(this)
                    .setTitle(R.string.common_hint)
                    .setMessage(buildClickableText(R.string.xunlei_kankan_not_install, "http://downloads.example/data/redirect/xunlei_player_apk"))
                    .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finishWithResult(Activity.RESULT_CANCELED, null);
                }
            }).create();
            dialog.setDismissible(false);
            dialog.show();

            // The link span reacts to taps only once the message TextView uses LinkMovementMethod.
            final View viewById = dialog.findViewById(R.id.ml_alertdialog_message);
            if (null != viewById && viewById instanceof TextView) {
                ((TextView) viewById).setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {
            RouterListener.SessionCredential accountToken = RouterBridge.getInstance().getSession();
            // A null session counts as invalid and routes to postLogin. loadAuthorizePage needs a
            // session because it reads the service token from it.
            Boolean valid = accountToken == null ? false : accountToken.isValid();
            if (valid) {
                loadAuthorizePage();
            } else {
                RouterManager.getInstance(this).postLogin(new DefaultRequest(new CallbackRequest.LoginCallback() {

                    public void onSuccess() {
                        loadAuthorizePage();
                    }


                    // A failed login calls finish without setResult, so the caller receives
                    // RESULT_CANCELED.
                    public void onError(final LoginMetaData.LoginErrorData errorData) {
                        Toast.makeText(
                            AuthorizeXunleiActivity.this.getApplicationContext(),
                            R.string.tool_mpk_open_error,
                            Toast.LENGTH_LONG).show();
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        AuthorizeXunleiActivity.this.finish();
                    }
                }));
            }
        }
    }

    /**
     * Precondition: a valid session, because the user id and service token are read from
     * RouterBridge without null checks. Both cookies get a far-future expiry and are synced before
     * loadUrl, so the first request already carries them.
     */
    protected void loadAuthorizePage() {
        // share the account cookies with the web view, then load the authorize page
        CookieSyncManager.createInstance(this);
        final CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);
        final String userIdCookie = String.format("userId=%s; expires=Wed, 31 Oct 2099 08:50:17 GMT; path=/", RouterBridge.getInstance().getAuthInfo().getUserId());
        instance.setCookie(ApiUrls.accountHost, userIdCookie);
        final String serviceTokenCookie = String.format("serviceToken=%s; expires=Wed, 31 Oct 2099 08:50:17 GMT; path=/", RouterBridge.getInstance().getSession().getServiceToken());
        instance.setCookie(ApiUrls.accountHost, serviceTokenCookie);
        CookieSyncManager.getInstance().sync();
        // Returning false lets the WebView follow every redirect itself, so each hop fires
        // onPageStarted and restarts the cookie polling.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageStartTime = System.currentTimeMillis();
                currentUrl = url;

                // Only one poll is kept in flight; a redirect during a running window just moves
                // pageStartTime forward.
                if (!messageHandler.hasMessages(1)) {
                    messageHandler.sendEmptyMessageDelayed(1, 500);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadErrorMessage = failingUrl;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load on any certificate error instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                currentUrl = url;

                super.onPageFinished(view, url);

                // A last cookie check when a page ends. It is skipped once finishing, so
                // finishWithResult does not run a second time.
                if (!isFinishing()) {
                    readXunleiCookies();
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressbar.setProgress(newProgress);
                // The bar fades out over 500 ms at full progress. loadAuthorizePage restores full
                // alpha right after starting its load.
                if (newProgress >= 100) {
                    ObjectAnimator outAni = ObjectAnimator.ofFloat(mProgressbar, "alpha", new float[]{1.0f, 0.0f});
                    outAni.setDuration(500);
                    outAni.start();
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                MyLog.info(consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());
                // Returning true marks the console message as handled after it has been logged.
                return true;
            }
        });
        mWebView.loadUrl(buildAuthUrl());
        com.nineoldandroids.view.ViewHelper.setAlpha(mProgressbar, 1.0f);
    }

    Handler messageHandler;
    long pageStartTime;

    @Override
    public void onBackPressed() {
        // Back cancels the whole flow instead of navigating back in the web history.
        loadErrorMessage = null;
        messageHandler.removeCallbacksAndMessages(null);
        finishWithResult(Activity.RESULT_CANCELED, null);
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before destroy. Pending handler messages are
        // removed afterwards, so no delayed poll or reload touches the destroyed view.
        mWebView.stopLoading();
        ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        mWebView.removeAllViews();
        mWebView.destroy();
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Reads the cookies CookieManager holds for the sign-in domain, URL-decodes the whole cookie
     * string and succeeds only when both userid and sessionid are non-empty. For example,
     * "userid=42; sessionid=abc" yields extras userid=42 and sessionid=abc, plus v, c, refid and
     * pid.
     */
    private void readXunleiCookies() {
        final String cookies = CookieManager.getInstance().getCookie(".xunlei.com");
        if (null != cookies) {
            String decode = null;
            try {
                // If decoding fails, decode stays null and parseCookies returns an empty map, so
                // no result is produced.
                decode = URLDecoder.decode(cookies, "UTF-8");
            } catch (final UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            final Map<String, String> stringStringMap = parseCookies(decode);
            final String userIdValue = stringStringMap.get("userid");
            final String sessionIdValue = stringStringMap.get("sessionid");
            if (!TextUtils.isEmpty(userIdValue) && !TextUtils.isEmpty(sessionIdValue)) {
                Bundle extras = new Bundle();
                extras.putString("userid", userIdValue);
                extras.putString("sessionid", sessionIdValue);
                extras.putString("v", version);
                extras.putString("c", clientType);
                extras.putString("refid", refId);
                extras.putString("pid", productId);
                finishWithResult(Activity.RESULT_OK, extras);
            }
        }
    }

    /**
     * The redirect target carries v, c, vid, refid and pid, and that whole URL is encoded again as
     * the redirect_uri of the platform URL, so its values arrive escaped twice. Missing extras
     * default: vid to a fixed id, wap to 1 and skip_confirm to true. Returns null if formatting
     * throws.
     */
    private String buildAuthUrl() {
        final Intent intent = getIntent();
        String oauthId = intent.getStringExtra("vid");
        if (oauthId == null || oauthId.isEmpty()) {
            oauthId = "123456789";
        }
        String wap = intent.getStringExtra("wap");
        String skipConfirm = intent.getStringExtra("skip_confirm");
        if (wap == null || wap.isEmpty()) {
            wap = "1";
        }
        if (skipConfirm == null || skipConfirm.isEmpty()) {
            skipConfirm = "true";
        }
        final String accountId = AccountUtils.getAccountId(this);
        String authUrl = null;
        try {
            // Kept in fields as well as used in the URL, so readXunleiCookies returns the same
            // values; pid is the account id.
            this.version = "2";
            this.clientType = "YOUR_CLIENT_ID";
            this.refId = "YOUR_REF_ID";
            this.productId = accountId;
            final String bindRedirectUrl = "http://auth.vip.kankan.xunlei.com/mp/auth"
                    + String.format("?v=%s&c=%s&vid=%s&refid=%s&pid=%s", urlEncode(this.version),
                    urlEncode(clientType), urlEncode(oauthId), urlEncode(refId),
                    urlEncode(productId));
            authUrl = "https://open-api-auth.xunlei.com/platform"
                    + String.format("?m=%s&wap=%s&skip_confirm=%s&redirect_uri=%s", urlEncode("BindOauth"),
                    urlEncode(wap), urlEncode(skipConfirm), urlEncode(bindRedirectUrl));
        } catch (final NullPointerException e) {
            e.printStackTrace();
        } catch (final IllegalFormatException e2) {
            e2.printStackTrace();
        }
        return authUrl;
    }

    /**
     * Returns null for null or empty text. UTF-8 form encoding turns a space into '+'.
     */
    private String urlEncode(final String text) {
        String encoded = null;
        if (!TextUtils.isEmpty(text)) {
            try {
                encoded = URLEncoder.encode(text, "UTF-8");
            } catch (final UnsupportedEncodingException e2) {
                e2.printStackTrace();
            }
        }
        return encoded;
    }

    /**
     * Splits on ';' and then on '='. Keys are trimmed and values kept as they are. A piece with no
     * '=' or with more than one, such as "a=b=c", is skipped, and a later duplicate key overwrites
     * the earlier one.
     */
    private Map<String, String> parseCookies(final String s) {
        final HashMap<String, String> result = new HashMap<String, String>();
        if (s != null) {
            final String[] vals = s.split(";");
            for (int i = 0; i < vals.length; ++i) {
                if (!TextUtils.isEmpty(vals[i])) {
                    final String[] item = vals[i].split("=");
                    if (item.length == 2 && !TextUtils.isEmpty(item[0])) {
                        result.put(item[0].trim(), item[1]);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Extras, file_info and file_path are attached only when result is non-null, so failures and
     * cancels return an empty Intent.
     */
    private void finishWithResult(final int resultCode, final Bundle result) {
        if (autoOpen) {
            if ((progressDialog != null)) {
                progressDialog.dismiss();
            }
        }

        messageHandler.removeCallbacksAndMessages(null);

        Intent data = new Intent();
        if (result != null) {
            data.putExtras(result);
            if (fileInfo != null) {
                data.putExtra("file_info", fileInfo);
            }
            if (!TextUtils.isEmpty(filePath)) {
                data.putExtra("file_path", filePath);
            }
        }

        // RESULT_FIRST_USER shows an error toast. RESULT_OK with auto_open and file info opens the
        // file at once, passing the same extras through the callback.
        if (resultCode == Activity.RESULT_FIRST_USER) {
            Toast.makeText(this, R.string.xunlei_kankan_authorize_error, Toast.LENGTH_LONG).show();
        } else if (resultCode == Activity.RESULT_OK) {
            if (autoOpen) {
                if (fileInfo != null) {
                    FileOpenHelper.openFileInfo(AuthorizeXunleiActivity.this, fileInfo, new FileOpenHelper.NoOpOpenCallback() {
                        @Override
                        public Bundle getExtras() {
                            return result;
                        }
                    });
                }
            }
        }

        setResult(resultCode, data);
        finish();
    }

    private void retryCheck() {
        // Counts 0 through 4 pass, so five reloads run, each 500 ms after a timeout. The sixth
        // timeout on the redirect page fails with RESULT_FIRST_USER.
        if (redirectCount <= 4) {
            redirectCount++;
            loadErrorMessage = null;
            messageHandler.sendEmptyMessageDelayed(2, 500);
        } else {
            finishWithResult(Activity.RESULT_FIRST_USER, null);
        }
    }

    private PackageInfo getXunleiPackageInfo(final Context context) {
        PackageInfo xunleiPackageInfo = null;
        try {
            // A missing package is logged and yields null, which onCreate treats as not installed.
            xunleiPackageInfo = context.getPackageManager().getPackageInfo("com.kankan.player", 1);
        } catch (final PackageManager.NameNotFoundException e) {
            MyLog.logException(e);
        }
        return xunleiPackageInfo;
    }

    /**
     * Turns a string resource with one [bracketed] part into text in which the bracketed words,
     * shown without brackets, open url and finish the activity. For example, "Get [player] now"
     * matches from 4 to 12; removing the brackets gives "Get player now", and substring(4, 10) is
     * "player", the 2 covering the two removed brackets. Returns null when there is no bracketed
     * part.
     */
    private CharSequence buildClickableText(final int message, final String url) {
        final String format = getResources().getString(message);
        final Pattern compile = Pattern.compile("\\[.*?\\]", 2);
        final Matcher matcher = compile.matcher(format);
        final String replace = format.replaceAll("\\[|\\]", "");
        CharSequence ret = null;
        if (matcher.find()) {
            ret = DisplayUtil.createClickableSpan(
                this,
                replace,
                replace.substring(matcher.start(), matcher.end() - 2),
                new View.OnClickListener() {
                    public void onClick(View view) {
                        final Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        AuthorizeXunleiActivity.this.startActivity(intent);
                        AuthorizeXunleiActivity.this.finish();
                    }
                },
                true,
                R.color.class_L);
        }
        return ret;
    }
}
