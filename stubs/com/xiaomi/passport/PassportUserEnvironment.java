// Stands in for com.xiaomi.passport.PassportUserEnvironment of the Xiaomi account SDK (served by no
// registry): the device factors that a sign-in sends along so the server can tell a known device,
// each sent only as a hash.
package com.xiaomi.passport;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PassportUserEnvironment {

    public static final class Holder {
        private static final PassportUserEnvironment INSTANCE = new PassportUserEnvironment();

        private Holder() {
        }

        public static PassportUserEnvironment getInstance() {
            return INSTANCE;
        }
    }

    /** SHA-1 hex of the Android id, the model and the maker, in that order (null when unknown). */
    public String[] getEnvFactors(Context context) {
        String androidId = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new String[]{hash(androidId), hash(Build.MODEL), hash(Build.MANUFACTURER)};
    }

    static String hash(String value) {
        if (value == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
