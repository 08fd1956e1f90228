/*
 * Wraps the stream a multipart body is written to, so each write first checks the listener's
 * cancel flag and, when asked to, network connectivity, then forwards the bytes. After each write
 * it reports a running byte total against the entity's content length. The total lives in this
 * wrapper, so each new wrapper counts from zero.
 */
package com.xiaomi.router.common.network.upload;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.NetworkUtils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class CustomMultipartEntity$CustomOutputStream extends FilterOutputStream {

	/**
	 * Entity being written; read only for its content length when progress is reported.
	 */
	final CustomMultipartEntity entity;
    private ProgressListener listener;
    /**
     * Running total of forwarded bytes; a write that throws adds nothing to it.
     */
    private long bytesWritten;
    private final boolean requireNetwork;
    
    public CustomMultipartEntity$CustomOutputStream(CustomMultipartEntity pThis, final OutputStream out, final ProgressListener listener, boolean requireNetwork) {
		super(out);
		entity = pThis;
        this.listener = listener;
        this.bytesWritten = 0;
        this.requireNetwork = requireNetwork;
    }

    @Override
    public void write(final byte[] b, final int off, final int len) throws IOException {
    	// When cancelled, or when the network is required but lost, the underlying stream is
    	// closed instead of written to and the write fails, so these bytes are neither sent nor counted.
    	if (listener.isCancelled()) {
    		out.close();
    		throw new IOException("Upload cancelled");
    	} else {
    		if (requireNetwork && !NetworkUtils.isNetworkConnected(XMRouterApplication.appContext)) {
        		out.close();
        		throw new IOException("Network not connected");
        	} else {
        		out.write(b, off, len);
                this.bytesWritten += len;
                notifyProgress();
        	}
    	}
        
    }

    /**
     * Single-byte path runs the same checks as the array write and counts one byte per call.
     */
    @Override
    public void write(final int b) throws IOException {
    	if (listener.isCancelled()) {
    		out.close();
    		throw new IOException("Upload cancelled");
    	} else {
    		if (requireNetwork && !NetworkUtils.isNetworkConnected(XMRouterApplication.appContext)) {
        		out.close();
        		throw new IOException("Network not connected");
        	} else {
        		out.write(b);
                this.bytesWritten++;
                notifyProgress();
        	}
    	}
    }
    
    /**
     * Reports progress after every forwarded write. onComplete fires only when the total equals
     * getContentLength exactly, so it never fires when the entity reports a negative (unknown)
     * length.
     */
    private void notifyProgress() {
    	listener.onProgress(bytesWritten, entity.getContentLength());
    	if (bytesWritten == entity.getContentLength()) {
			listener.onComplete();
		}
    }

}
