/*
 * Declares what the host app must supply to AppStoreApiManager: feature switches, account and
 * token access, URL routing, sharing, error reporting, statistics and activity lifecycle hooks.
 */
package com.xiaomi.miot.store.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import java.util.Map;

public interface AppStoreApiProvider {

    public String getUserAgent();
    /**
     * Together with a platform version check, this decides whether initialReact starts React at
     * all.
     */
    public boolean enableStore();
    /**
     * True makes the manager load JS from the development server instead of an updated bundle
     * file.
     */
    public boolean isDebug();
    public boolean isSystemAccount();
    public boolean useFragment();

    public interface OnReceivedLoginRequestCallback {
        void onNeedGrantCredentialsPermission(Intent intent);
    }

    public Context getAppContext();
    public void onReceivedLoginRequest(WebView webView, String param, String host, String realm);
    public void onReceivedLoginRequest(WebView webView, String param, String host, String realm, OnReceivedLoginRequestCallback callback);

    public String channel();
    public String registerAppKey();
    public void share(Activity activity, String params);
    public void handleHiddenException(String tag, Throwable throwable);
    public void handleException(final Throwable throwable);
    public String getServerLocalCode();
    public String getUserId();

    public void getUserInfo(com.facebook.react.bridge.Callback callback);
    public String getServiceToken(String sid);
    public void updateToken(String sid, boolean soft, com.facebook.react.bridge.Callback callback);

    public void openLoginPage(Activity activity);
    /**
     * May return null; its entries override same-key addParam values.
     */
    public Map<String, Object> getAppInfoParams();

    public void openUrl(String url, String jsCallBackId);
    public void navigateBack(Activity activity, String jsCallBackId);
    public String shouldOpenUrl(String url, String jsCallBackId);

    public IAppStatApi getAppStatApi();
    public void onReactContextInitialed();

    /**
     * Called from the manager's constructor, before getInstance can return it.
     */
    public void onInitial(AppStoreApiManager apiManager);

    public void onActivityCreate(Activity activity);
    public void onActivityDestroy(Activity activity);
    public void onActivityResume(Activity activity);
    public void onActivityPause(Activity activity);

    public IActivityLifeCycle newActivityLifeCycle();

}
