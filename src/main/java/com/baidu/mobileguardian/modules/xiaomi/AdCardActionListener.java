/*
 * Ties an ad card on the scan result page to stats: when the card signals its action is done, its
 * view code and app id are reported through reportRiskIgnored.
 */
package com.baidu.mobileguardian.modules.xiaomi;

import com.baidu.mobileguardian.modules.antivirus.helper.util.ScanStats;
import com.baidu.mobileguardian.modules.recommend.view.ActionListener;
import com.baidu.mobileguardian.modules.recommend.view.AdCardView;

class AdCardActionListener implements ActionListener {
    final XiaomiSafeScanActivity activity;
    final AdCardView adCard;

    AdCardActionListener(XiaomiSafeScanActivity activity, AdCardView adCard) {
        this.activity = activity;
        this.adCard = adCard;
    }

    @Override
    public void onActionDone() {
        ScanStats.reportRiskIgnored(adCard.getAdCardViewCode(),
                adCard.getAdCardAppId());
    }
}
