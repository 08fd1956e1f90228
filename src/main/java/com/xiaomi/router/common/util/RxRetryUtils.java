/*
 * Supplies functions for retryWhen and repeatWhen. RetryWithDelay resubscribes after a fixed
 * delay, up to a retry limit. RepeatWithDelay delays every repeat by a fixed time, with no limit
 * applied here.
 */
package com.xiaomi.router.common.util;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class RxRetryUtils {
    public static class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {

        private final int maxRetries;
        private final int delayMillis;
        /**
         * The count lives on the instance and is never reset, so it totals the errors of every
         * subscription that shares this object.
         */
        private int retryCount;

        public RetryWithDelay(final int maxRetries, final int delayMillis) {
            this.maxRetries = maxRetries;
            this.delayMillis = delayMillis;
            this.retryCount = 0;
        }

        @Override
        public Observable<?> call(Observable<? extends Throwable> attempts) {
            return attempts
                    .flatMap((Func1<Throwable, Observable<?>>) throwable -> {
                        // With maxRetries 3, errors one to three each wait and resubscribe, and
                        // the fourth error is passed on, so at most four attempts run.
                        if (++retryCount <= maxRetries) {
                            // When this Observable calls onNext, the original
                            // Observable will be retried (i.e. re-subscribed).
                            return Observable.timer(delayMillis,
                                    TimeUnit.MILLISECONDS);
                        }

                        // Max retries hit. Just pass the error along.
                        return Observable.error(throwable);
                    });
        }
    }

    public static class RepeatWithDelay implements Func1<Observable<? extends Void>, Observable<?>> {

        private final int delayMillis;

        public RepeatWithDelay(final int delayMillis) {
            this.delayMillis = delayMillis;
        }

        @Override
        public Observable<?> call(Observable<? extends Void> observable) {
            // Each completion notification is pushed back by delayMillis before the source is
            // subscribed again.
            return observable.delay(delayMillis, TimeUnit.MILLISECONDS);
        }
    }
}
