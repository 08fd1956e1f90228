/*
 * Run as the card-result button animation begins; it makes the result title visible so the cleaned
 * size shows above the cards.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view;

import android.view.View;

/**
 * Shows the cleaned size above the cards.
 */
class BrainBtnStartListener implements Runnable {
    final GarbageMain main;

    BrainBtnStartListener(GarbageMain main) {
        this.main = main;
    }

    @Override
    public void run() {
        main.mResultPanelHolder.resultTitleView.setVisibility(View.VISIBLE);
    }
}
