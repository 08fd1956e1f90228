/*
 * Contract for an audio encoder that returns encoded chunks and a peak amplitude.
 */
package com.xiaomi.smarthome.miio.camera;

public interface IAudioEncoder {
	public void configure(String mime, int sampleRate, int bitrate);
	public byte[] encode();
	public int getMaxAmplitude();
	public void release();
}
