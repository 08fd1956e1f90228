// Stand-in for the camera vendor's native audio pre-processing (a JNI library that no registry
// serves): it amplifies 16-bit little-endian PCM by the gain, clipping at the sample range, and
// returns the number of bytes written.
package com.audio.handle;

public class AudioProcOut {
    public static int Process(byte[] in, int length, byte[] out, float gain) {
        int n = Math.min(length, Math.min(in.length, out.length)) & ~1;
        for (int i = 0; i < n; i += 2) {
            int s = (short) ((in[i] & 0xff) | (in[i + 1] << 8));
            int v = Math.round(s * gain);
            v = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v));
            out[i] = (byte) v;
            out[i + 1] = (byte) (v >> 8);
        }
        return n;
    }
}
