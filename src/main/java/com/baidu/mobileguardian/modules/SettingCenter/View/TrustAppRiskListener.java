/*
 * Listens for antivirus risk reports and, for each one, posts a TrustAppSummaryUpdater to the
 * activity's UI thread, so the summary view is touched only there.
 */
package com.baidu.mobileguardian.modules.SettingCenter.View;

import com.baidu.mobileguardian.engine.antivirus.scan.Risk;
import com.baidu.mobileguardian.modules.antivirus.presenter.RiskChangeListener;

class TrustAppRiskListener extends RiskChangeListener {
    final SettingCenterActivity activity;

    TrustAppRiskListener(SettingCenterActivity _activity){
        activity = _activity;
    }
    @Override
    public void onRiskFound(Risk risk) {
        activity.runOnUiThread(new TrustAppSummaryUpdater(this));
    }

}
