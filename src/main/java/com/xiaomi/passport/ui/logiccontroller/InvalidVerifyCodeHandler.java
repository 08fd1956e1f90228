/*
 * Handles a rejected verification code by showing the invalid-token message and passing the phone
 * account back to the login listener through onPhoneAccountChanged.
 */
package com.xiaomi.passport.ui.logiccontroller;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.accountsdk.account.exception.InvalidVerifyCodeException;
import com.xiaomi.passport.ui.UiResources;
import com.xiaomi.passport.ui.data.PhoneAccount;
import com.xiaomi.passport.ui.uicontroller.LoginUiListener;

public class InvalidVerifyCodeHandler extends ExceptionHandler {
    /**
     * The listener and account come from createAccountHandler's arguments and stay fixed for the
     * life of the chain.
     */
    private final LoginUiListener controller;
    private final PhoneAccount account;

    public InvalidVerifyCodeHandler(@NonNull LoginUiListener controller,
                                    @NonNull PhoneAccount account,
                                    @Nullable ExceptionHandler next) {
        super(next);
        this.controller = controller;
        this.account = account;
    }

    @Override
    protected boolean tryHandle(@NonNull Context context, @NonNull Throwable e) {
        if (!(e instanceof InvalidVerifyCodeException)) {
            return false;
        }

        Toast.makeText(context, UiResources.StringIds.request_error_invalid_token,
                Toast.LENGTH_SHORT)
                .show();

        // Passes the account captured at construction rather than anything read from the
        // exception, so every invalid-code failure reports the same account.
        controller.onPhoneAccountChanged(account);

        return true;
    }
}
