/*
 * Runs Weibo SSO login. startLogin registers the app with the Weibo SDK, creates an SsoHandler
 * bound to the activity and starts authorization. Its callbacks store the token and broadcast
 * "ok", "cancelled" or "error". The handler is kept in a field so onActivityResult can pass the
 * activity result back to it, and doRecycle clears it.
 */
package com.xiaomi.passport.ui.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.xiaomi.account.passportsdk.account_sso.R;
import com.xiaomi.passport.ui.utils.AccountToast;

public class WeiboSSOAuthProvider extends BaseWeiboAuthProvider {
    private SsoHandler mSsoHandler = null;

    @Override
    public void doRecycle() {
        this.mSsoHandler = null;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        // The field is copied to a local so the null check and the call use the same handler.
        // Before startLogin, or after doRecycle, the result is silently dropped.
        SsoHandler ssoHandler = this.mSsoHandler;
        if (ssoHandler != null) {
            // forward the result to the Weibo SDK's SSO handler
            ssoHandler.authorizeCallBack(requestCode, resultCode, intent);
        }
    }

    @Override
    public void startLogin(final Activity activity) {
        Context applicationContext = activity.getApplicationContext();
        WbSdk.install(applicationContext, new AuthInfo(applicationContext, getAppId(applicationContext), activity.getString(R.string.weibo_redirect_uri), ""));
        this.mSsoHandler = new SsoHandler(activity);
        this.mSsoHandler.authorize(new WbAuthListener() {

            public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
                // A token whose session is invalid is not stored, but "ok" is broadcast anyway.
                if (oauth2AccessToken.isSessionValid()) {
                    WeiboSSOAuthProvider.this.storeSnsToken(activity, oauth2AccessToken.getToken());
                }
                SNSAuthProvider.sendSnsBroadcast(activity, "ok");
            }

            public void cancel() {
                SNSAuthProvider.sendSnsBroadcast(activity, "cancelled");
            }

            public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
                // The toast needs the error message, but "error" is broadcast even when it is
                // null.
                if (wbConnectErrorMessage != null) {
                    AccountToast.showToastMessage(activity, "onFailure: " + wbConnectErrorMessage.getErrorMessage() + ", " + wbConnectErrorMessage.getErrorCode(), Toast.LENGTH_LONG);
                }
                SNSAuthProvider.sendSnsBroadcast(activity, "error");
            }
        });
    }
}
