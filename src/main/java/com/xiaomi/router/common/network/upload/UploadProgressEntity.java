/*
 * Wraps a multipart request body so that writing it reports upload progress to a listener and can
 * stop partway through. writeTo hands the parent entity a filtering stream. Before each write,
 * that stream checks the listener's cancel flag and, if the entity was built for Wi-Fi only,
 * whether Wi-Fi is still connected. It then forwards the bytes, adds them to a running count and
 * reports that count against the entity's total length.
 */
package com.xiaomi.router.common.network.upload;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.NetworkUtils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class UploadProgressEntity extends MultipartEntity {
    /**
     * Only the constructor taking a String sets this, so getKey returns null for entities built
     * any other way.
     */
    private String key;
    private UploadListener listener;
    private final boolean workOnlyWithWifi;
    class ProgressOutputStream extends FilterOutputStream {
        private UploadListener listener;
        /**
         * Starts at zero for each stream, and writeTo builds a new stream on every call.
         */
        private long bytesWritten;
        private final boolean workOnlyWithWifi;


        public ProgressOutputStream(final OutputStream out, final UploadListener listener, boolean workOnlyWithWifi) {
            super(out);
            this.listener = listener;
            this.bytesWritten = 0;
            this.workOnlyWithWifi = workOnlyWithWifi;
        }

        private void notifyProgress() {
            listener.onProgress(bytesWritten, getContentLength());
            // Completion needs an exact match with the total, so a negative (unknown) content
            // length never triggers onComplete.
            if (bytesWritten == getContentLength()) {
                listener.onComplete();
            }
        }

        // Closing the underlying stream aborts the upload when cancelled or no longer on Wi-Fi
        @Override
        public void write(byte[] buffer, int offset, int length) throws IOException {
            if (listener.isCancelled()) {
                out.close();
                throw new IOException("Upload cancelled");
            }
            if (workOnlyWithWifi && !NetworkUtils.isWifiConnected(XMRouterApplication.appContext)) {
                out.close();
                throw new IOException("Wi-Fi not connected");
            }
            out.write(buffer, offset, length);
            // Writes of 4096 and then 1000 bytes raise the count to 5096 and report
            // onProgress(5096, total).
            bytesWritten += length;
            notifyProgress();
        }

        /**
         * Each byte written this way repeats both checks and notifies the listener once.
         */
        @Override
        public void write(int oneByte) throws IOException {
            if (listener.isCancelled()) {
                out.close();
                throw new IOException("Upload cancelled");
            }
            if (workOnlyWithWifi && !NetworkUtils.isWifiConnected(XMRouterApplication.appContext)) {
                out.close();
                throw new IOException("Wi-Fi not connected");
            }
            out.write(oneByte);
            bytesWritten += 1;
            notifyProgress();
        }
    }

    public UploadProgressEntity(UploadListener listener, boolean workOnlyWithWifi) {
        super();
        this.listener = listener;
        this.workOnlyWithWifi = workOnlyWithWifi;
    }

    public UploadProgressEntity(String key, UploadListener listener, boolean workOnlyWithWifi) {
        super();
        this.key = key;
        this.listener = listener;
        this.workOnlyWithWifi = workOnlyWithWifi;
    }

    public UploadProgressEntity(HttpMultipartMode mode, UploadListener listener, boolean workOnlyWithWifi) {
        super(mode);
        this.listener = listener;
        this.workOnlyWithWifi = workOnlyWithWifi;
    }

    public UploadProgressEntity(HttpMultipartMode mode, String boundary, Charset charset, UploadListener listener, boolean workOnlyWithWifi) {
        super(mode, boundary, charset);
        this.listener = listener;
        this.workOnlyWithWifi = workOnlyWithWifi;
    }

    public String getKey() {
        return key;
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        // Wrapping on each call means a second writeTo, such as a resend, restarts the progress
        // count.
        super.writeTo(new ProgressOutputStream(outputStream, listener, workOnlyWithWifi));
    }


}
