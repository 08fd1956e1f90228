package com.baidu.mobileguardian.modules.garbageCollector.view;

/**
 * Logs the start of the size move.
 */
class ScanInfoStartListener implements Runnable {
    final GarbageMain main;

    ScanInfoStartListener(GarbageMain main) {
        this.main = main;
    }

    @Override
    public void run() {
        new MoveAnimStartLogTask(main).run();
    }
}
