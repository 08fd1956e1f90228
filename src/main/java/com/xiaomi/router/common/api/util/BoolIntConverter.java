/*
 * Maps a boolean to an int: true gives 1, false gives 0.
 */
package com.xiaomi.router.common.api.util;

public class BoolIntConverter {
    
    public static int toInt(boolean bool) {    
        return bool ? 1 : 0;
    }
}
