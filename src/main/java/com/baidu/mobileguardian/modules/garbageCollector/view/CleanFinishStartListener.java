package com.baidu.mobileguardian.modules.garbageCollector.view;

import android.view.View;

/**
 * Stops the cleaning circle as the clean result comes in.
 */
class CleanFinishStartListener implements Runnable {
    final GarbageMain main;

    CleanFinishStartListener(GarbageMain main) {
        this.main = main;
    }

    @Override
    public void run() {
        main.mCircleQuickly.cancel();
        main.mResultPanelHolder.circleView.setVisibility(View.GONE);
    }
}
