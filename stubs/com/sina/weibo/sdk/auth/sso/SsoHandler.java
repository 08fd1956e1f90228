// Stands in for com.sina.weibo.sdk.auth.sso.SsoHandler of the Weibo SDK (served by no registry),
// which signs in through the Weibo app or Weibo's web page. There is neither here: authorize
// answers at once that Weibo cannot be reached, as the SDK does when no Weibo app is installed and
// the web page cannot load.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    public static final int REQUEST_CODE_SSO_AUTH = 32973;

    private final Activity activity;
    private WbAuthListener listener;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WbAuthListener listener) {
        this.listener = listener;
        if (!WbSdk.isInstalled()) {
            throw new IllegalStateException("WbSdk.install must run first");
        }
        listener.onFailure(new WbConnectErrorMessage("-1", "Weibo is not reachable"));
    }

    /** Hands the result of the Weibo app's screen to the listener (none is started here). */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SSO_AUTH && listener != null && resultCode == Activity.RESULT_CANCELED) {
            listener.cancel();
        }
    }
}
