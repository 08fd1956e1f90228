// Stands in for com.unionpay.UPPayAssistEx of the UnionPay payment plug-in (served by no
// registry). There is no payment plug-in or server here: startPay opens nothing and answers that
// the plug-in is missing, so no order is ever paid.
package com.unionpay;

import android.content.Context;
import android.util.Log;

public class UPPayAssistEx {
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;

    private UPPayAssistEx() {
    }

    /** Always PLUGIN_NOT_FOUND: the order stays unpaid. */
    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        Log.i("UPPayAssistEx", "no payment plug-in: order left unpaid (mode " + mode + ")");
        return PLUGIN_NOT_FOUND;
    }
}
