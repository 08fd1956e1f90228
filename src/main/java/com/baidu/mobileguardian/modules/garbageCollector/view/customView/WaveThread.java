/*
 * Animates a WaveLoadingView by changing its fields in a loop: each step advances the phase fai,
 * lowers the level k toward targetHeight with an eased speed, turns k into a percent progress,
 * asks the view's handler to redraw and sleeps ms milliseconds.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view.customView;


/** 绘制波浪的线程 */
 class WaveThread extends Thread {

    final WaveLoadingView waveView;

    public WaveThread(WaveLoadingView waveView, String name) {
        super(name);
        this.waveView = waveView;
    }

    @Override
    public void run() {
        // Loops until isRun is cleared, from outside or when progress reaches 100 while a finished
        // listener is set, or until a newer draw thread replaces this one.
        while (waveView.isRun && waveView.mDrawThread == this) {
            waveView.fai += 0.5;
            if (waveView.k > waveView.targetHeight) {
                // Speeds up by mAcceleration while more than 70 above the target, capped at 1.2,
                // and slows within 50 of it; between 50 and 70 the speed holds.
                if (waveView.k - waveView.targetHeight > 70) {
                    waveView.mSpeed += waveView.mAcceleration;
                    waveView.mSpeed = waveView.mSpeed > 1.2 ? 1.2f : waveView.mSpeed;
                } else if (waveView.k - waveView.targetHeight < 50) {
                    waveView.mSpeed -= waveView.mAcceleration;
                    waveView.mSpeed = waveView.mSpeed < waveView.mAcceleration ? 0.5f : waveView.mSpeed;
                }
                waveView.k -= waveView.mSpeed;
                // Progress is the share of baseBlank that k has dropped by, times 100, truncated
                // to int.
                waveView.progress = (int) ((waveView.baseBlank - waveView.k) / waveView.baseBlank * 100);
                if (waveView.mProgressListener != null) {
                    waveView.mProgressListener.onProgress(waveView.progress);
                }
            }

            // Once mRealProgress reaches 1, k also drops by a fifth of itself plus 0.5 each step,
            // so progress climbs to 100 whatever the target.
            if (waveView.mRealProgress >= 1) {
                waveView.k -= (waveView.k / 5 + 0.5);
                waveView.progress = (int) ((waveView.baseBlank - waveView.k) / waveView.baseBlank * 100);
                if (waveView.mProgressListener != null) {
                    waveView.mProgressListener.onProgress(waveView.progress);
                }
            }

            // Without a finished listener the loop keeps running past 100.
            if (waveView.progress >= 100 && waveView.listener != null) {
                waveView.listener.onFinished();
                waveView.isRun = false;
            }

            if (waveView.fai == 360) {
                waveView.fai = 0;
            }
            // Redraw goes through the handler because invalidate must run on the view's thread,
            // not this one.
            waveView.mHandler.sendEmptyMessage(1);
            try {
                Thread.sleep(waveView.ms);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
