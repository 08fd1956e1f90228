/*
 * Computes a 16-bit CRC starting from 0xFFFF with polynomial 0x1021, most significant bit first;
 * empty input returns "ffff".
 */
package cn.sybedor.android.utils;

/** CRC-16/CCITT-FALSE of bytes, as four hex digits. */
public class CRC16 {
    public String calculate(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                // Each bit shifts left, folding in 0x1021 when the top bit falls out; the mask
                // then keeps 16 bits.
                crc = (crc & 0x8000) != 0 ? ((crc << 1) ^ 0x1021) : (crc << 1);
                crc &= 0xFFFF;
            }
        }
        return String.format("%04x", crc);
    }
}
