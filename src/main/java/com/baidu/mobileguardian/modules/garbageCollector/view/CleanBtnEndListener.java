package com.baidu.mobileguardian.modules.garbageCollector.view;

/**
 * Puts the screen into the scan result state.
 */
class CleanBtnEndListener implements Runnable {
    final GarbageMain main;

    CleanBtnEndListener(GarbageMain main) {
        this.main = main;
    }

    @Override
    public void run() {
        main.changeStateToScanFinish();
    }
}
