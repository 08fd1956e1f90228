/*
 * Run when the clean-finish animation ends: it switches the result panel to the result-only state,
 * then asks the manager to restart its timer.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view;

/**
 * Shows the clean result without cards.
 */
class CleanFinishEndListener implements Runnable {
    final GarbageMain main;

    CleanFinishEndListener(GarbageMain main) {
        this.main = main;
    }

    @Override
    public void run() {
        main.mResultPanelHolder.updateState(GarbageMain.CLEAN_RESULT_ONLY);
        main.mManager.restartTimer();
    }
}
