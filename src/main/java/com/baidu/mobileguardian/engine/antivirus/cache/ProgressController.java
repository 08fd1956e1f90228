package com.baidu.mobileguardian.engine.antivirus.cache;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Moves a scan's shown progress from 0 to 1000 in steps, never past what the target allows
 * (getTotal), at the target's pace (getSpeed). It stops by itself at 1000.
 */
public class ProgressController {
    public static final int MAX = 1000;
    private static final long TICK_MS = 50;

    private final ProgressTarget target;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(run -> {
        Thread thread = new Thread(run, "AV_PROGRESS");
        thread.setDaemon(true);
        return thread;
    });
    private ScheduledFuture<?> ticking;
    private volatile int progress;
    private int step;

    public ProgressController(ProgressTarget target) {
        this.target = target;
    }

    public synchronized void start(int step) {
        this.step = Math.max(1, step);
        if (ticking == null) {
            ticking = timer.scheduleAtFixedRate(this::tick, TICK_MS, TICK_MS, TimeUnit.MILLISECONDS);
        }
    }

    public synchronized void stop() {
        if (ticking != null) {
            ticking.cancel(false);
            ticking = null;
        }
        timer.shutdown();
    }

    public int getProgress() {
        return progress;
    }

    private void tick() {
        int limit = Math.min(MAX, target.getTotal());
        if (progress >= limit) {
            if (progress >= MAX) {
                stop();
            }
            return;
        }
        int delta = Math.max(1, (int) Math.round(step * target.getSpeed()));
        // keep to whole steps so that per-item progress values are met exactly
        int next = Math.min(limit, (progress / step + Math.max(1, delta / step)) * step);
        progress = Math.max(next, progress + 1);
        target.setProgress(progress);
    }
}
