/*
 * Click handler for a row's uninstall button: it reports the risk's package to scan statistics,
 * then asks the install helper to remove that package using the application context.
 */
package com.baidu.mobileguardian.modules.xiaomi;

import android.view.View;

import com.baidu.mobileguardian.common.utils.AppInstallHelper;
import com.baidu.mobileguardian.common.utils.ApplicationUtils;
import com.baidu.mobileguardian.engine.antivirus.scan.Risk;
import com.baidu.mobileguardian.modules.antivirus.helper.util.ScanStats;

class UninstallClickListener implements View.OnClickListener {

    final RiskListAdapter adapter;
    final Risk risk;

    UninstallClickListener(RiskListAdapter adapter, Risk risk) {
        this.adapter = adapter;
        this.risk = risk;
    }

    @Override
    public void onClick(View v) {
        // The statistic is sent before the removal is requested, so it is recorded whether or not
        // the removal goes ahead.
        ScanStats.reportScanPair(risk.packageName, "");
        AppInstallHelper.removePackage(ApplicationUtils.getApplicationContext(),
                risk.packageName, true);
    }
}
