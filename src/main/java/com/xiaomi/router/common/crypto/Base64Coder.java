package com.xiaomi.router.common.crypto;

import android.util.Base64;

/**
 * Base64 coding with android.util.Base64.
 */
public class Base64Coder {

    private Base64Coder() {
    }

    /** The bytes in Base64 on one line. */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** The bytes in Base64; flags as android.util.Base64 takes them. */
    public static String encode(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }

    public static byte[] decode(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }

    public static byte[] decode(byte[] input, int offset, int length, int flags) {
        return Base64.decode(input, offset, length, flags);
    }
}
