package com.baidu.mobileguardian.modules.garbageCollector.view;

/**
 * Ends the scan once its progress views are gone.
 */
class ScanStartListener implements Runnable {
    final GarbageMain main;

    ScanStartListener(GarbageMain main) {
        this.main = main;
    }

    @Override
    public void run() {
        new ScanFinishedTask(main).run();
    }
}
