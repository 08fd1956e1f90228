package com.baidu.mobileguardian.modules.garbageCollector.view;

import android.view.View;

/**
 * Hides the clean button once it has slid out at the start of a clean.
 */
class PreCleanBtnEndListener implements Runnable {
    final GarbageMain main;

    PreCleanBtnEndListener(GarbageMain main) {
        this.main = main;
    }

    @Override
    public void run() {
        main.mCleanBtn.setVisibility(View.GONE);
    }
}
