package com.xiaomi.passport.ui.internal;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.xiaomi.accountsdk.account.XMPassport;
import com.xiaomi.accountsdk.account.data.AccountInfo;

/**
 * Signing in through a social account. Its SDK's callback reports the outcome ("ok",
 * "cancelled", "error") with sendSnsBroadcast, which the sign-in screen listens for.
 */
public abstract class SNSAuthProvider extends AuthProvider {
    public static final String ACTION_SNS_RESULT = "com.xiaomi.passport.ui.SNS_RESULT";
    public static final String EXTRA_RESULT = "sns_result";
    private static final String PREFS = "passport_sns_tokens";

    public SNSAuthProvider(String name) {
        super(name);
    }

    /** Signs in to params.sid with the kept token of the social account. */
    @Override
    public Source<AccountInfo> signIn(Context context, final LoginParams params) {
        final String token = getSnsToken(context);
        return new Source<>(() -> XMPassport.loginBySnsToken(getName(), token, params.sid));
    }

    /** Keeps the token that the social account's SDK returned, for the sign-in to send on. */
    public void storeSnsToken(Context context, String token) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(getName(), token).apply();
    }

    /** The kept token of this provider, or null. */
    public String getSnsToken(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(getName(), null);
    }

    public static void sendSnsBroadcast(Context context, String result) {
        Intent intent = new Intent(ACTION_SNS_RESULT);
        intent.putExtra(EXTRA_RESULT, result);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
