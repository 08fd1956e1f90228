/*
 * Wraps a multipart entity's output stream so that each write reports the bytes written so far,
 * together with the entity's content length, to a listener while the body is sent.
 */
package com.xiaomi.router.common.util;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProgressEntity extends MultipartEntity {
    public  interface ProgressListener {
        void onProgress(long progress, float fileSize);
    }

    private ProgressListener listener;

    public ProgressEntity(ProgressListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // The total is the whole entity's length, and the wrapper also sees the boundaries and
        // headers, so progress reaches that total. A negative length means the entity could not
        // tell its size.
        super.writeTo(new ProgressOutputStream(outstream, listener, getContentLength()));
    }

    public static class ProgressOutputStream extends FilterOutputStream {

        private final ProgressListener mListener;
        private long bytesWritten;
        private float totalBytes;

        public ProgressOutputStream(final OutputStream out, final ProgressListener listener, final long totalBytes) {
            super(out);
            mListener = listener;
            bytesWritten = 0;
            this.totalBytes = totalBytes;
        }

        @Override
        public void write(final byte[] buffer, final int offset, final int length) throws IOException {
            // Overriding the array form writes the block in one call. Otherwise FilterOutputStream
            // would send it byte by byte through write(int) and report progress for every byte.
            out.write(buffer, offset, length);
            bytesWritten += length;
            if (mListener != null) {
                mListener.onProgress(bytesWritten, totalBytes);
            }
        }

        @Override
        public void write(final int oneByte) throws IOException {
            out.write(oneByte);
            bytesWritten++;
            if (mListener != null) {
                mListener.onProgress(bytesWritten, totalBytes);
            }
        }
    }
}
