/*
 * Contract for obtaining an account certification for the SIM subscription identified by a sub id.
 */
package com.xiaomi.phonenum.procedure.cert;

import android.content.Context;

import com.xiaomi.phonenum.data.AccountCertification;

public interface CertFetcher {
    AccountCertification fetch(Context context, int subId) throws AccountCertificationFetchException;
}
