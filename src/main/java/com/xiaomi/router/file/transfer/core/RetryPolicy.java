/*
 * Decides whether a failed transfer gets another attempt. When the answer is yes, it blocks the
 * calling thread for the configured delay before returning, so a caller can retry as soon as it
 * gets true.
 */
package com.xiaomi.router.file.transfer.core;

import android.os.SystemClock;

import java.util.HashSet;

public class RetryPolicy {
    private int maxRetries;
    private long retryDelay;
    private HashSet<Integer> skipCodes = new HashSet<>();
    private HashSet<Integer> errorCodes = new HashSet<>();

    public RetryPolicy(int maxRetries, int retryDelay) {
        this.maxRetries = maxRetries;
        this.retryDelay = retryDelay;
        this.skipCodes.add(1100);
        this.errorCodes.add(1002);
        this.errorCodes.add(1001);
        this.errorCodes.add(1004);
        this.errorCodes.add(1000);
        this.errorCodes.add(1009);
    }

    public boolean shouldRetry(int status, int count) {
        boolean error = true;
        // The limit is inclusive: with maxRetries 3, count 3 still retries and count 4 stops.
        if (count > this.maxRetries) {
            error = false;
        } else if (this.skipCodes.contains(status) || !this.errorCodes.contains(status)) {
            error = false;
        }

        if (error) {
            SystemClock.sleep(this.retryDelay);
        }

        return error;
    }
}
