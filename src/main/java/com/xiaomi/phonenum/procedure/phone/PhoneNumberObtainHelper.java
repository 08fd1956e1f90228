/*
 * Collects one plain phone number per SIM slot, checking PhoneNumberCache before asking any
 * obtainer. Each slot's sub id comes from SubIdUtils. On a cache miss the obtainers are tried in
 * the order given: the first success is cached and used, and each failure is only logged. The
 * result array always has one entry per phone slot, holding null where the sub id is invalid or
 * nothing produced a number.
 */
package com.xiaomi.phonenum.procedure.phone;

import android.content.Context;

import com.xiaomi.phonenum.telephony.SimInfoManager;
import com.xiaomi.phonenum.data.PhoneNumberCache;
import com.xiaomi.phonenum.data.PlainPhoneNumber;
import com.xiaomi.phonenum.utils.PhoneLog;
import com.xiaomi.phonenum.utils.SubIdUtils;

public class PhoneNumberObtainHelper {

    private static final String LOG_TAG = "PhoneNumberObtainHelper";

    public static PlainPhoneNumber[] obtainPlainPhoneNumbers(Context context, PhoneNumberObtainer... obtainers) {
        int simCount = SimInfoManager.getInstance(context).getPhoneCount();
        PlainPhoneNumber[] ret = new PlainPhoneNumber[simCount];
        for (int idx = 0; idx < simCount; idx++) {
            int subId = SubIdUtils.getSubId(context, idx);
            // Example: with two slots where slot 1 maps to sub id -1, slot 1 is skipped, ret[1]
            // stays null and slot 0 is still filled.
            if (subId == -1) {
                PhoneLog.error(LOG_TAG, "getPlainPhoneNumbers invalid subId for simIndex=" + idx);
                // do not stop now
                continue;
            }

            PlainPhoneNumber phoneNumber = PhoneNumberCache.get(context, subId);
            if (phoneNumber == null) {
                // try each obtainer in turn until one succeeds
                for (PhoneNumberObtainer obtainer : obtainers) {
                    try {
                        phoneNumber = obtainer.obtain(context, subId);
                        // save in cache
                        PhoneNumberCache.put(context, phoneNumber);
                        break;
                    } catch (PhoneNumberObtainException e) {
                        PhoneLog.error(LOG_TAG, "getPlainPhoneNumbers failed simIndex=" + idx + ", subId=" + subId, e);
                    }
                }
            }
            ret[idx] = phoneNumber;
        }

        return ret;
    }
}
