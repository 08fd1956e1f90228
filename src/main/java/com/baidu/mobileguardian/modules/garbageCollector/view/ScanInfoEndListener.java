package com.baidu.mobileguardian.modules.garbageCollector.view;

/**
 * Logs the end of the size move.
 */
class ScanInfoEndListener implements Runnable {
    final GarbageMain main;

    ScanInfoEndListener(GarbageMain main) {
        this.main = main;
    }

    @Override
    public void run() {
        new MoveAnimEndLogTask(main).run();
    }
}
