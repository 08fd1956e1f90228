package com.xiaomi.smarthome.miio.camera;

import android.view.ScaleGestureDetector;

/**
 * Pinch zoom: scales the picture between 1x and MAX_SCALE around the current centre; panning is
 * held off while the pinch lasts.
 */
class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    static final float MAX_SCALE = 4f;
    final VideoView videoView;

    ScaleListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        videoView.mZooming = true;
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = videoView.mScale * detector.getScaleFactor();
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        videoView.mScale = scale;
        videoView.mSurfaceWidth = (int) (videoView.mSurfaceWidthBase * scale);
        videoView.mSurfaceHeight = (int) (videoView.mSurfaceHeightBase * scale);
        videoView.relayout();
        return true;
    }
}
