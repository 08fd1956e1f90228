/*
 * Switches SNS sign-in to a web login when the request fails with RedirectToWebLoginException. The
 * exception and the SNS provider given at construction go into an auth request that the AuthView
 * launches. Other exceptions pass to the next link.
 */
package com.xiaomi.passport.ui.logiccontroller;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.passport.snscorelib.internal.request.SNSRequest;
import com.xiaomi.passport.ui.internal.AuthRequestBuilder;
import com.xiaomi.passport.ui.internal.AuthView;
import com.xiaomi.passport.ui.internal.SNSAuthProvider;

public class RedirectToWebLoginHandler extends ExceptionHandler {
    private final AuthView view;
    private final SNSAuthProvider provider;

    public RedirectToWebLoginHandler(@NonNull SNSAuthProvider provider,
                                     @NonNull AuthView view,
                                     @Nullable ExceptionHandler next) {
        super(next);
        this.view = view;
        this.provider = provider;
    }

    @Override
    protected boolean tryHandle(@NonNull Context context, @NonNull Throwable e) {
        if (!(e instanceof SNSRequest.RedirectToWebLoginException)) {
            return false;
        }
        // The cast is guarded by the instanceof check above, so only matching exceptions reach it.
        view.launch(new AuthRequestBuilder().forRedirectLogin(
                (SNSRequest.RedirectToWebLoginException) e,
                provider), true);
        return true;
    }
}
