/*
 * Decodes an image source through a decoder configured with a sample size and byte limit,
 * returning the decoder and whether decoding reported status zero.
 */
package com.xiaomi.router.common.widget.image;

import java.io.InputStream;

class ImageLoader {

    public static LoadResult decodeStream(ImageSource input, long maxBytes, int sampleSize) {
        LoadResult result = new LoadResult();
        result.success = false;
        result.decoder = null;

        InputStream stream = input.openStream();
        if (stream != null) {
            result.decoder = new ImageDecoder();
            result.decoder.setSampleSize(sampleSize);
            result.decoder.setMaxBytes(maxBytes);
            int status = result.decoder.decode(stream);
            // A status of 0 means the stream was decoded successfully.
            result.success = (status == 0) ;
        }
        // Closes the source even when no stream opened, leaving success false and decoder null.
        input.close();
        return result;
    }

}
