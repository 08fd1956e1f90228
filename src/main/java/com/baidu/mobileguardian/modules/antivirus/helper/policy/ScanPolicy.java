package com.baidu.mobileguardian.modules.antivirus.helper.policy;

import android.content.Context;

import com.baidu.mobileguardian.R;
import com.baidu.mobileguardian.common.sharedprefs.SharedPrefsManager;
import com.baidu.mobileguardian.engine.antivirus.scan.Risk;
import com.baidu.security.scansdk.localscan.LocalScanEngineConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * Antivirus policy: how often a finished scan may notify, and how a risk is described.
 */
public class ScanPolicy {
    static final String PREFS = "antivirus_config";
    static final String KEY_NOTIFY_INTERVAL = "notify_interval_ms";
    static final long DEFAULT_INTERVAL = 24L * 60 * 60 * 1000;

    private static final int[] TAGS = {
            R.string.security_sdk_risk_privacy, R.string.security_sdk_risk_payment,
            R.string.security_sdk_risk_remote, R.string.security_sdk_risk_spread,
            R.string.security_sdk_risk_expense, R.string.security_sdk_risk_system,
            R.string.security_sdk_risk_fraud, R.string.security_sdk_risk_rogue,
    };

    public static long getPolicyIntervalMillis(Context context) {
        return SharedPrefsManager.getInstance().getLong(context, PREFS, KEY_NOTIFY_INTERVAL, DEFAULT_INTERVAL);
    }

    /**
     * One text per behaviour in the risk's flags (LocalScanEngineConstant.Risk order); a general
     * tag where it has none, so the list is never empty.
     */
    public static List<String> getBehaviorTags(Context context, Risk risk) {
        List<String> tags = new ArrayList<String>();
        int count = LocalScanEngineConstant.Risk.values().length;
        for (int i = 0; i < count && i < TAGS.length; i++) {
            if ((risk.riskFlags & (1 << i)) != 0) {
                tags.add(context.getString(TAGS[i]));
            }
        }
        if (tags.isEmpty()) {
            tags.add(context.getString(R.string.security_sdk_risk_general));
        }
        return tags;
    }
}
