// Stand-in for the camera vendor's native H.264 decoder (a JNI library that no registry serves).
// No native decoder is present on this machine: decode() accepts no frame, so no picture size
// is known and no bitmap is drawn.
package com.decoder.xiaomi;

import android.graphics.Bitmap;

public class H264Decoder {
    private static boolean sOpen;
    private static int sWidth;
    private static int sHeight;

    public static synchronized void init() {
        sOpen = true;
        sWidth = 0;
        sHeight = 0;
    }

    public static synchronized void release() {
        sOpen = false;
    }

    /** True when a frame was decoded; without the native decoder none is. */
    public static synchronized boolean decode(byte[] data, int length, long timeUs) {
        return false;
    }

    public static synchronized int getWidth() {
        return sOpen ? sWidth : 0;
    }

    public static synchronized int getHeight() {
        return sOpen ? sHeight : 0;
    }

    public static synchronized void toBitmap(Bitmap bitmap) {
    }
}
