/*
 * Shows the result text under the card. The result info takes the upper card's current vertical
 * offset, the description sits mResultDescMarginTop below that, and the clean button becomes
 * visible. Because it reads cardTop's translation, where the text lands depends on where the card
 * has already moved.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view;

import android.view.View;

class ResultPanelShowTask implements Runnable {
    final GarbageMain main;

    ResultPanelShowTask(GarbageMain main) {
        this.main = main;
    }

    @Override
    public void run() {
        main.mResultPanelHolder.resultInfo.
                setVisibility(View.VISIBLE);
        main.mResultPanelHolder.resultInfo.
                setTranslationY(main.mResultPanelHolder.cardTop.
                        getTranslationY());
        main.mResultPanelHolder.resultDesc.setVisibility(View.VISIBLE);

        main.mResultPanelHolder.resultDesc.
                setTranslationY(main.mResultPanelHolder.cardTop.
                        getTranslationY() + main.mResultDescMarginTop);

        main.mCleanBtn.setVisibility(View.VISIBLE);
    }
}
