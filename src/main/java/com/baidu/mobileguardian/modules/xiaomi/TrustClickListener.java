/*
 * Click handler for a row's trust button: it reports the risk's package to scan statistics, then
 * reaches the activity's presenter through the adapter and hands it the bound Risk.
 */
package com.baidu.mobileguardian.modules.xiaomi;

import android.view.View;

import com.baidu.mobileguardian.engine.antivirus.scan.Risk;
import com.baidu.mobileguardian.modules.antivirus.helper.util.ScanStats;

class TrustClickListener implements View.OnClickListener {

    final RiskListAdapter adapter;
    final Risk risk;

    TrustClickListener(RiskListAdapter adapter, Risk risk) {
        this.adapter = adapter;
        this.risk = risk;
    }

    @Override
    public void onClick(View v) {
        ScanStats.reportScanPair(risk.packageName, "");
        adapter.activity.mAVPresenter.trustRisk(risk, true);
    }
}
