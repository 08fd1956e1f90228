/*
 * Registers an AudioNoisyReceiver with a listener that counts calls, then sends broadcasts through
 * the application context. Only the becoming-noisy action counts while listening, and after
 * stopping none do.
 */
package com.xiaomi.youpin.youpin_common.audio.noisy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioNoisyReceiverTest {
    /**
     * Calls to the listener's callback, kept in a field so the anonymous listener can change it.
     */
    int noisy;

    @Test
    public void headphonesUnpluggedReachTheListenerOnlyWhileListening() {
        Context context = RuntimeEnvironment.getApplication();
        AudioNoisyReceiver receiver = new AudioNoisyReceiver(context);
        receiver.startListening(new AudioNoisyListener() {
            @Override
            public void onAudioBecomingNoisy() {
                noisy++;
            }
        });
        context.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Robolectric delivers the broadcasts on the main looper, so it is run before the count is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, noisy);

        receiver.stopListening();
        receiver.stopListening(); // a second stop is harmless
        context.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, noisy);
    }
}
