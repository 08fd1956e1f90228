package com.xiaomi.passport.ui.internal;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The country of the phone numbers the user types. The account server says which country the
 * device is in, keyed by a hash of the device's locale and time zone; the answer is kept with
 * that hash and used while the hash stays the same.
 */
public class PhoneNumUtil {
    private static final String PREFS = "passport_country_code";

    /** Hex SHA-256 of the default locale and time zone. */
    public static String getCountryCodeHash() {
        String region = Locale.getDefault().toString() + "|" + TimeZone.getDefault().getID();
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(region.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void saveCloudCountryCode(Context context, String countryCode, String countryCodeHash) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("code", countryCode).putString("hash", countryCodeHash).apply();
    }

    /** The kept country code, or null when none is kept or the device's region changed since. */
    public static String getCloudCountryCode(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return getCountryCodeHash().equals(sp.getString("hash", null)) ? sp.getString("code", null) : null;
    }

    /** A country and its calling code ("86"); countryCodeWithPrefix is "+86". */
    public static class CountryCode {
        public final String countryIso;
        public final String countryCode;
        public final String countryCodeWithPrefix;

        public CountryCode(String countryIso, String countryCode) {
            this.countryIso = countryIso;
            this.countryCode = countryCode;
            this.countryCodeWithPrefix = "+" + countryCode;
        }
    }

    /** The calling codes the account server offers, and whether the user may pick another. */
    public static class CloudCountryCodeInfo {
        public final List<CountryCode> countryCodes;
        public final boolean selectable;

        public CloudCountryCodeInfo(List<CountryCode> countryCodes, boolean selectable) {
            this.countryCodes = countryCodes;
            this.selectable = selectable;
        }
    }
}
