/*
 * Turns the QQ login SDK's callbacks into SNS broadcasts. A completed login stores the access
 * token through the given SNSAuthProvider and broadcasts "ok". Errors broadcast "error" and
 * cancels broadcast "cancelled". The context passed in is used for every broadcast, for the token
 * store and for the error toast.
 */
package com.xiaomi.passport.ui.internal;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.xiaomi.passport.ui.utils.AccountToast;

import org.json.JSONException;
import org.json.JSONObject;

public class QQUiListener implements IUiListener {
    public final Context context;
    public final SNSAuthProvider authProvider;

    public QQUiListener(Context context, SNSAuthProvider sNSAuthProvider) {
        this.context = context;
        this.authProvider = sNSAuthProvider;
    }

    /**
     * A result that is not a JSONObject is never inspected, so no token is stored, yet "ok" is
     * still broadcast.
     */
    public void onComplete(Object obj) {
        if (obj instanceof JSONObject) {
            String string;
            try {
                string = ((JSONObject) obj).getString("access_token");
            } catch (JSONException e) {
                // A missing "access_token" ends the call here with an "error" broadcast, so no
                // token is stored and no "ok" broadcast is sent.
                SNSAuthProvider.sendSnsBroadcast(this.context, "error");
                return;
            }
            this.authProvider.storeSnsToken(this.context, string);
        }
        SNSAuthProvider.sendSnsBroadcast(this.context, "ok");
    }

    public void onError(UiError uiError) {
        // The toast shows only the fixed text, not the details in uiError.
        AccountToast.showToastMessage(this.context, "onError");
        SNSAuthProvider.sendSnsBroadcast(this.context, "error");
    }

    public void onCancel() {
        SNSAuthProvider.sendSnsBroadcast(this.context, "cancelled");
    }
}
