package com.xiaomi.smarthome.miio.camera;

import android.view.View;

/** The error view's retry button: hides the error and plays again. */
class RetryClickListener implements View.OnClickListener {
    final VideoView videoView;

    RetryClickListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View v) {
        videoView.mErrorRetryView.setVisibility(View.INVISIBLE);
        videoView.retry();
    }
}
