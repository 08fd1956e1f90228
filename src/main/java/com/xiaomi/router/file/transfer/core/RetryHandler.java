/*
 * Decides from an error code and an attempt count whether a failed transfer gets another attempt.
 * When the answer is yes, it blocks the calling thread for a fixed delay before returning.
 */
package com.xiaomi.router.file.transfer.core;

import android.os.SystemClock;

import java.util.HashSet;

public class RetryHandler {
    private int maxRetries;
    private long delayMillis;
    private HashSet<Integer> retryCodes = new HashSet();
    private HashSet<Integer> noRetryCodes = new HashSet();

    public RetryHandler(int maxRetries, int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = (long)delayMillis;
        // A code listed in retryCodes is retried even if it also appears in noRetryCodes. The five
        // codes below refuse at once and skip the delay.
        this.retryCodes.add(1100);
        this.noRetryCodes.add(1002);
        this.noRetryCodes.add(1001);
        this.noRetryCodes.add(1004);
        this.noRetryCodes.add(1000);
        this.noRetryCodes.add(1009);
    }

    // Codes in retryCodes, or not listed in noRetryCodes, are retried after a delay
    // as long as retryCount has not passed maxRetries.
    public boolean shouldRetry(int errCode, int retryCount) {
        // With maxRetries 2, code 1001 returns false without sleeping. An unlisted code with
        // retryCount 2 sleeps delayMillis and returns true, and the same code with retryCount 3
        // returns false.
        boolean retry = false;
        if(retryCount <= this.maxRetries) {
            if(this.retryCodes.contains(Integer.valueOf(errCode))) {
                retry = true;
            } else if(!this.noRetryCodes.contains(Integer.valueOf(errCode))) {
                retry = true;
            }
        }

        if(retry) {
            SystemClock.sleep(this.delayMillis);
        }

        return retry;
    }
}
