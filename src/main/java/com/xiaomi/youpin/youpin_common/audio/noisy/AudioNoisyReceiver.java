/*
 * Registers itself with the application context for the system audio-becoming-noisy broadcast and
 * passes each matching intent to the current listener. startListening stores the listener and
 * registers. stopListening puts back the no-op EMPTY listener and unregisters.
 */
package com.xiaomi.youpin.youpin_common.audio.noisy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

public class AudioNoisyReceiver extends BroadcastReceiver {

    private final Context  appContext;

    private AudioNoisyListener listener = AudioNoisyListener.EMPTY;

    public AudioNoisyReceiver(Context context) {
        // Keeping the application context means the receiver does not hold the caller's component,
        // and it registers and unregisters through the same context.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            // The listener is never null while it holds EMPTY or the value given to
            // startListening.
            listener.onAudioBecomingNoisy();
        }
    }

    public void startListening(AudioNoisyListener listener) {
        this.listener = listener;
        final IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        appContext.registerReceiver(this, intentFilter);
    }

    public void stopListening() {
        listener = AudioNoisyListener.EMPTY;
        try {
            // Android throws IllegalArgumentException when the receiver is not registered; the
            // exception is swallowed so stopListening can run without a prior start.
            appContext.unregisterReceiver(this);
        } catch (Exception e) {
        }
    }
}
