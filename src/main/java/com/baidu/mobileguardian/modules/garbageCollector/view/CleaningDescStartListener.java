package com.baidu.mobileguardian.modules.garbageCollector.view;

/**
 * Shows the cleaning state of the result panel as its texts move away.
 */
class CleaningDescStartListener implements Runnable {
    final GarbageMain main;

    CleaningDescStartListener(GarbageMain main) {
        this.main = main;
    }

    @Override
    public void run() {
        main.mResultPanelHolder.updateState(GarbageMain.CLEANING);
    }
}
