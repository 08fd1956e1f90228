/*
 * Carries the outcome of a finished scan in its public success flag.
 */
package com.xiaomi.router.account.bind;

public class ScanFinishedEvent {

    public boolean success;

    public ScanFinishedEvent(boolean success) {
        this.success = success;
    }
}
