// Stand-in for the camera vendor's native AAC decoder (a JNI library that no registry serves):
// without the native decoder no PCM comes out of a frame.
package com.aac.utils;

public class DecodeAAC {
    private static boolean sOpen;

    public static synchronized int nOpen() {
        sOpen = true;
        return 0;
    }

    /** Returns the number of PCM bytes written to out: none without the native decoder. */
    public static synchronized int nDecode(byte[] in, int inLength, byte[] out) {
        return 0;
    }

    public static synchronized void nClose() {
        sOpen = false;
    }
}
