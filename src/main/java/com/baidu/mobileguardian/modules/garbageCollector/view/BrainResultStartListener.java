package com.baidu.mobileguardian.modules.garbageCollector.view;

import android.view.View;

/**
 * Shows the list of cards as the result panel moves up.
 */
class BrainResultStartListener implements Runnable {
    final GarbageMain main;

    BrainResultStartListener(GarbageMain main) {
        this.main = main;
    }

    @Override
    public void run() {
        main.mBrainScroll.setVisibility(View.VISIBLE);
        main.mCleanList.setVisibility(View.VISIBLE);
    }
}
