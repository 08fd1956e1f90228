package com.baidu.mobileguardian.modules.garbageCollector.view;

/**
 * Shows the result texts and the clean button.
 */
class ScanBtnStartListener implements Runnable {
    final GarbageMain main;

    ScanBtnStartListener(GarbageMain main) {
        this.main = main;
    }

    @Override
    public void run() {
        new ResultPanelShowTask(main).run();
    }
}
