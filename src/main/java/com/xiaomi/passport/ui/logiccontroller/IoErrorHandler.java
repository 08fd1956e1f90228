/*
 * Turns any IOException, including its subclasses, into a short network-error toast and ends the
 * chain; other exceptions pass to the next link.
 */
package com.xiaomi.passport.ui.logiccontroller;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.passport.ui.UiResources;

import java.io.IOException;

public class IoErrorHandler extends ExceptionHandler {

    public IoErrorHandler(@Nullable ExceptionHandler next) {
        super(next);
    }

    @Override
    public boolean tryHandle(@NonNull Context context, @NonNull Throwable e1) {
        if (!(e1 instanceof IOException)) {
            return false;
        }
        Toast.makeText(context, UiResources.StringIds.request_error_network,
                Toast.LENGTH_SHORT)
                .show();
        return true;
    }
}
