package com.xiaomi.phonenum.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the plain phone number found for each subscription id in the app's preferences, so that
 * it is read from the SIM only once.
 */
public class PhoneNumberCache {
    private static final String PREFS = "phone_number_cache";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The cached number of subId, or null when none is kept. */
    public static PlainPhoneNumber get(Context context, int subId) {
        String number = prefs(context).getString(String.valueOf(subId), null);
        return number == null ? null : new PlainPhoneNumber(subId, number);
    }

    public static void put(Context context, PlainPhoneNumber phoneNumber) {
        if (phoneNumber == null) {
            return;
        }
        prefs(context).edit().putString(String.valueOf(phoneNumber.subId), phoneNumber.number).apply();
    }

    public static void remove(Context context, int subId) {
        prefs(context).edit().remove(String.valueOf(subId)).apply();
    }
}
