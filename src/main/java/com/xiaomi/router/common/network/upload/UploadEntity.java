/*
 * Wraps the multipart body's output in a counting stream, so each write reports progress to an
 * UploadListener. Writing stops, by closing the target stream, when the listener reports
 * cancellation or when Wi-Fi is required but not connected.
 */
package com.xiaomi.router.common.network.upload;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.NetworkUtils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

public class UploadEntity extends MultipartEntity {
    private UploadListener listener;
    /**
     * When true, each write first checks Wi-Fi through the application context.
     */
    private final boolean requireNetwork;

    public UploadEntity(UploadListener listener, boolean requireNetwork) {
        this.listener = listener;
        this.requireNetwork = requireNetwork;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // The multipart serializer writes the body through this wrapper, so counting and checks
        // cover every byte.
        super.writeTo(new CountingOutputStream(out, this.listener, requireNetwork));
    }

    class CountingOutputStream extends FilterOutputStream {
        private UploadListener listener;
        /**
         * Starts at zero for each wrapper, so each writeTo call counts afresh.
         */
        private long bytesWritten;
        private final boolean requireNetwork;

        public CountingOutputStream(final OutputStream out, final UploadListener listener, boolean requireNetwork) {
            super(out);
            this.listener = listener;
            this.bytesWritten = 0;
            this.requireNetwork = requireNetwork;
        }

        @Override
        public void write(byte[] buffer, int offset, int length) throws IOException {
            // On cancellation the underlying stream is closed, and the chunk is neither written
            // nor counted.
            if (listener.isCancelled()) {
                out.close();
            } else if (requireNetwork && !NetworkUtils.isWifiConnected(XMRouterApplication.appContext)) {
                out.close();
            } else {
                out.write(buffer, offset, length);
                bytesWritten += length;
                notifyProgress();
            }
        }

        @Override
        public void write(int oneByte) throws IOException {

            if (listener.isCancelled()) {
                out.close();
            } else if (requireNetwork && !NetworkUtils.isWifiConnected(XMRouterApplication.appContext)) {
                out.close();
            } else {
                out.write(oneByte);
                bytesWritten++;
                notifyProgress();
            }
        }

        private void notifyProgress() {
            // onComplete fires when the total equals the content length, for example 2048 of 2048
            // bytes.
            listener.onProgress(bytesWritten, UploadEntity.this.getContentLength());
            if (bytesWritten == UploadEntity.this.getContentLength()) {
                listener.onComplete();
            }
        }
    }
}
