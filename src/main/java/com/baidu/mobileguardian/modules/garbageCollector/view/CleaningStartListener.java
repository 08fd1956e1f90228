package com.baidu.mobileguardian.modules.garbageCollector.view;

/**
 * Starts the quick turn of the circle as the clean begins.
 */
class CleaningStartListener implements Runnable {
    final GarbageMain main;

    CleaningStartListener(GarbageMain main) {
        this.main = main;
    }

    @Override
    public void run() {
        main.mCircleQuickly.start();
    }
}
