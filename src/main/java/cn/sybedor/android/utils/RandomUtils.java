package cn.sybedor.android.utils;

import android.util.Base64;

import java.security.SecureRandom;

/** Random ids. */
public final class RandomUtils {
    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomUtils() {
    }

    /** bytes random bytes as URL-safe Base64 without padding. */
    public static String randomBase64(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return Base64.encodeToString(b, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
