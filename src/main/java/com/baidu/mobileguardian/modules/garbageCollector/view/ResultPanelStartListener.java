package com.baidu.mobileguardian.modules.garbageCollector.view;

/**
 * Switches to the trash list and lifts the card.
 */
class ResultPanelStartListener implements Runnable {
    final GarbageMain main;

    ResultPanelStartListener(GarbageMain main) {
        this.main = main;
    }

    @Override
    public void run() {
        new ResultPanelLayoutTask(main).run();
        new CardRiseAnimTask(main).run();
    }
}
