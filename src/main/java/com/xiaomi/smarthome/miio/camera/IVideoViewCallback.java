/*
 * Callbacks a video view uses to report preparation, taps, playback start and errors.
 */
package com.xiaomi.smarthome.miio.camera;

public interface IVideoViewCallback {
    public void onPrepare(int ret);
    public void onSingleClick();
    public void onPlaying();
    
    public void onError(int ret);
    public void onSendIOError(int errId, int avErr);
}
