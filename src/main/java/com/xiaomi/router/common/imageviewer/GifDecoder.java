package com.xiaomi.router.common.imageviewer;

import android.graphics.Movie;

import java.io.InputStream;

/**
 * Decodes an animated GIF with android.graphics.Movie. read gives 0 on success, 1 when the data is
 * no GIF and 2 when its frames would take more than the allowed number of bytes.
 */
class GifDecoder {
    static final int STATUS_OK = 0;
    static final int STATUS_FORMAT_ERROR = 1;
    static final int STATUS_TOO_LARGE = 2;

    private int startFrame;
    private long maxDecodeSize = Long.MAX_VALUE;
    private Movie movie;

    void setStartFrame(int startFrame) {
        this.startFrame = startFrame;
    }

    void setMaxDecodeSize(long maxDecodeSize) {
        this.maxDecodeSize = maxDecodeSize;
    }

    int read(InputStream in) {
        Movie decoded = Movie.decodeStream(in);
        if (decoded == null || decoded.width() <= 0 || decoded.height() <= 0) {
            return STATUS_FORMAT_ERROR;
        }
        if ((long) decoded.width() * decoded.height() * 4 > maxDecodeSize) {
            return STATUS_TOO_LARGE;
        }
        movie = decoded;
        return STATUS_OK;
    }

    Movie getMovie() {
        return movie;
    }
}
