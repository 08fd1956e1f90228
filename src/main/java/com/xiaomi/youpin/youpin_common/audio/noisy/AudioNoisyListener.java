/*
 * Callback for the audio-becoming-noisy broadcast, plus a do-nothing EMPTY instance.
 */
package com.xiaomi.youpin.youpin_common.audio.noisy;

public interface AudioNoisyListener {
    void onAudioBecomingNoisy();

    AudioNoisyListener EMPTY = new AudioNoisyListener() {
        @Override
        public void onAudioBecomingNoisy() {
        }
    };

}
