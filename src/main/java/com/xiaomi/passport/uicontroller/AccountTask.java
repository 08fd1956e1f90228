package com.xiaomi.passport.uicontroller;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * A task of the account UI: when it ends (done, failed or cancelled) its callback runs on the
 * main thread and reads the outcome with get().
 */
public class AccountTask<T> extends FutureTask<T> {

    public interface Callback<T> {
        void onFinished(AccountTask<T> task);
    }

    private final Callback<T> callback;
    private final Handler main = new Handler(Looper.getMainLooper());

    public AccountTask(Callable<T> work, Callback<T> callback) {
        super(work);
        this.callback = callback;
    }

    @Override
    protected void done() {
        if (callback != null) {
            main.post(() -> callback.onFinished(this));
        }
    }
}
