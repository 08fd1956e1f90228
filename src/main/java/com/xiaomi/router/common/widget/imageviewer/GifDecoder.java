/*
 * Opens the source's stream, runs a GifReader over it from the given start frame under a pixel
 * cap, and returns the reader with a success flag; the source is closed afterwards whether or not
 * a stream was obtained.
 */
package com.xiaomi.router.common.widget.imageviewer;

import java.io.InputStream;

class GifDecoder {

    public static GifResult decode(ImageSource imageSource, long pixels, int startFrame) {
        GifResult result = new GifResult();
        result.decoder = null;
        result.success = false;

        InputStream is = imageSource.openStream();
        if (is != null) {
            GifReader decoder = new GifReader();
            result.decoder = decoder;
            decoder.setStartFrame(startFrame);
            decoder.setMaxDecodeSize(pixels);
            // Success means read returned zero; with a null stream the result keeps a null decoder
            // and false.
            result.success = decoder.read(is) == 0;
        }
        imageSource.close();

        return result;
    }
}
