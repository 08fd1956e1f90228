/*
 * Swaps the scan view for the result list. It hides the info panel, progress area and clean button
 * and shows the list. It then stretches the card layout to the display height and shifts both card
 * halves up by half the added height.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view;

import android.view.View;
import android.view.ViewGroup;

class ResultPanelLayoutTask implements Runnable {
    final GarbageMain main;

    ResultPanelLayoutTask(GarbageMain main) {
        this.main = main;
    }

    @Override
    public void run() {
        main.mInfoPanel.setVisibility(View.GONE);
        main.mResultPanelHolder.progressArea.setVisibility(View.GONE);
        main.mListLayout.setVisibility(View.VISIBLE);
        main.mScanList.setVisibility(View.VISIBLE);
        main.mCleanBtn.setVisibility(View.GONE);
        // 布局拉伸到屏幕高度，卡片文字向上平移高度差的一半
        ViewGroup.LayoutParams layoutParams = main.mResultPanelHolder.cardLayout.getLayoutParams();
        // Measured before the height is overwritten below; for a 600-pixel layout on a 1920-pixel
        // display, step is 1320 and each half moves to -660.
        int step = main.manager.getDefaultDisplay().getHeight() - layoutParams.height;
        layoutParams.height = main.manager.getDefaultDisplay().getHeight();
        main.mResultPanelHolder.cardLayout.setLayoutParams(layoutParams);

        main.mResultPanelHolder.cardTop.
                setTranslationY(-1*step/2);
        main.mResultPanelHolder.cardBottom.
                setTranslationY(-1*step/2);
    }
}
