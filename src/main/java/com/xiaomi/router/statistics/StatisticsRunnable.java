/*
 * Runnable base that carries the source type and serial number a statistics task sends under.
 */
package com.xiaomi.router.statistics;

public abstract class StatisticsRunnable implements Runnable {
    public String sourceType;
    public String serialNumber;

    StatisticsRunnable(String sourceType, String serialNumber) {
        this.sourceType = sourceType;
        this.serialNumber = serialNumber;
    }
}
