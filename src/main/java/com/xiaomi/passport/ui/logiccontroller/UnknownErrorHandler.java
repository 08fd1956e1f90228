/*
 * Catch-all tail link that shows a generic error toast for any exception and always returns true,
 * so handle() stops here and links placed after it are never reached.
 */
package com.xiaomi.passport.ui.logiccontroller;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.passport.ui.UiResources;

public class UnknownErrorHandler extends ExceptionHandler {
    public UnknownErrorHandler(@Nullable ExceptionHandler next) {
        super(next);
    }

    @Override
    protected boolean tryHandle(@NonNull Context context, @NonNull Throwable e) {
        Toast.makeText(context, UiResources.StringIds.request_error_unknown,
                Toast.LENGTH_SHORT)
                .show();
        return true;
    }
}
