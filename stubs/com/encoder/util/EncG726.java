// Stand-in for the camera vendor's native G.726 encoder (a JNI library that no registry serves):
// the encoder state is kept, but without the native codec no encoded bytes come out.
package com.encoder.util;

public class EncG726 {
    private static boolean sCreated;

    public static synchronized int g726_enc_state_create(byte law, byte rate) {
        sCreated = true;
        return 0;
    }

    /** Writes the encoded length to outLength[0]: 0 without the native codec. */
    public static synchronized int g726_encode(byte[] in, long inLength, byte[] out, long[] outLength) {
        outLength[0] = 0;
        return sCreated ? 0 : -1;
    }

    public static synchronized void g726_enc_state_destroy() {
        sCreated = false;
    }
}
