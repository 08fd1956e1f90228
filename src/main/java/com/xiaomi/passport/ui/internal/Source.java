package com.xiaomi.passport.ui.internal;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A result of the account server that is worked out later: subscribe runs the work on a
 * background thread and hands the value, or the error, to the main thread.
 */
public class Source<T> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "passport-source");
        t.setDaemon(true);
        return t;
    });

    private final Callable<T> work;

    public Source(Callable<T> work) {
        this.work = work;
    }

    /** Runs the work here and now; its error is thrown. */
    public T get() throws Exception {
        return work.call();
    }

    public void subscribe(final Function1<T, Unit> onSuccess, final Function1<Throwable, Unit> onError) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                final T value = work.call();
                main.post(() -> onSuccess.invoke(value));
            } catch (final Throwable e) {
                main.post(() -> onError.invoke(e));
            }
        });
    }
}
