package com.xiaomi.router.common.imageviewer;

import android.content.res.Resources;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens an image's bytes from a file path or a raw resource, and closes them again.
 */
class InputStreamLoader {
    private final String path;
    private final int resId;
    private InputStream stream;

    InputStreamLoader(String path) {
        this.path = path;
        this.resId = 0;
    }

    InputStreamLoader(int resId) {
        this.path = null;
        this.resId = resId;
    }

    /** A new stream on each call after close; null when the source can not be opened. */
    InputStream getInputStream() {
        close();
        try {
            if (path != null) {
                stream = new BufferedInputStream(new FileInputStream(path));
            } else {
                stream = new BufferedInputStream(Resources.getSystem().openRawResource(resId));
            }
        } catch (IOException | Resources.NotFoundException e) {
            stream = null;
        }
        return stream;
    }

    void close() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
            stream = null;
        }
    }
}
