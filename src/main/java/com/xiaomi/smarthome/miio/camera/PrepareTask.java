package com.xiaomi.smarthome.miio.camera;

/**
 * Runs on the main thread when the player starts preparing: the loading view shows with no
 * progress yet, and the screen's callback hears the prepare result.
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
        videoView.showStartProgress(0);
        if (videoView.mIVideoViewCallback != null) {
            videoView.mIVideoViewCallback.onPrepare(action);
        }
    }
}
