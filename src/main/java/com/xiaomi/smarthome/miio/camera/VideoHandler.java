package com.xiaomi.smarthome.miio.camera;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The video view's main-thread messages: SURFACE_SIZE re-fits the surface to the video,
 * PLAY_VIDEO (sent on resume) starts showing the stream, INVALIDATE redraws (which wakes the draw
 * thread), ANIMATION steps a running animation by redrawing.
 */
class VideoHandler extends Handler {
    final VideoView videoView;

    VideoHandler(VideoView videoView) {
        super(Looper.getMainLooper());
        this.videoView = videoView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case VideoView.SURFACE_SIZE:
                videoView.changeSurfaceSize();
                break;
            case VideoView.PLAY_VIDEO:
                if (videoView.mIsResume) {
                    videoView.startPlay();
                }
                break;
            case VideoView.ANIMATION:
            case VideoView.INVALIDATE:
                videoView.invalidate();
                break;
            default:
                break;
        }
    }
}
