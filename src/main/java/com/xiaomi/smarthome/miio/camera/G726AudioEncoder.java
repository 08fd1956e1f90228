package com.xiaomi.smarthome.miio.camera;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.audio.handle.AudioProcOut;
import com.encoder.util.EncG726;

public class G726AudioEncoder implements IAudioEncoder {
	
	byte[] encodeBuffer;
	byte[] outProcessBuffer;
	long[] encodeBufferLen = new long[1];
	
	private AudioRecord recordInstance;
	private byte[] readAudioBuffer;
	private int bufferSize;
	/**
	 * Counts calls to encode. On every sixth call, starting with the first, the running peak is
	 * published to mMaxAmplitude and reset.
	 */
	int mComputeMaxAmplitude;
	int mAmplitudePeriod;
	int mRealMaxAmplitude;
	int mMaxAmplitude;
	
	static final String TAG="G726AudioEncoder";
	
	public synchronized void configure(String mime, int sampleRate, int bitrate) {
		if (recordInstance == null) {
			EncG726.g726_enc_state_create((byte)0, (byte)2);
			bufferSize = 640;

			readAudioBuffer = new byte[bufferSize];
			encodeBuffer = new byte[bufferSize];
			outProcessBuffer = new byte[bufferSize*2];
			recordInstance = new AudioRecord(MediaRecorder.AudioSource.MIC,
					sampleRate, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, 8192);
			try {
				recordInstance.startRecording();
			} catch (Exception e) {
				e.printStackTrace();
				// recordInstance is already null here, so release() skips stopping the recorder
				// and only clears the buffer and destroys the encoder state.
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
		byte[] audio = null;
		if (recordInstance != null) {
			int bufferReadResult = recordInstance.read(readAudioBuffer, 0, bufferSize);
			if(bufferReadResult > 0) {
			    // do amplitude
			    for (int i=0; i<bufferReadResult; i+=2) {
			        // Builds each signed 16-bit sample from a low byte and a high byte. Only
			        // positive values can raise the peak, since the peak starts at 0.
			        short s = (short)(readAudioBuffer[i]&0xFF | (readAudioBuffer[i+1]&0xFF)<<8);
			        if (mRealMaxAmplitude < s) {
			            mRealMaxAmplitude = s;
			        }
			    }
			    // Post-increment tests the old count, so counts 0, 6, 12 publish the peak.
			    if (mComputeMaxAmplitude++ % 6 == 0) {
			        mMaxAmplitude = mRealMaxAmplitude;
			        mRealMaxAmplitude = 0;
			    }
			    
			    int len = AudioProcOut.Process(readAudioBuffer, bufferReadResult, outProcessBuffer,2.0f);
				EncG726.g726_encode(outProcessBuffer, len, encodeBuffer, encodeBufferLen);
				// Only the encodeBufferLen[0] bytes the encoder reported are copied into a new
				// array, so the result does not share encodeBuffer.
				audio = new byte[(int)encodeBufferLen[0]];
				System.arraycopy(encodeBuffer, 0, audio, 0, audio.length);
			}
		}
		return audio;
	}
	
	public synchronized void release() {
		if (recordInstance != null) {
			recordInstance.stop();
			recordInstance.release();
			recordInstance = null;
		}
		readAudioBuffer = null;
		EncG726.g726_enc_state_destroy();
	}


}
