/*
 * Contract for an audio decoder: configure it, feed encoded chunks with timestamps, then release
 * it.
 */
package com.xiaomi.smarthome.miio.camera;

public interface IAudioDecoder {
	public void configure(String mime, int sampleRate, int channel);
	public void decode(byte[] audioData, int offset, int length, long pts);
	public void release();
}
