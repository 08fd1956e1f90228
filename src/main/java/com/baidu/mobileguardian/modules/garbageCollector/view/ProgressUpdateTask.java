/*
 * Passes a scan progress fraction to the loading wave, capped at 1.0; a progress of 1.3 is sent as
 * 1.0, while 0.42 is sent as 0.42f.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view;

class ProgressUpdateTask implements Runnable {
    final GarbageMain main;
    final double progress;

    ProgressUpdateTask(GarbageMain main, double progress) {
        this.main = main;
        this.progress = progress;
    }

    @Override
    public void run() {
        main.mLoadingWave.updateProgress(progress>1?1.0f:(float)progress);
    }
}
