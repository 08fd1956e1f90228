/*
 * Reports a ReachLimitException with the same register-restricted toast that UserRestrictedHandler
 * uses, so both cases show one message, then ends the chain.
 */
package com.xiaomi.passport.ui.logiccontroller;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.accountsdk.account.exception.ReachLimitException;
import com.xiaomi.passport.ui.UiResources;

public class ReachLimitHandler extends ExceptionHandler {

    public ReachLimitHandler(@Nullable ExceptionHandler next) {
        super(next);
    }

    @Override
    protected boolean tryHandle(@NonNull Context context, @NonNull Throwable e) {
        // Non-matching exceptions return false and move on to InvalidVerifyCodeHandler when this
        // link is built by createAccountHandler.
        if (!(e instanceof ReachLimitException)) {
            return false;
        }

        Toast.makeText(context, UiResources.StringIds.passport_register_restricted,
                Toast.LENGTH_SHORT)
                .show();
        return true;
    }
}
