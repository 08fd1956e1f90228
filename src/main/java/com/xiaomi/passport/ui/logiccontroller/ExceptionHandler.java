package com.xiaomi.passport.ui.logiccontroller;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.accountsdk.utils.AccountLogger;

/**
 * Abstraction for processing different kind of exceptions
 */
public abstract class ExceptionHandler {
    public final ExceptionHandler next;

    public ExceptionHandler(@Nullable ExceptionHandler next) {
        this.next = next;
    }

    /**
     * Walks the chain from this handler until some tryHandle returns true. The first match wins,
     * so chain order sets priority.
     */
    public void handle(@NonNull Context context, @NonNull Throwable e) {
        AccountLogger.d("ExceptionHandler", "handle exception", e);
        ExceptionHandler current = this;

        do {
            if (current.tryHandle(context, e)) {
                return;
            }
            current = current.next;
        } while (current != null);

        // Reached only when no handler in the chain accepted e. A chain ending in
        // UnknownErrorHandler never gets here.
        throw new IllegalStateException("can not handle exception: " + e);
    }

    /**
     * Try to handle exception.
     *
     * @return Return {@code true} when the exception can be handled,
     * otherwise return {@code false} and the exception will be passed
     * to the next exceptionHandler.
     */
    protected abstract boolean tryHandle(@NonNull Context context, @NonNull Throwable e);
}
