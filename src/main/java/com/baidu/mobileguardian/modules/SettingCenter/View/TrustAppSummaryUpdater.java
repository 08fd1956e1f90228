/*
 * Runs on the UI thread to recompute the settings screen's antivirus-trust summary, and skips the
 * update if that preference item is absent from the layout.
 */
package com.baidu.mobileguardian.modules.SettingCenter.View;

import com.baidu.mobileguardian.R;
import com.baidu.mobileguardian.common.view.BdPreferenceItem;

class TrustAppSummaryUpdater implements Runnable {
    final TrustAppRiskListener owner;

    TrustAppSummaryUpdater( TrustAppRiskListener owner){
        this.owner = owner;
    }
    public void run() {
        BdPreferenceItem pref = (BdPreferenceItem) owner.activity.findViewById(R.id.pref_av_white_list);
        if (pref != null) {
            owner.activity.setAVTrustAppSummary(pref);
        }
    }
}
