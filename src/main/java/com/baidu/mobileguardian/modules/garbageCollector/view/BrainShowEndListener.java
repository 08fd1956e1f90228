/*
 * Run when the card icon animation ends; it only writes a log line under the GarbageMain tag and
 * changes no screen state.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view;

import com.baidu.mobileguardian.common.utils.LogUtils;

/**
 * Logs that the card icon is shown.
 */
class BrainShowEndListener implements Runnable {
    final GarbageMain main;

    BrainShowEndListener(GarbageMain main) {
        this.main = main;
    }

    @Override
    public void run() {
        LogUtils.log("GarbageMain", "brain icon shown");
    }
}
