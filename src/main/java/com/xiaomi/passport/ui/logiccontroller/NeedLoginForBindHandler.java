/*
 * Answers the SNS need-login-for-bind error by calling the login listener's onBack, with no toast,
 * and stops the chain; anything else goes to the next link.
 */
package com.xiaomi.passport.ui.logiccontroller;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.passport.snscorelib.internal.request.SNSRequest;
import com.xiaomi.passport.ui.uicontroller.LoginUiListener;

public class NeedLoginForBindHandler extends ExceptionHandler {
    private final LoginUiListener controller;

    public NeedLoginForBindHandler(@NonNull LoginUiListener controller,
                                   @Nullable ExceptionHandler next) {
        super(next);
        this.controller = controller;
    }

    @Override
    protected boolean tryHandle(@NonNull Context context, @NonNull Throwable e) {
        if (!(e instanceof SNSRequest.NeedLoginForBindException)) {
            return false;
        }
        // The listener decides what going back does; this link only reports the exception as
        // handled once onBack returns.
        controller.onBack();
        return true;
    }
}
