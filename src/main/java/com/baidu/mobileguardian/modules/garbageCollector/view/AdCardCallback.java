/*
 * Action listener for an ad card: once the card's action is done, it reports a click with the
 * card's view code and app id through the garbage screen's controller.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view;

import com.baidu.mobileguardian.modules.recommend.view.ActionListener;
import com.baidu.mobileguardian.modules.recommend.view.AdCardView;

class AdCardCallback implements ActionListener {
    final GarbageMain main;
    final AdCardView adCard;

    AdCardCallback(GarbageMain main, AdCardView adCard) {
        this.main = main;
        this.adCard = adCard;
    }

    @Override
    public void onActionDone() {
        main.mManager.getController().reportAdClick(adCard.getAdCardViewCode(),
                adCard.getAdCardAppId());
    }
}
