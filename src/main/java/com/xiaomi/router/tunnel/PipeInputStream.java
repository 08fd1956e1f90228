package com.xiaomi.router.tunnel;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

/**
 * Read end of a pipe backed by a circular buffer, filled through a connected {@link PipeOutputStream}.
 */
public class PipeInputStream extends InputStream {

    /** The circular buffer through which data passes. */
    protected byte[] buffer;

    /** The index of the position in the circular buffer at which the
      * next byte of data will be stored when received from the connected
      * piped output stream. <code>in&lt;0</code> implies the buffer is empty,
      * <code>in==out</code> implies the buffer is full
      */

    protected int writeIndex;

    /** The index of the position in the circular buffer at which the
      * next byte of data will be read by this piped input stream.
      */

    protected int readIndex;

    /** Flag to indicate the write end of the pipe has been closed */

    boolean writeClosed;

    /** Flag to indicate the read end of the pipe has been closed.
      * Volatile because the close() method is not synchronized.
      */

    volatile boolean readClosed;

    /** Flag to indicate the pipe has been connected to an output stream. */

    boolean connected;

    /**
     * Set by setBroken; makes later reads and writes throw.
     */
    private volatile boolean broken;

    private void allocateBuffer(int size) {
      if (size <= 0) {
          throw new IllegalArgumentException("Pipe Size <= 0");
      }
      buffer = new byte[size];
    }

    /**
     * Starts empty (writeIndex -1) with a 1024-byte buffer; connect resets the same indices.
     */
    public PipeInputStream() {
        writeClosed = false;
        readClosed = false;
        connected = false;
        writeIndex = -1;
        readIndex = 0;
        allocateBuffer(1024);
    }

   /** Used to record the thread which writes to this pipe,
     * for detecting a dead write end. */

    Thread writeThread;

    /** Used to record the thread which reads from this pipe,
      * for detecting a dead read end.
      */

    Thread readThread;

    /**
      * Receives a byte of data.  This method will block while the buffer is full.
      */
    protected synchronized void writeByte(int value) throws IOException {
        checkState();
        this.writeThread = Thread.currentThread();
        // Waits only when full. After the wait the reader may have drained everything, which the
        // next check handles.
        if (writeIndex == readIndex) {
            awaitSpace();
        }
        // An empty pipe restarts both indices at 0.
        if (writeIndex < 0) {
            writeIndex = 0;
            readIndex = 0;
        }
        // 0377 is 255, so only the low eight bits are stored.
        buffer[writeIndex++] = (byte) (value & 0377);
        if (writeIndex >= buffer.length) {
            writeIndex = 0;
        }
    }

    /**
      * Receives data into the buffer from an array of bytes.
      * Blocks whenever the buffer is full.
      */
    synchronized void writeBytes(byte b[], int off, int len) throws IOException {
        checkState();
        this.writeThread = Thread.currentThread();
        while (len > 0) {
            if (writeIndex == readIndex) { // full
                awaitSpace();
            }

            // count is the free run starting at writeIndex. With a 1024-byte buffer, readIndex 100
            // and writeIndex 900, it is 124; then writeIndex wraps to 0 and the next run is 100.
            int count = 0;
            if (readIndex < writeIndex) {
                count = buffer.length - writeIndex;
            } else if (writeIndex < readIndex) {
                // writeIndex -1 is always below readIndex, so the empty case always lands in this
                // branch.
                if (writeIndex == -1) {
                    // empty
                    readIndex = 0;
                    writeIndex = 0;
                    count = buffer.length - writeIndex;
                } else {
                    count = readIndex - writeIndex;
                }
            }
            if (count > len) {
                count = len;
            }
            assert count > 0;
            // After this copy writeIndex may equal readIndex, which marks the buffer full for the
            // next pass.
            System.arraycopy(b, off, buffer, writeIndex, count);
            len -= count;
            off += count;
            writeIndex += count;
            if (writeIndex >= buffer.length) {
                writeIndex = 0;
            }
        }
    }

    /**
      * Throws if the pipe cannot accept data.
      */
    private void checkState() throws IOException {
        // Checked on every write and again on every wake-up while waiting for space.
        if (!connected) {
            throw new IOException("Pipe not connected");
        } else if (writeClosed || readClosed) {
            throw new IOException("Pipe closed");
        } else if (broken) {
            throw new IOException("Pipe broken");
        } else if (readThread != null && !readThread.isAlive()) {
            throw new IOException("Read end dead");
        }
    }

    private void awaitSpace() throws IOException {
        while (writeIndex == readIndex) { // full
            checkState();
            // Wakes a reader waiting for data. The 1 s timeout reruns checkState even without a
            // notify.
            notifyAll();
            try {
                wait(1000);
            } catch (InterruptedException ex) {
                // An interrupt surfaces as InterruptedIOException.
                throw new InterruptedIOException();
            }
        }
    }

    synchronized void closeWriter() {
        // Wakes a waiting reader so it sees the flag. It still gets any buffered bytes before -1.
        writeClosed = true;
        notifyAll();
    }

