/*
 * Row button handler in the trust list: it revokes trust for its risk by calling doOnIgnore with
 * false, then reports the package name to statistics.
 */
package com.baidu.mobileguardian.modules.antivirus.view;

import android.view.View;

import com.baidu.mobileguardian.engine.antivirus.scan.Risk;
import com.baidu.mobileguardian.modules.antivirus.helper.util.ScanStats;

class IgnoreClickListener implements View.OnClickListener {
    final TrustRiskAdapter adapter;
    final Risk risk;

    IgnoreClickListener(TrustRiskAdapter adapter, Risk risk) {
        this.adapter = adapter;
        this.risk = risk;
    }

    public void onClick(View v) {
        adapter.activity.doOnIgnore(risk, false);

        //信任列表--取消信任
        ScanStats.reportCleanCancel(risk.packageName);
    }
}
