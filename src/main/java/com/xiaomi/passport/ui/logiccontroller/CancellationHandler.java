/*
 * Claims interrupted or cancelled work as handled without showing anything, so handle() stops at
 * this link and the later toast handlers never report it as an error.
 */
package com.xiaomi.passport.ui.logiccontroller;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.CancellationException;

public class CancellationHandler extends ExceptionHandler {
    public CancellationHandler(@Nullable ExceptionHandler exceptionHandler) {
        super(exceptionHandler);
    }

    @Override
    protected boolean tryHandle(@NonNull Context context, @NonNull Throwable e) {
        return e instanceof InterruptedException || e instanceof CancellationException;
    }
}
