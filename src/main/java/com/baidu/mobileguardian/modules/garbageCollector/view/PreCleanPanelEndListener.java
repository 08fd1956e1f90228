package com.baidu.mobileguardian.modules.garbageCollector.view;

import android.view.View;

/**
 * Hides the trash list once the result panel has grown over it.
 */
class PreCleanPanelEndListener implements Runnable {
    final GarbageMain main;

    PreCleanPanelEndListener(GarbageMain main) {
        this.main = main;
    }

    @Override
    public void run() {
        main.mListLayout.setVisibility(View.GONE);
    }
}
