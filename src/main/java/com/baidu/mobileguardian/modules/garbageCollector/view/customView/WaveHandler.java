/*
 * Carries redraw requests from the wave thread to the looper this handler was created on; message
 * 1 invalidates the view.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view.customView;

import android.os.Handler;
import android.os.Message;

class WaveHandler extends Handler {

    final WaveLoadingView waveView;

    WaveHandler(WaveLoadingView waveView) {
        this.waveView = waveView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                waveView.invalidate();
                break;
        }
    }
}
