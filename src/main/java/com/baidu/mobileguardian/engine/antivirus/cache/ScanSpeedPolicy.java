package com.baidu.mobileguardian.engine.antivirus.cache;

import android.content.Context;

import java.util.List;

/**
 * How far and how fast the shown progress of a scan may go in each phase: up to 300 while
 * preparing (phase 1), up to 900 while the cloud scans (phase 2), to 1000 once the result is in
 * (phase 4). The cloud phase's pace follows the number of apps sent.
 */
public class ScanSpeedPolicy {
    private final int scanType;
    private int phase;
    private double cloudSpeed = 1.0;

    public ScanSpeedPolicy() {
        this(0);
    }

    public ScanSpeedPolicy(int scanType) {
        this.scanType = scanType;
    }

    public synchronized void setStep(int phase, int progress) {
        this.phase = phase;
    }

    /**
     * Fewer apps make the cloud phase move faster: 1.0 at 50 apps, between 0.2 and 5.0.
     */
    public synchronized void updateCloudSpeed(Context context, List<String> paths) {
        int count = paths == null ? 0 : paths.size();
        cloudSpeed = count == 0 ? 5.0 : Math.max(0.2, Math.min(5.0, 50.0 / count));
    }

    public synchronized int getProgress() {
        if (phase >= 4) {
            return ProgressController.MAX;
        }
        if (phase >= 2) {
            return 900;
        }
        return phase >= 1 ? 300 : 0;
    }

    public synchronized double getSpeed() {
        if (phase >= 4) {
            return 10.0;
        }
        return phase >= 2 ? cloudSpeed : 1.0;
    }
}
