// Stands in for the future type of the Xiaomi account SDK (com.xiaomi.accountsdk.futureservice,
// served by no registry): a result that is computed on a background thread and waited for with
// get().
package com.xiaomi.accountsdk.futureservice;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class SimpleFuture<T> extends FutureTask<T> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "account-sdk");
        t.setDaemon(true);
        return t;
    });

    public SimpleFuture(Callable<T> work) {
        super(work);
    }

    /** Starts the work on the SDK's background threads and returns this future. */
    public SimpleFuture<T> start() {
        EXECUTOR.execute(this);
        return this;
    }

    /** Waits for the result; a failure of the work is thrown as an IllegalStateException. */
    public T getResult() {
        try {
            return get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        } catch (ExecutionException e) {
            throw new IllegalStateException(e.getCause());
        }
    }
}
