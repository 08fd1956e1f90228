/*
 * Shows the register-restricted toast for a UserRestrictedException and ends the chain; other
 * exceptions return false.
 */
package com.xiaomi.passport.ui.logiccontroller;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.accountsdk.account.exception.UserRestrictedException;
import com.xiaomi.passport.ui.UiResources;

public class UserRestrictedHandler extends ExceptionHandler {

    public UserRestrictedHandler(@Nullable ExceptionHandler next) {
        super(next);
    }

    @Override
    protected boolean tryHandle(@NonNull Context context, @NonNull Throwable e) {
        // In the account chain this link is tried right after CancellationHandler, and a false
        // result passes the exception on to TokenExpiredHandler.
        if (!(e instanceof UserRestrictedException)) {
            return false;
        }
        Toast.makeText(context, UiResources.StringIds.passport_register_restricted,
                Toast.LENGTH_SHORT)
                .show();
        return true;
    }
}
