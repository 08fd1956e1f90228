/*
 * Holds a USB event as an integer type code of 1, 2 or 3 plus a string; the private constructor
 * means instances come from the three factory methods, which fix the code.
 */
package com.xiaomi.router.common.application;

public class UsbEvent {
    public int type;
    public String data;

    private UsbEvent(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public static UsbEvent createType1(String data) {
        return new UsbEvent(1, data);
    }

    public static UsbEvent createType2(String data) {
        return new UsbEvent(2, data);
    }

    public static UsbEvent createType3(String data) {
        return new UsbEvent(3, data);
    }
}
