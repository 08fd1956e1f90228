package com.xiaomi.smarthome.miio.camera;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Follows the phone's orientation (azimuth, pitch, roll in degrees). While sensor scrolling is on,
 * turning the phone pans the zoomed picture by PIXELS_PER_DEGREE for each degree turned.
 */
class SensorListener implements SensorEventListener {
    static final float PIXELS_PER_DEGREE = 10f;
    final VideoView videoView;

    SensorListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        if (videoView.mIsSensorScroll) {
            float dx = videoView.mSensorScrollInterpolator.getInterpolation(Math.min(1f, Math.abs(x - videoView.mLastOrientationX) / 90f)) * 90f;
            int signX = x > videoView.mLastOrientationX ? -1 : 1;
            int dy = (int) ((y - videoView.mLastOrientationY) * PIXELS_PER_DEGREE);
            videoView.move((int) (signX * dx * PIXELS_PER_DEGREE), dy, false);
        }
        videoView.mLastOrientationX = x;
        videoView.mLastOrientationY = y;
        videoView.mLastOrientationZ = z;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
