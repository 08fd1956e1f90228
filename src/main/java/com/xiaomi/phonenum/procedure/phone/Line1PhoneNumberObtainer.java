/*
 * Reads the line-1 number that SimInfoManager reports for a subscription and wraps it as a plain
 * phone number, failing when none is recorded.
 */
package com.xiaomi.phonenum.procedure.phone;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.phonenum.bean.SimSubscriptionInfo;
import com.xiaomi.phonenum.telephony.SimInfoManager;
import com.xiaomi.phonenum.data.PlainPhoneNumber;
import com.xiaomi.phonenum.utils.PhoneLog;

public class Line1PhoneNumberObtainer implements PhoneNumberObtainer {

    private static final String LOG_TAG = "Line1PhoneNumberObtainer";

    @Override
    public PlainPhoneNumber obtain(Context context, int subId) throws PhoneNumberObtainException {
        SimSubscriptionInfo info = SimInfoManager.getInstance(context).getSubscriptionInfo(subId);
        // TextUtils.isEmpty treats both null and "" as empty, so either one makes this obtainer
        // throw and lets a caller move on to another source.
        if (TextUtils.isEmpty(info.line1Number)) {
            throw new PhoneNumberObtainException("empty line1number for subId=" + subId);
        }

        PhoneLog.info(LOG_TAG, "get plain phone number from line1number succeed");
        return new PlainPhoneNumber(subId, info.line1Number);
    }
}
