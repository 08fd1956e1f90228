/*
 * Keeps at most one polling runner on a main-looper handler; start posts its first run after 10
 * seconds, and stop cancels it and removes any pending post.
 */
package com.xiaomi.router.file;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

class VolumePresenter$RouterVolumeListLoop {
    final VolumePresenter presenter;
    Handler handler;
    VolumePresenter$RouterVolumeListLoop$LoopRunner runner;

    VolumePresenter$RouterVolumeListLoop(VolumePresenter presenter) {
        this.presenter = presenter;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void start() {
        // Does nothing while a runner exists, even one whose chain ended on a hidden view, so stop
        // must run before polling can restart.
        if (runner == null) {
            Log.d("VolumePresenter", "start volume loop");
            runner = new VolumePresenter$RouterVolumeListLoop$LoopRunner(this);
            this.handler.postDelayed(this.runner, 10000L);
        }

    }

    public void stop() {
        Log.d("VolumePresenter", "stop volume loop");
        if (runner != null) {
            runner.cancel();
            this.handler.removeCallbacks(this.runner);
            runner = null;
        }

    }
}
