/*
 * Opens the loader's stream and reads it into a GifDecoder starting at the given frame, with the
 * given value as maximum decode size. A read status of 0 counts as success, and the loader is
 * closed whether or not a stream was obtained.
 */
package com.xiaomi.router.common.imageviewer;

import java.io.InputStream;

class DecodeGifUtil {
    public static GifDecodeResult decode(InputStreamLoader loader, long delay, int frameIndex) {
        GifDecodeResult r = new GifDecodeResult();
        r.decoder = null;
        r.success = false;
        InputStream is = loader.getInputStream();
        if (is != null) {
            r.decoder = new GifDecoder();
            r.decoder.setStartFrame(frameIndex);
            r.decoder.setMaxDecodeSize(delay);
            r.success = (r.decoder.read(is) == 0);
        }

        loader.close();
        return r;
    }
}
