/*
 * Wraps one public, mutable int value that the constructor sets and getValue reads back.
 */
package com.xiaomi.router.download;

public class ValueHolder {
    public int value;

    public static int globalCount = 0;

    public ValueHolder(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
