// Stands in for com.xiaomi.phonenum.obtain.CertificationClient of the phone-number SDK (served by
// no registry), which asks the carrier's gateway to certify a SIM's number over the mobile
// network. There is no carrier gateway here: with no SIM in the slot, or in any case without the
// gateway, the answer is a PhoneException, which callers take as "no certification".
package com.xiaomi.phonenum.obtain;

import android.content.Context;
import android.telephony.SubscriptionManager;

import com.xiaomi.phonenum.data.AccountCertification;

import java.io.IOException;

public class CertificationClient {
    private final Context context;

    private CertificationClient(Context context) {
        this.context = context;
    }

    public static CertificationClient getInstance(Context context) {
        return new CertificationClient(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public AccountCertification obtainCertification(int subId, String appId, String appKey) throws PhoneException, IOException {
        if (appId == null || appKey == null) {
            throw new PhoneException("app id and key are required");
        }
        if (!SubscriptionManager.isValidSubscriptionId(subId)) {
            throw new PhoneException("no SIM for subId=" + subId);
        }
        throw new IOException("carrier certification gateway not reachable");
    }
}
