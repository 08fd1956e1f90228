package com.xiaomi.onetrack.task;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs the uploads: at once on request, and every period while started.
 */
public class ServiceHolder {
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "onetrack-upload");
        t.setDaemon(true);
        return t;
    });
    private ScheduledFuture<?> periodic;

    /** Uploads the queued events now, on the upload thread. */
    public void dispatchNow() {
        executor.execute(new DispatchTask(this));
    }

    public synchronized void start(long periodMillis) {
        if (periodic == null) {
            periodic = executor.scheduleWithFixedDelay(new DispatchTask(this), periodMillis, periodMillis, TimeUnit.MILLISECONDS);
        }
    }

    public synchronized void stop() {
        if (periodic != null) {
            periodic.cancel(false);
            periodic = null;
        }
    }
}
