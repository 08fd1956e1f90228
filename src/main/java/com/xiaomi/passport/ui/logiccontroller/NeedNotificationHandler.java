/*
 * Sends the user to a notification page when a request fails with NeedNotificationException. The
 * URL carried by the exception is put into an auth request and launched through the AuthView. It
 * is the head of both factory chains, so it is checked before any other link.
 */
package com.xiaomi.passport.ui.logiccontroller;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.accountsdk.account.exception.NeedNotificationException;
import com.xiaomi.passport.ui.internal.AuthRequestBuilder;
import com.xiaomi.passport.ui.internal.AuthView;

public class NeedNotificationHandler extends ExceptionHandler {
    private final AuthView view;

    public NeedNotificationHandler(@NonNull AuthView view,
                                   @Nullable ExceptionHandler exceptionHandler) {
        super(exceptionHandler);
        this.view = view;
    }

    @Override
    protected boolean tryHandle(@NonNull Context context, @NonNull Throwable e) {
        if (!(e instanceof NeedNotificationException)) {
            return false;
        }
        String notificationUrl = ((NeedNotificationException) e).getNotificationUrl();
        view.launch(new AuthRequestBuilder().withNotification(notificationUrl), true);
        return true;
    }
}
