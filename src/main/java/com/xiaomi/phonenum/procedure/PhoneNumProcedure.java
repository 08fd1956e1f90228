package com.xiaomi.phonenum.procedure;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.xiaomi.accountsdk.account.data.ActivatorPhoneInfo;

/**
 * Keeps the SMS ticket issued for each phone number until it has been used: a ticket serves one
 * sign-in or registration, after which invalidateTicket drops it.
 */
public class PhoneNumProcedure {
    private static final String PREFS = "phone_num_tickets";
    private static volatile PhoneNumProcedure instance;

    private PhoneNumProcedure() {
    }

    public static PhoneNumProcedure getInstance(Context context) {
        if (instance == null) {
            synchronized (PhoneNumProcedure.class) {
                if (instance == null) {
                    instance = new PhoneNumProcedure();
                }
            }
        }
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void saveTicket(Context context, String ticket, ActivatorPhoneInfo phoneInfo) {
        if (!TextUtils.isEmpty(ticket) && phoneInfo != null && !TextUtils.isEmpty(phoneInfo.phone)) {
            prefs(context).edit().putString(phoneInfo.phone, ticket).apply();
        }
    }

    /** The unused ticket of the phone, or null. */
    public String getTicket(Context context, ActivatorPhoneInfo phoneInfo) {
        return phoneInfo == null || phoneInfo.phone == null ? null : prefs(context).getString(phoneInfo.phone, null);
    }

    /** Drops the phone's ticket if it is this one. */
    public void invalidateTicket(Context context, String ticket, ActivatorPhoneInfo phoneInfo) {
        if (phoneInfo == null || phoneInfo.phone == null) {
            return;
        }
        SharedPreferences sp = prefs(context);
        if (TextUtils.equals(ticket, sp.getString(phoneInfo.phone, null))) {
            sp.edit().remove(phoneInfo.phone).apply();
        }
    }
}
