/*
 * Decodes compressed audio with a platform MediaCodec and plays the PCM through an AudioTrack.
 * configure builds and starts both, decode queues one input chunk and then drains every output
 * buffer that is ready within the timeout, and release stops and frees them. The older
 * buffer-array API is used, so the cached output array must be refreshed when the codec reports
 * INFO_OUTPUT_BUFFERS_CHANGED. A failed configure leaves decoder null, which makes decode a no-op.
 */
package com.xiaomi.smarthome.miio.camera;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AndroidAudioDecoder implements IAudioDecoder {
    static final String TAG = "AndroidH264Decoder";
    /**
     * Dequeue timeout in microseconds, so each wait lasts at most 1 ms and decode never blocks for
     * long.
     */
    static final long kTimeOutUs = 1000;

    private MediaCodec decoder;
    ByteBuffer[] codecInputBuffers;
    ByteBuffer[] codecOutputBuffers;
    /**
     * Reused for every output dequeue; it holds the size and flags of the latest buffer.
     */
    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

    AudioTrack audioTrack;

    @Override
    public void configure(String mime, int sampleRate, int channel) {
        release();

        // Initialize the decoder
        try {
            // mediacodec
            decoder = MediaCodec.createDecoderByType(mime);
            MediaFormat mediaFormat = MediaFormat.createAudioFormat(mime, sampleRate, channel);
            decoder.configure(mediaFormat, null, null, 0);
            decoder.start();
            codecInputBuffers = decoder.getInputBuffers();
            codecOutputBuffers = decoder.getOutputBuffers();

            // audiotrack
            int channelConfiguration = AudioFormat.CHANNEL_OUT_MONO;
            // One channel plays mono and any other count plays stereo; for example, 2 gives
            // stereo.
            if (channel != 1) {
                channelConfiguration = AudioFormat.CHANNEL_OUT_STEREO;
            }
            int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfiguration, AudioFormat.ENCODING_PCM_16BIT);
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfiguration, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
            audioTrack.play();
        } catch (Exception e) {
            Log.e(TAG, "configure failed", e);
            // Both objects are freed and nulled here, so a partial setup never leaves a started
            // codec without a track.
            if (audioTrack != null) {
                audioTrack.release();
                audioTrack = null;
            }
            if (decoder != null) {
                decoder.release();
                decoder = null;
            }
        }
    }

    /**
     * Walks the platform codec list and skips decoders. Returns the name of the first encoder
     * whose supported types match mime ignoring case, or null if none does.
     */
    private String selectEncoder(String mime) {
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

            if (!codecInfo.isEncoder()) {
                continue;
            }

            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(mime)) {
                    return codecInfo.getName();
                }
            }
        }
        return null;
    }

    @Override
    public void decode(byte[] buffer, int offset, int len, long timestamp) {
        if(decoder == null) {
            return;
        }

        // With len 0 no input is queued, but pending output is still drained below.
        if (len > 0) {
            int inputBufferIndex = decoder.dequeueInputBuffer(kTimeOutUs);
            // A negative index means no input buffer freed up within the timeout, and this chunk
            // is dropped.
            if (inputBufferIndex >= 0) {
                // clear is called through Buffer so the call stays binary-compatible on runtimes
                // whose ByteBuffer lacks its own clear override.
                ByteBuffer byteBuffer = codecInputBuffers[inputBufferIndex];
                ((Buffer) byteBuffer).clear();
                byteBuffer.put(buffer, offset, len);
                decoder.queueInputBuffer(inputBufferIndex, 0, len, timestamp, 0);
            }
        }


        int outputBufferIndex = decoder.dequeueOutputBuffer(info, kTimeOutUs);
        // The loop ends on any negative status: try again later, buffers changed or format
        // changed. Output still pending is picked up on the next call.
        while (outputBufferIndex >= 0) {
            byte[] outData = new byte[info.size];
            ByteBuffer outputBuffer = codecOutputBuffers[outputBufferIndex];
            outputBuffer.get(outData);
            ((Buffer) outputBuffer).clear();

            if(outData.length > 0) {
                audioTrack.write(outData, 0, outData.length);
            }

            decoder.releaseOutputBuffer(outputBufferIndex, false);
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                Log.d(TAG, "saw output EOS.");
            }
            outputBufferIndex = decoder.dequeueOutputBuffer(info, kTimeOutUs);
        }

        // Without this refresh, later indexes would address the stale array.
        if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            codecOutputBuffers = decoder.getOutputBuffers();
            Log.d(TAG, "output buffers have changed.");
        } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            Log.d(TAG, "output format has changed to " + decoder.getOutputFormat());
        }
    }

    @Override
    public void release() {
        if(audioTrack != null) {
            audioTrack.flush();
            audioTrack.release();
            audioTrack = null;
        }

        if (decoder != null) {
            decoder.stop();
            decoder.release();
            decoder = null;
        }
    }
}
