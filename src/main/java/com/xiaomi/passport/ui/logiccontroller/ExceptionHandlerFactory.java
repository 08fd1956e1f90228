/*
 * Builds the two handler chains used by the login UI, one for account requests and one for SNS
 * sign-in. Each chain is built tail first, so the handler created last is the head that handle()
 * tries first. UnknownErrorHandler is created first with no next, so it is tried last. Because
 * that tail accepts every exception, handle() on either chain never reaches its
 * IllegalStateException.
 */
package com.xiaomi.passport.ui.logiccontroller;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.xiaomi.passport.ui.data.PhoneAccount;
import com.xiaomi.passport.ui.internal.AuthView;
import com.xiaomi.passport.ui.internal.SNSAuthProvider;
import com.xiaomi.passport.ui.internal.SnsAuthCallback;
import com.xiaomi.passport.ui.uicontroller.LoginUiListener;

public class ExceptionHandlerFactory {
    public static ExceptionHandler createAccountHandler(@NonNull Activity activity,
                                                        @NonNull LoginUiListener controller,
                                                        @NonNull AuthView authView,
                                                        @NonNull String serviceToken,
                                                        @NonNull PhoneAccount phoneAccount) {
        // Order matters: an exception that passes more than one instanceof check goes to the link
        // nearest the head, so reordering these lines changes which message or screen the user
        // sees.
        ExceptionHandler exceptionHandler = new UnknownErrorHandler(null);
        exceptionHandler = new IoErrorHandler(exceptionHandler);
        exceptionHandler = new InvalidVerifyCodeHandler(controller, phoneAccount, exceptionHandler);
        exceptionHandler = new ReachLimitHandler(exceptionHandler);
        exceptionHandler = new TokenExpiredHandler(authView, serviceToken, exceptionHandler);
        exceptionHandler = new UserRestrictedHandler(exceptionHandler);
        exceptionHandler = new CancellationHandler(exceptionHandler);
        exceptionHandler = new NeedNotificationHandler(authView, exceptionHandler);
        return exceptionHandler;
    }

    public static ExceptionHandler createSnsHandler(@NonNull Activity activity,
                                                    @NonNull LoginUiListener controller,
                                                    @NonNull AuthView authView,
                                                    @NonNull SNSAuthProvider snsAuthProvider,
                                                    @NonNull SnsAuthCallback snsAuthCallback) {
        // The SNS chain has no CancellationHandler, so an interrupted or cancelled task here falls
        // through to the unknown-error toast.
        ExceptionHandler exceptionHandler = new UnknownErrorHandler(null);
        exceptionHandler = new IoErrorHandler(exceptionHandler);
        exceptionHandler = new BindLimitHandler(exceptionHandler);
        exceptionHandler = new NeedLoginForBindHandler(controller, exceptionHandler);
        exceptionHandler = new RedirectToWebLoginHandler(snsAuthProvider, authView, exceptionHandler);
        exceptionHandler = new NeedNotificationHandler(authView, exceptionHandler);
        return exceptionHandler;
    }
}
