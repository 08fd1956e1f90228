// Stand-in for the native blur library (libJNI_ImageBlur), which is outside code that is not here:
// the host's part, a Robolectric shadow of ImageFastBlur's native methods, registered for every run
// (src/test/resources/robolectric.properties). Nothing is loaded at class load; a blur is a plain
// box blur of the given radius, in place, as the library's. The list menus
// (ImmersionListPopupWindow) blur the screen behind them with it.
package com.xiaomi.router.common.util;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ImageFastBlur.class)
public class ImageFastBlurStandIn {

    /** No library to load. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void blurBitMap(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        blurIntArray(pixels, w, h, radius);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    @Implementation
    protected static void blurIntArray(int[] pixels, int w, int h, int radius) {
        int[] rows = new int[pixels.length];
        average(pixels, rows, w, h, 1, w, radius);
        average(rows, pixels, h, w, w, 1, radius);
    }

    /** Each pixel of each of the lines (n pixels, step apart) becomes the mean of those within radius. */
    private static void average(int[] in, int[] out, int n, int lines, int step, int lineStep, int radius) {
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < n; i++) {
                int from = Math.max(0, i - radius);
                int to = Math.min(n - 1, i + radius);
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = from; k <= to; k++) {
                    int p = in[line * lineStep + k * step];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                int count = to - from + 1;
                out[line * lineStep + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | b / count;
            }
        }
    }
}
