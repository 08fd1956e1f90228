/*
 * Plays AAC audio. configure opens a 16-bit PCM AudioTrack and the native DecodeAAC decoder,
 * decode turns each AAC chunk into PCM and writes it to the track, and release closes both. All
 * three methods are synchronized, so release cannot clear the track or the buffer while decode is
 * writing.
 */
package com.xiaomi.smarthome.miio.camera;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.aac.utils.DecodeAAC;

public class AACAudioDecoder implements IAudioDecoder {
    static final String TAG = "AACAudioDecoder";
    volatile AudioTrack audioTrack;
    int gap = 150;
    private byte[] audioProcessOutBuffer = new byte[10000];
    private byte[] buffer = new byte[10000];
    byte[] audioPcmBuffer;

    @Override
    synchronized public void configure(String mime, int sampleRate, int chanel) {
        // Releasing first lets configure be called again without leaking the previous track or the
        // previous decoder session.
        release();
        int channelConfiguration = AudioFormat.CHANNEL_OUT_MONO;
        if (chanel != 1) {
            channelConfiguration = AudioFormat.CHANNEL_OUT_STEREO;
        }
        char pcmBit = 2;
        int minBufferSize = AudioTrack.getMinBufferSize(sampleRate * pcmBit, channelConfiguration
                , AudioFormat.ENCODING_PCM_16BIT);
        try {
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate * pcmBit, channelConfiguration, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
            this.audioTrack.setStereoVolume(AudioTrack.getMaxVolume(), AudioTrack.getMaxVolume());
            audioTrack.play();
            audioPcmBuffer = new byte[10240];
        } catch (Exception e) {
            Log.e(TAG, "configure", e);
            // With no track, decode does nothing, though the native decoder is still opened below.
            audioTrack = null;
        }
        DecodeAAC.nOpen();
    }

    @Override
    synchronized public void decode(byte[] buffer, int offset, int len, long timestamp) {
        if (audioTrack != null) {
            int inputSize = len;

            // decode to pcm
            int decodeBytes = DecodeAAC.nDecode(buffer, inputSize, audioPcmBuffer);

            // Only a positive result from nDecode is written, as that many bytes from the start of
            // audioPcmBuffer, which holds 10240 bytes.
            if (decodeBytes > 0) {
                audioTrack.write(audioPcmBuffer, 0, decodeBytes);
            }
        }
    }

    @Override
    synchronized public void release() {
        if (audioTrack != null) {
            audioTrack.flush();
            audioTrack.release();
            audioTrack = null;
        }
        audioPcmBuffer = null;
        DecodeAAC.nClose();
    }
}
