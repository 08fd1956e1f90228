/*
 * Handles an expired token by showing the invalid-token toast and relaunching authentication
 * through the AuthView. The relaunch uses the service token given at construction. The toast is
 * shown before the launch, so the message appears as the auth screen comes back.
 */
package com.xiaomi.passport.ui.logiccontroller;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.accountsdk.account.exception.TokenExpiredException;
import com.xiaomi.passport.ui.UiResources;
import com.xiaomi.passport.ui.internal.AuthRequestBuilder;
import com.xiaomi.passport.ui.internal.AuthView;

public class TokenExpiredHandler extends ExceptionHandler {
    private final AuthView view;
    private final String serviceToken;

    public TokenExpiredHandler(@NonNull AuthView view,
                               @NonNull String serviceToken,
                               @Nullable ExceptionHandler next) {
        super(next);
        this.view = view;
        this.serviceToken = serviceToken;
    }

    @Override
    protected boolean tryHandle(@NonNull Context context, @NonNull Throwable e) {
        if (!(e instanceof TokenExpiredException)) {
            return false;
        }
        Toast.makeText(context, UiResources.StringIds.request_error_invalid_token,
                Toast.LENGTH_SHORT)
                .show();
        // Only the service token is supplied; the other two arguments of withServiceToken are left
        // null.
        view.launch(new AuthRequestBuilder().withServiceToken(serviceToken, null, null), true);
        return true;
    }
}
