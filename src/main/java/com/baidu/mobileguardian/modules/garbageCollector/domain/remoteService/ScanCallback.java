/*
 * Feeds scheduler output into the session: each line is parsed into the session's scanResult and
 * then dispatched as an event. The method is synchronized on this callback, so overlapping lines
 * are handled one at a time.
 */
package com.baidu.mobileguardian.modules.garbageCollector.domain.remoteService;

import com.baidu.mobileguardian.common.utils.GuardianLog;
import com.baidu.mobileguardian.engine.GarbageCollector.PartLineListener;

class ScanCallback implements PartLineListener {
    final GarbageCollectSession session;

    ScanCallback(GarbageCollectSession session) {
        this.session = session;
    }

    @Override
    public synchronized void onProgress(int type, String line) {
        if (session.scanResult != null) {
            try {
                session.scanResult.addLine(type, line);
                session.dispatchEvent(type);
            } catch (NumberFormatException e) {
                GuardianLog.logError("GarbageCollectSession", "Invalid int:" + line);
            }
        }
    }
}
