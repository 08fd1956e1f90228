/*
 * Contract for one source of a plain phone number for a given subscription, which signals failure
 * by throwing.
 */
package com.xiaomi.phonenum.procedure.phone;

import android.content.Context;

import com.xiaomi.phonenum.data.PlainPhoneNumber;

public interface PhoneNumberObtainer {
    PlainPhoneNumber obtain(Context context, int subId) throws PhoneNumberObtainException;
}
