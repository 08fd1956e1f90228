package com.xiaomi.smarthome.miio.camera;

/**
 * Runs on the main thread at each step of the player's start (action is its progress, 0 to 100):
 * the loading view shows that progress, and the screen's callback hears it.
 */
class PrepareTask implements Runnable {
    final VideoView videoView;
    final int action;

    PrepareTask(VideoView videoView, int action) {
        this.videoView = videoView;
        this.action = action;
    }

    @Override
    public void run() {
        videoView.mIsPlayPreparing = true;
        videoView.mCameraClosedView.setVisibility(android.view.View.GONE);
        videoView.showStartProgress(action);
        if (videoView.mIVideoViewCallback != null) {
            videoView.mIVideoViewCallback.onPrepare(action);
        }
    }
}
