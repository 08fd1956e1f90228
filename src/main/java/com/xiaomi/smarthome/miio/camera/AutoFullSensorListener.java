package com.xiaomi.smarthome.miio.camera;

import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.Sensor;

/**
 * Reads gravity to tell whether the phone is held sideways: mAutoFull is set while the x-axis
 * carries most of gravity, so the screen can turn full when the user turns the phone.
 */
class AutoFullSensorListener implements SensorEventListener {
    static final float SIDEWAYS = 7f;
    final VideoView videoView;

    AutoFullSensorListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        videoView.mAutoFull = Math.abs(x) > SIDEWAYS && Math.abs(x) > Math.abs(y);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
