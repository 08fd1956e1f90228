/*
 * Scheduled task that, every 86400000 ms (one day), sends a START_EVENT intent to the service's
 * "schedule" sub-service and always reports success without checking the event's outcome.
 */
package cn.sybedor.android.service.impl;

import android.content.Intent;
import android.util.Log;

import cn.sybedor.android.service.KscService;

public class SyncContactScheduleTask implements IScheduleTask {
    private final static String LOG_TAG = "SyncContactScheduleTask";

    @Override
    public long getIntervalAtMillis() {
        return 86400000L;
    }

    @Override
    public boolean execute(KscService service) {
        Log.d(LOG_TAG, "do SyncContactScheduleTask.");
        Intent event = new Intent();
        event.setAction("START_EVENT");
        service.sendEvent(service.getSubService("schedule"), event);
        return true;
    }
}
