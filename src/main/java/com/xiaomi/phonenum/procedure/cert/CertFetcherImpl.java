/*
 * Fetches an account certification for a subscription by delegating to the shared
 * CertificationClient with the app id and key given at construction. It turns that client's phone
 * and I/O failures into one checked exception type.
 */
package com.xiaomi.phonenum.procedure.cert;

import android.content.Context;

import com.xiaomi.phonenum.data.AccountCertification;
import com.xiaomi.phonenum.obtain.CertificationClient;
import com.xiaomi.phonenum.obtain.PhoneException;

import java.io.IOException;

public class CertFetcherImpl implements CertFetcher {
    private final String appId;
    private final String appKey;

    public CertFetcherImpl(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    @Override
    public AccountCertification fetch(Context context, int subId) throws AccountCertificationFetchException {
        // Both failure kinds are wrapped with the original exception as cause, so callers only
        // need to catch AccountCertificationFetchException.
        try {
            return CertificationClient.getInstance(context).obtainCertification(subId, appId, appKey);
        } catch (PhoneException e) {
            throw new AccountCertificationFetchException(e);
        } catch (IOException e) {
            throw new AccountCertificationFetchException(e);
        }
    }
}
