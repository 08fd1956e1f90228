/*
 * Changes the trusted flag of every cached risk of one package, and saves back to RiskCache only
 * those risks whose flag actually changes; risks of other packages are left alone.
 */
package com.baidu.mobileguardian.modules.antivirus.helper.policy;

import android.content.Context;

import com.baidu.mobileguardian.engine.antivirus.cache.RiskCache;
import com.baidu.mobileguardian.engine.antivirus.scan.Risk;

/**
 * Sets whether the cached risks of a package are trusted.
 */
public class RiskTrustSetter {
    private final Context context;

    public RiskTrustSetter(Context context) {
        // Keeps the application context, so holding the setter does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public void markTrusted(String packageName, boolean trusted) {
        if (packageName == null) {
            return;
        }
        for (Risk risk : RiskCache.getRisks(context)) {
            if (packageName.equals(risk.packageName) && risk.trusted != trusted) {
                risk.setTrusted(trusted);
                RiskCache.saveRisk(context, risk);
            }
        }
    }
}
