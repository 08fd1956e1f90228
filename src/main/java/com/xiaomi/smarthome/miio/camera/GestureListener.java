package com.xiaomi.smarthome.miio.camera;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A single tap goes to the screen's callback (which shows or hides its controls); a double tap
 * zooms to 2x, or back to 1x when already zoomed.
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final VideoView videoView;

    GestureListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (videoView.mIVideoViewCallback != null) {
            videoView.mIVideoViewCallback.onSingleClick();
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        float scale = videoView.mScale > 1f ? 1f : 2f;
        videoView.mScale = scale;
        videoView.mSurfaceWidth = (int) (videoView.mSurfaceWidthBase * scale);
        videoView.mSurfaceHeight = (int) (videoView.mSurfaceHeightBase * scale);
        videoView.relayout();
        return true;
    }
}
