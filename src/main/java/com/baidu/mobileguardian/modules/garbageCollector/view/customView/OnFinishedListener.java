/*
 * Callback with one no-argument method; WaveThread calls it, then stops looping.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view.customView;

/**
 * 当加载到100%的时候回调此接口
 */
public interface OnFinishedListener {
    void onFinished();
}
