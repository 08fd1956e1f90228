/*
 * Multipart request body that reports upload progress. writeTo wraps the destination stream in a
 * ProgressOutputStream, which passes every byte through and, after each write, gives the listener
 * the running byte count and the entity's content length. The listener is read when writeTo
 * starts, so setProgressListener only affects writes that begin later.
 */
package com.xiaomi.router.common.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class ProgressMultipartEntity extends MultipartEntity {



    private ProgressListener listener;



    public ProgressMultipartEntity(final ProgressListener listener) {

        super();

        this.listener = listener;

    }



    public void setProgressListener(ProgressListener listener) {

        this.listener = listener;

    }



    @Override

    public void writeTo(final OutputStream outstream) throws IOException {

        super.writeTo(new ProgressOutputStream(outstream, listener, getContentLength()));

    }



    public ProgressMultipartEntity(final HttpMultipartMode mode, final ProgressListener listener) {

        super(mode);

        this.listener = listener;

    }



    public ProgressMultipartEntity(final HttpMultipartMode mode, final String boundary,

                                   final Charset charset, final ProgressListener listener) {

        super(mode, boundary, charset);

        this.listener = listener;

    }



    public static class ProgressOutputStream extends FilterOutputStream {

        private final ProgressListener listener;

        private long bytesWritten;

        /**
         * Stored as float and passed unchanged to the listener; after 512 bytes of a 2048-byte
         * body it receives (512, 2048.0), a fraction of 0.25.
         */
        private float totalSize;



        public ProgressOutputStream(final OutputStream out, final ProgressListener listener, final long size) {

            super(out);

            this.listener = listener;

            this.bytesWritten = 0;

            this.totalSize = size;

        }



        @Override

        public void write(byte[] buffer, int offset, int length) throws IOException {

            // The count grows only after the wrapped write returns, so an IOException leaves both
            // the count and the callback untouched.
            out.write(buffer, offset, length);

            bytesWritten += length;

            if (listener != null) {

                listener.onProgress(bytesWritten, totalSize);

            }



        }



        @Override

        public void write(int oneByte) throws IOException {

            // The single-byte path counts one byte per call and reports it just like the array
            // path.
            out.write(oneByte);

            bytesWritten++;

            if (listener != null) {

                listener.onProgress(bytesWritten, totalSize);

            }

        }

    }



    /**
     * Called synchronously on the thread writing the entity, once per write call.
     */
    public interface ProgressListener {

        void onProgress(long current, float total);

    }

}
