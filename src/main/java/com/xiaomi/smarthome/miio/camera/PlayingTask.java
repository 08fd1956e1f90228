package com.xiaomi.smarthome.miio.camera;

/** Runs on the main thread at the first frame: hides the loading view and tells the screen. */
class PlayingTask implements Runnable {
    final VideoView videoView;

    PlayingTask(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void run() {
        videoView.hiddenStartProgress();
        if (videoView.mIVideoViewCallback != null) {
            videoView.mIVideoViewCallback.onPlaying();
        }
    }
}
