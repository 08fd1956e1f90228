package com.baidu.mobileguardian.modules.garbageCollector.view;

/**
 * Marks the clean result while the card icon goes.
 */
class BrainHideStartListener implements Runnable {
    final GarbageMain main;

    BrainHideStartListener(GarbageMain main) {
        this.main = main;
    }

    @Override
    public void run() {
        main.mResultPanelHolder.updateState(GarbageMain.CLEAN_RESULT_WITH_INFO);
    }
}
