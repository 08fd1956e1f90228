/*
 * When run, writes a single verbose log line under the GarbageMain tag, with the current time in
 * milliseconds filled into the message.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view;

import com.baidu.mobileguardian.common.utils.GuardianLog;

class MoveAnimEndLogTask implements Runnable {
    final GarbageMain main;

    MoveAnimEndLogTask(GarbageMain main) {
        this.main = main;
    }

    @Override
    public void run() {
        GuardianLog.logVerbose("GarbageMain",
                String.format("\u6570\u5b57\u4e0b\u79fb\u52a8\u753b\u5b8c\u6210%d\uff0c\u8fdb\u5165\u7b49\u5f85",
                        System.currentTimeMillis()));
    }
}
