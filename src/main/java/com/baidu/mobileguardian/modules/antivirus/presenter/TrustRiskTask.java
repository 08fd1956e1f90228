/*
 * Background job that asks the scan manager to trust or untrust one risk and logs the package.
 * When the change succeeds, it sends the internal AV_TRUST_CHANGE broadcast carrying the trust
 * flag and the package name.
 */
package com.baidu.mobileguardian.modules.antivirus.presenter;

import android.content.Context;
import android.content.Intent;

import com.baidu.mobileguardian.common.intent.BroadcastUtils;
import com.baidu.mobileguardian.common.utils.ApplicationUtils;
import com.baidu.mobileguardian.common.utils.GuardianLog;
import com.baidu.mobileguardian.engine.antivirus.scan.Risk;
import com.baidu.mobileguardian.engine.antivirus.scan.ScanManager;

final class TrustRiskTask implements Runnable {
    final Context context;
    final Risk risk;
    final boolean trusted;

    TrustRiskTask(Context context, Risk risk, boolean trusted) {
        this.context = context;
        this.risk = risk;
        this.trusted = trusted;
    }

    public void run(){
        boolean success = ScanManager.getInstance(context).trustRisk(risk, trusted);
        GuardianLog.logDebug("IgnoreRisk", "trust risk "+risk.packageName);
        // Receivers hear of a change only when trustRisk returned true.
        if (success) {
            Intent mIntent = new Intent();
            mIntent.setAction("com.baidu.mobileguardian.action.AV_TRUST_CHANGE");
            mIntent.putExtra("istrust", trusted);
            mIntent.putExtra("pkgname", risk.packageName);
            // The broadcast uses the application context, not the stored context, which can be an
            // activity.
            BroadcastUtils.sendInternalBroadcast(ApplicationUtils.getApplicationContext(), mIntent);
        }
    }
}
