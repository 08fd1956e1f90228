/*
 * Multipart request body that reports upload progress and can abort mid-write: writeTo wraps the
 * caller's stream with this entity's listener and network flag before the parent streams the
 * parts.
 */
package com.xiaomi.router.common.network.upload;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

public class CustomMultipartEntity extends MultipartEntity {

    private ProgressListener listener;
    private final boolean requireNetwork;

    public CustomMultipartEntity(final ProgressListener listener, boolean requireNetwork) {
        super();
        this.listener = listener;
        this.requireNetwork = requireNetwork;
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        // A new wrapper per call, so the progress count restarts at zero each time the body is
        // written.
        super.writeTo(new CustomMultipartEntity$CustomOutputStream(this, outstream, this.listener, requireNetwork));
    }

}
