/*
 * When run, writes a single verbose log line under the GarbageMain tag, formatting the current
 * time in milliseconds into the message text.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view;

import com.baidu.mobileguardian.common.utils.GuardianLog;

class MoveAnimStartLogTask implements Runnable {
    final GarbageMain main;

    MoveAnimStartLogTask(GarbageMain main) {
        this.main = main;
    }

    @Override
    public void run() {
        GuardianLog.logVerbose("GarbageMain",
                String.format("\u6570\u5b57\u4e0b\u79fb\u52a8\u753b\u5f00\u59cb%d\uff0c\u8fdb\u5165\u7b49\u5f85",
                        System.currentTimeMillis()));
    }
}
