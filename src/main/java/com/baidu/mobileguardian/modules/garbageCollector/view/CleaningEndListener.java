package com.baidu.mobileguardian.modules.garbageCollector.view;

/**
 * Once the clean transition is over, runs the cleaning screen (white balls, reports).
 */
class CleaningEndListener implements Runnable {
    final GarbageMain main;

    CleaningEndListener(GarbageMain main) {
        this.main = main;
    }

    @Override
    public void run() {
        new ScreenRestoreTask(main).run();
    }
}
