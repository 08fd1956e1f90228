/*
 * Handles the SNS bind-limit error as one link of the ExceptionHandler chain. It tells the user
 * with a short toast and stops the chain there.
 */
package com.xiaomi.passport.ui.logiccontroller;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.passport.snscorelib.internal.request.SNSRequest;
import com.xiaomi.passport.ui.UiResources;

public class BindLimitHandler extends ExceptionHandler {

    public BindLimitHandler(@Nullable ExceptionHandler next) {
        super(next);
    }

    @Override
    protected boolean tryHandle(@NonNull Context context, @NonNull Throwable e) {
        // Any other exception returns false, so handle() moves on to the next link; instanceof
        // also matches subclasses of the bind-limit exception.
        if (!(e instanceof SNSRequest.BindLimitException)) {
            return false;
        }
        Toast.makeText(context, UiResources.StringIds.sns_bind_limit, Toast.LENGTH_SHORT).show();
        return true;
    }
}
