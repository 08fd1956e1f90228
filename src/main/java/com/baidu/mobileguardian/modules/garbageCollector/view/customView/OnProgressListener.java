/*
 * Receives integer progress values that WaveThread computes on its own thread.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view.customView;

public interface OnProgressListener {
    void onProgress(int progress);
}
