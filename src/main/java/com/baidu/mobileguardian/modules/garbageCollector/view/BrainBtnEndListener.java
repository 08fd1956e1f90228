package com.baidu.mobileguardian.modules.garbageCollector.view;

/**
 * Keeps the clean result with its cards.
 */
class BrainBtnEndListener implements Runnable {
    final GarbageMain main;

    BrainBtnEndListener(GarbageMain main) {
        this.main = main;
    }

    @Override
    public void run() {
        main.mManager.restartTimer();
    }
}
