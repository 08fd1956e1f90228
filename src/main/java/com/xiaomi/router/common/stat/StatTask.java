/*
 * A Runnable carrying the id type and serial number resolved when a statistic was recorded, for
 * its run method to use later.
 */
package com.xiaomi.router.common.stat;

public abstract class StatTask implements Runnable {
    public String idType;
    public String serialNumber;

    public StatTask(String idType, String serialNumber) {
        this.idType = idType;
        this.serialNumber = serialNumber;
    }
}
