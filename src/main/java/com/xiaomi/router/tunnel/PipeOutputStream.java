package com.xiaomi.router.tunnel;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Write end of a {@link PipeInputStream}.
 */
public class PipeOutputStream extends OutputStream {

    private PipeInputStream pipe;

    /**
     * Connects at once and throws if p is already connected.
     */
    public PipeOutputStream(PipeInputStream p) throws IOException {
        connect(p);
    }

    public PipeOutputStream() {
    }

    /**
      * Connects this piped output stream to a receiver.
      */
    public synchronized void connect(PipeInputStream p) throws IOException {
        // A pipe takes one writer, so it throws if either side is already connected.
        if (p == null) {
            throw new NullPointerException();
        } else if (pipe != null || p.connected) {
            throw new IOException("Already connected");
        }
        pipe = p;

        /* Reset pipe streams */
        p.writeIndex = -1;
        p.readIndex = 0;
        p.connected = true;
    }

    /**
      * Writes the specified byte to the stream.
      */
    public void write(int b) throws IOException {
        if (pipe == null) {
            throw new IOException("Pipe not connected");
        }
        // Blocks while the pipe buffer is full.
        pipe.writeByte(b);
    }

    /**
      * Writes <code>len</code> bytes of <code>b</code> starting at <code>off</code>.
      */
    public void write(byte b[], int off, int len) throws IOException {
        // In the bounds check, (off + len) < 0 catches an int overflow of the sum.
        if (pipe == null) {
            throw new IOException("Pipe not connected");
        } else if (b == null) {
            throw new NullPointerException();
        } else if (off < 0 || off > b.length || len < 0 || (off + len) > b.length || (off + len) < 0) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            // Zero-length writes return before the pipe's state is checked.
            return;
        }
        pipe.writeBytes(b, off, len);
    }

    /**
      * Wakes up the threads waiting on the connected input stream.
      */

    public synchronized void flush() {
        if (pipe != null) {
            // notifyAll needs the pipe's monitor. It wakes a reader before its 1 s wait ends.
            synchronized (pipe) {
                pipe.notifyAll();
            }
        }
    }

    /**
      * Marks the write end of the connected pipe as closed.
      */
    public void close() {
        if (pipe != null) {
            // Only flags the write end, so the reader drains buffered bytes and then gets -1. An
            // unconnected stream does nothing here.
            pipe.closeWriter();
        }
    }
}
