/*
 * Records mono 16-bit PCM from the microphone and encodes it to AAC. configure opens the native
 * encoder and starts an AudioRecord sized to one encoder input frame. Each encode call reads one
 * frame, records its peak sample and returns the AAC bytes, and release stops recording and closes
 * the encoder.
 */
package com.xiaomi.smarthome.miio.camera;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.sinaapp.bashell.AacEncoder;

public class AACAudioEncoder implements IAudioEncoder {

    static final String TAG = "AACAudioEncoder";

    private AudioRecord recordInstance;
    private int bufferSize;
    private byte[] tempBuffer;

    private AacEncoder aacEncoder;
    private int hAac;

    int mMaxAmplitude;
    int mAmplitudePeriod;

    @Override
    synchronized public void configure(String mime, int samplerate, int chanel) {
        // Only the first call sets things up; later calls return at once while a recorder exists.
        if (recordInstance == null) {
            aacEncoder = new AacEncoder();
            hAac = aacEncoder.AACEncoderOpen(samplerate, 1);
            // Bytes per encoder input frame at 16 bits per sample; for example, 1024 samples give
            // 2048 bytes.
            bufferSize = aacEncoder.inputSamples * 16 / 8;
            tempBuffer = new byte[bufferSize];
            recordInstance = new AudioRecord(MediaRecorder.AudioSource.MIC, samplerate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            try {
                recordInstance.startRecording();
            } catch (Exception e) {
                e.printStackTrace();
                // If recording cannot start, everything is torn down, so encode returns null.
                recordInstance.release();
                recordInstance = null;
                release();
            }
            mMaxAmplitude = 0;
        }
    }

    @Override
    public int getMaxAmplitude() {
        return mMaxAmplitude;
    }

    @Override
    public byte[] encode() {
        byte[] output = null;
        if (recordInstance != null) {
            int counter = recordInstance.read(tempBuffer, 0, bufferSize);
            mMaxAmplitude = 0;
            long ms = System.currentTimeMillis();
            for (int i = 0; i < counter; i += 2) {
                // Samples are little-endian, so bytes 0x34 then 0x12 form 0x1234. Only the largest
                // signed value is kept, so a block of only negative samples leaves the peak at 0.
                short a = (short) ((tempBuffer[i] & 0xff) | ((tempBuffer[i + 1] & 0xff) << 8));
                if (mMaxAmplitude < a) {
                    mMaxAmplitude = a;
                }
            }
            Log.d(TAG, "mMaxAmplitude:" + mMaxAmplitude +
                    " time:" + (System.currentTimeMillis() - ms));
            // A read of zero or an error code skips encoding and returns null.
            if (counter > 0) {
                output = aacEncoder.AACEncoderEncode(hAac, tempBuffer, counter);
                Log.i("faac", "ret:" + output.length);
            }
        }
        return output;
    }

    @Override
    synchronized public void release() {
        if (recordInstance != null) {
            recordInstance.stop();
            recordInstance.release();
            recordInstance = null;
        }
        tempBuffer = null;
        if (aacEncoder != null) {
            aacEncoder.AACEncoderClose(hAac);
            aacEncoder = null;
        }
    }
}