    /**
      * Reads the next byte of data from this piped input stream. The
      * value byte is returned as an <code>int</code> in the range
      * <code>0</code> to <code>255</code>.
      * This method blocks until input data is available, the end of the
      * stream is detected, or an exception is thrown.
      */
    public synchronized int read() throws IOException {
        int ret = -1;
        if (!connected) {
            throw new IOException("Pipe not connected");
        } else if (readClosed) {
            throw new IOException("Pipe closed");
        } else if (broken) {
            throw new IOException("Pipe broken");
        } else if (writeThread != null && !writeThread.isAlive() && !writeClosed) {
            // A dead writer is an error only when nothing is buffered; the remaining bytes can
            // still be read.
            if (writeIndex < 0) {
                throw new IOException("Write end dead");
            }
        }
        this.readThread = Thread.currentThread();
        // A broken pipe or dead writer is tolerated for a few passes. With only a dead writer,
        // trys goes 2, 1, 0 over two 1 s waits, and the third pass throws.
        int trys = 2;

        while (writeIndex < 0) {
            if (writeClosed) {
                /* closed by writer, return ret */
                return ret;
            };

            if (broken) {
                /* this pipe is broken */
                if ((trys -= 1) < 0) {
                    throw new IOException("Pipe broken");
                }
            }

            /* the writer thread has died */
            if (writeThread != null && !writeThread.isAlive()) {
                if ((trys -= 1) < 0) {
                    throw new IOException("Write end dead");
                }
            }

            notifyAll();
            try {
                wait(1000);
            } catch (InterruptedException ex) {
                throw new java.io.InterruptedIOException();
            }
        }
        
        ret = buffer[readIndex++] & 0377;
        if (readIndex >= buffer.length) {
            readIndex = 0;
        }
        // Reading the last buffered byte marks the pipe empty.
        if (readIndex == writeIndex) {
            writeIndex = -1;
        }
        return ret;
    }

    /**
      * Reads up to <code>len</code> bytes of data from this piped input
      * stream into an array of bytes.  This method blocks until some input
      * is available.
      */
    public synchronized int read(byte[] b, int off, int len) throws IOException {
        if (b == null) {
            throw new NullPointerException();
        } else if (readClosed) {
            throw new IOException("Pipe closed");
        } else if (broken) {
            throw new IOException("Pipe broken");
        }
        /* Return 0 when asked to read 0 bytes */
        if (off < 0 || len < 0 || len > b.length - off) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return 0;
        }

        /* Blocking read */
        int ret = 0;
        // Only the first byte blocks, through read(); the loop then copies just what is already
        // buffered.
        int lastByte = read();
        
        if (lastByte < 0) {
            return -1;
        }
        
        b[off] = (byte) lastByte;
        ret = 1;
        while ((writeIndex >= 0) && (len > 1)) {

            /* Size of a contiguous chunk of available bytes */
            int ncopy;
            
            // When writeIndex is ahead, the data is contiguous up to it; otherwise it runs to the
            // array end first. With 1024 bytes, readIndex 1000, writeIndex 50 and len 200, this
            // gives one byte from read(), 23 to the end, then 50 from the start: 74.
            if (writeIndex > readIndex) {
                ncopy = Math.min(buffer.length - readIndex, writeIndex - readIndex);
            } else {
                ncopy = buffer.length - readIndex;
            }
            // len is not reduced for the first byte, so each run is capped at len - 1 to keep the
            // total within len.
            if (ncopy > len - 1) {
                ncopy = len - 1;
            }
            System.arraycopy(buffer, readIndex, b, off + ret, ncopy);
            readIndex += ncopy;
            ret += ncopy;
            len -= ncopy;
            if (readIndex >= buffer.length) {
                readIndex = 0;
            }
            if (readIndex == writeIndex) {
                writeIndex = -1;
            }
        }
        return ret;
    }

    /**
     * Returns the number of bytes that can be read from this input
     * stream without blocking.
     */
    public synchronized int available() {
        if (writeIndex < 0) {
            return 0;
        } else if (writeIndex == readIndex) {
            // Equal indices mean full.
            return buffer.length;
        } else if (writeIndex > readIndex) {
            return writeIndex - readIndex;
        } else {
            // Wrapped case: readIndex 1000 and writeIndex 50 in 1024 bytes gives 74.
            return writeIndex + buffer.length - readIndex;
        }
    }

    /**
      * Closes the read end of this pipe and drops any buffered data.
      */
    public void close() {
        // Set outside the lock (the field is volatile), so it takes effect even while a writer
        // holds the monitor. The writer's next checkState throws "Pipe closed".
        readClosed = true;
        synchronized (this) {
            writeIndex = -1; /* force reader to 'flush' spare data */
        }
    }

    /**
     * A reader blocked on an empty pipe throws after its retry passes; a writer throws on its next
     * checkState.
     */
    public void setBroken() {
        broken = true;
    }
}
