package com.xiaomi.router.account.bind;

/**
 * hasResults is true only when a non-empty list was published. Scan errors always post false.
 */
public class ScanResultEvent {

    public boolean hasResults;

    public ScanResultEvent(boolean hasResults) {
        this.hasResults = hasResults;
    }
}
