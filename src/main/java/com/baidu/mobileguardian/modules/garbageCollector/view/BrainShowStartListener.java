package com.baidu.mobileguardian.modules.garbageCollector.view;

/**
 * Stops the cleaning circle as the card view comes in.
 */
class BrainShowStartListener implements Runnable {
    final GarbageMain main;

    BrainShowStartListener(GarbageMain main) {
        this.main = main;
    }

    @Override
    public void run() {
        main.mCircleQuickly.cancel();
    }
}
