package com.xiaomi.smarthome.miio.camera;

import com.xiaomi.router.R;

import android.view.View;

/**
 * Runs on the main thread when playing fails: the loading view gives way to the error view with
 * its retry button, showing the error code, and the screen's callback hears the error.
 */
class PlayErrorTask implements Runnable {
    final VideoView videoView;
    final int error;

    PlayErrorTask(VideoView videoView, int error) {
        this.videoView = videoView;
        this.error = error;
    }

    @Override
    public void run() {
        videoView.mIsPlayPreparing = false;
        videoView.mLoadingView.setVisibility(View.INVISIBLE);
        videoView.mErrorInfoView.setText(videoView.getContext().getString(R.string.camera_play_error, error));
        videoView.mErrorRetryView.setVisibility(View.VISIBLE);
        if (videoView.mIVideoViewCallback != null) {
            videoView.mIVideoViewCallback.onError(error);
        }
    }
}
