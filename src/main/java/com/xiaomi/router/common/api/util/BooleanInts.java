/*
 * Converts between booleans and 1/0 integers; any non-zero int reads as true.
 */
package com.xiaomi.router.common.api.util;

public class BooleanInts {

    public static int toInt(boolean b) {
        return b?1:0;
    }

    public static boolean toBoolean(int i) {
        return i == 0?false:true;
    }

}
