/*
 * Takes a trust or untrust request for a risk off the calling thread by posting a TrustRiskTask to
 * the shared background pool.
 */
package com.baidu.mobileguardian.modules.antivirus.presenter;

import android.content.Context;

import com.baidu.mobileguardian.common.threadpool.ThreadPoolManager;
import com.baidu.mobileguardian.engine.antivirus.scan.Risk;

public class RiskTrustHelper {
    public static void postTrustChange(Context context, Risk r, boolean isTrust){
        ThreadPoolManager.getInstance().postBkg(new TrustRiskTask(context, r, isTrust));
    }
}
