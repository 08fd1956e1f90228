/*
 * Shows an account verification web page and reads its cookies to decide when the flow is over.
 * onCreate wipes the WebView cookies and seeds a deviceId cookie for the account host. On each
 * navigation the client looks for the passInfo marker: a login-end marker with complete
 * credentials returns userId, cUserId and passToken as RESULT_OK extras, while relogin, auth-end
 * or missing credentials cancel with a toast. Navigations without a marker load in the same
 * WebView.
 */
package com.xiaomi.router.account.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.util.DeviceIdUtils;
import com.xiaomi.router.common.widget.activity.CommonWebActivity;
import com.xiaomi.router.file.mediafilepicker.UiHelper;

public class LoginSafeValidateActivity extends CommonWebActivity{

    private static final String PASS_INFO = "passInfo";
    private static final String NEED_RELOGIN = "need-relogin";
    private static final String LOGIN_END = "login-end";
    private static final String AUTH_END = "auth-end";
    public static final String USER_ID = "userId";
    public static final String C_USER_ID = "cUserId";
    public static final String PASS_TOKEN = "passToken";

    private CookieManager cookieManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cookies are wiped first so markers left from an earlier session cannot end this flow at
        // once; the deviceId cookie is set after the wipe so it survives.
        cookieManager = CookieManager.getInstance();
        // clear cookie first
        cookieManager.removeAllCookie();
        // add deviceId
        String data  = String.format("deviceId=%s; path=/", DeviceIdUtils.getDeviceId(this));
        cookieManager.setCookie(RouterConstants.getAccountHost(), data);
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The marker cookie may be stored under the current page instead of the target
                // URL, so the page URL is tried when passInfo is absent.
                String cookie = cookieManager.getCookie(url);
                if (TextUtils.isEmpty(cookie) || !cookie.contains(PASS_INFO)) {
                    cookie = cookieManager.getCookie(getUrl());
                }

                if (!TextUtils.isEmpty(cookie) && cookie.contains(PASS_INFO)) {
                    // Both need-relogin and auth-end end the page as cancelled rather than passing
                    // a result back.
                    if (cookie.contains(NEED_RELOGIN)) {
                        setupProgressTracker();
                        return true;
                    } else if (cookie.contains(LOGIN_END)) {
                        String userId = getCookieValue(cookie, USER_ID);
                        String cUserId = getCookieValue(cookie, C_USER_ID);
                        String passToken = getCookieValue(cookie, PASS_TOKEN);
                        // Success needs at least one of the two ids plus a passToken; userId "123"
                        // with an empty passToken still cancels.
                        if ((TextUtils.isEmpty(userId) && TextUtils.isEmpty(cUserId)) || TextUtils.isEmpty(passToken)) {
                            setupProgressTracker();
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra(USER_ID, userId);
                            intent.putExtra(C_USER_ID, cUserId);
                            intent.putExtra(PASS_TOKEN, passToken);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                        return true;
                    } else if (cookie.contains(AUTH_END)) {
                        setupProgressTracker();
                        return true;
                    }
                }
                // Returning true after loading the URL manually keeps every navigation inside this
                // WebView, so the next link passes through this check again.
                view.loadUrl(url);
                return true;
            }
        };
    }

    /**
     * Shows the relogin toast, reports RESULT_CANCELED and closes the page; all cancel paths in
     * the client use it.
     */
    private void setupProgressTracker() {
        UiHelper.showToastRes(R.string.login_safe_validate_relogin);
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Splits on ";" and returns the text after "=" in the first segment whose trimmed key equals
     * name, or null. For "passInfo=login-end; userId=123" and name "userId", the segment "
     * userId=123" yields "123"; the value is not trimmed.
     */
    private static String getCookieValue(String cookie, String name) {
        if (TextUtils.isEmpty(cookie) || TextUtils.isEmpty(name)) {
            return null;
        }

        String value = null;
        String [] values = cookie.split(";");
        for (String s : values) {
            if (match(s, name)) {
                // match
                int index = s.indexOf("=");
                // The exact key test rejects segments where name only appears inside a longer key
                // or in the value, such as "passTokenX=1" when looking up "passToken".
                if (index != -1 && s.substring(0, index).trim().equals(name)) {
                    value = s.substring(index + 1); break;
                }
            }
        }
        return value;
    }

    /**
     * A substring check only, used to skip segments quickly; getCookieValue applies the exact key
     * comparison afterwards.
     */
    private static boolean match(String key, String name) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(name)) {
            return false;
        }

        return key.contains(name);
    }
}
