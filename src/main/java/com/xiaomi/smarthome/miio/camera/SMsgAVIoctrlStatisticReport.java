/*
 * Packs playback statistics into a 16-byte little-endian record of duration, bitrate, got and
 * lost. bitrate is recomputed from bitCount and duration on each call, and bitCount itself is not
 * written.
 */
package com.xiaomi.smarthome.miio.camera;

import com.tutk.IOTC.Packet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class SMsgAVIoctrlStatisticReport {
	public int duration;
	public int bitrate;
	public int got;
	public int lost;
	public long bitCount;

	byte[] toByte() {
		// With bitCount 80000 and duration 2000, bitrate becomes 80000*1000/2000 = 40000; with
		// duration 0 the previous bitrate is kept.
		if (duration != 0)
			bitrate = (int) (bitCount * 1000 / duration);

		byte[] stuff = null;
		try {

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);

			dos.write(Packet.intToByteArray_Little(duration), 0, 4);
			dos.write(Packet.intToByteArray_Little(bitrate), 0, 4);
			dos.write(Packet.intToByteArray_Little(got), 0, 4);
			dos.write(Packet.intToByteArray_Little(lost), 0, 4);

			bos.close();
			dos.close();
			stuff = bos.toByteArray();
		} catch (Exception e) {
		}
		// Returns null if writing failed.
		return (stuff);
	}
}
