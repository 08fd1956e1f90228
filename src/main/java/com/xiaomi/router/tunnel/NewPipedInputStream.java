package com.xiaomi.router.tunnel;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

/**
 * <p>The receiving end of a pipe. This stream must be <I>connected</I>
 * to a NewPipedOutputStream. Data bytes written to the connected
 * NewPipedOutputStream are <i>received</i> by this stream and can be 
 * read from this stream.
 *
 * <p>A pipe is said to be <i>broken</i> if a thread that was providing
 * data bytes to the connected piped output stream is no longer alive.
 *
 * <p>Instances of this class are intended to be used by different
 * threads where one thread writes data into the NewPipedOutputStream
 * and another thread reads from this stream.
 */

public class NewPipedInputStream extends InputStream {

    /**
     * Set when the connected output stream is closed.
     */
    boolean writerClosed = false;
    
    /**
     * Set by closeRead().
     */
    private volatile boolean readClosed;

    /**
    * The read end has been closed.
    */
    volatile boolean
    closed = false;

    /** 
     * Indicates if the pipe is connected.
     */
    boolean connected = false;

    /**
     * The circular buffer through which data is communicated.
     */
    protected byte buffer[];

    /**
     * The index of the position in the circular buffer at which the
     * next byte of data will be stored, or -1 if the buffer is empty.
     */
    protected int writePos = -1;
    
    /**
    * The index of the position in the circular buffer at which
    * the next byte of data will be read by this stream from the
    * buffer.
    */
    protected int
    readPos = 0;

    /**
     * These record the last thread that read and the last that wrote. Each end checks whether the
     * other's thread is still alive to detect a broken pipe.
     */
    Thread readThread;
    Thread writeThread;
    
    /**
    * Creates a stream with a 1024 byte buffer that is not yet connected.
    * It must be connected through {@link NewPipedOutputStream#connect(NewPipedInputStream)}
    * before being used.
    */
    public NewPipedInputStream() {
        allocateBuffer(1024);
    }

    /**
     * The size is fixed for the stream's lifetime. A full buffer blocks the writer; it never
     * grows.
     */
    private void allocateBuffer(int pipeSize) {
        if (pipeSize <= 0) {
            throw new IllegalArgumentException("Pipe Size <= 0");
        }
        buffer = new byte[pipeSize];
    }

    /**
     * Receives a byte of data. This will be called by the stream
     * being connected to.
     * @param b the byte being received
     * @exception IOException if the pipe is unconnected, closed or the read end is dead.
     */
    protected synchronized void receiveByte(int b) throws IOException {
        checkState();
        writeThread = Thread.currentThread();
        // Equal indexes mean the buffer is full, while empty is marked by writePos -1. With 1024
        // bytes, readPos 10 and writePos 10 after a wrap means all 1024 bytes are unread.
        if (writePos == readPos) {
            awaitData();
        }

        // When empty, both indexes restart at 0, because read leaves readPos wherever the last
        // byte was taken.
        if (writePos < 0) {
            writePos = 0;
            readPos = 0;
        }

        buffer[writePos++] = (byte) (b & 0xff);
        if (writePos >= buffer.length) {
            writePos = 0;
        }
    }

    /**
     * Copies in as many contiguous pieces as needed and blocks whenever the buffer is full.
     * awaitData rechecks the pipe state on every wake-up.
     */
    synchronized void receiveBytes(byte[] b, int pos, int len) throws IOException {
        checkState();
        writeThread = Thread.currentThread();
        
        while (len > 0) {
            if (writePos == readPos) {
                awaitData();
            }
            
            int amount = 0;
            // When readPos < writePos, free space runs to the end of the array, and the wrap to
            // index 0 happens on the next pass. With length 1024, readPos 100 and writePos 900,
            // 124 bytes go first, then up to 100 from index 0.
            if (readPos < writePos) {
                amount = buffer.length - writePos;
            } else if (writePos < readPos) {
                if (writePos == -1) {
                    readPos = writePos = 0;
                    amount = buffer.length - writePos;
                } else {
                    amount = readPos - writePos;
                }
            }
            
            if (amount > len) {
                amount = len;
            }

            // The full case waited above, so the two positions differ here and amount is positive.
            assert amount > 0;
            System.arraycopy(b, pos, buffer, writePos, amount);
            
            len -= amount;
            pos += amount;
            writePos += amount;
            
            if (writePos >= buffer.length) {
                writePos = 0;
            }
        }
    }

    /**
     * Checked in this order: not connected, then any close flag, then a dead reader thread.
     */
    private void checkState() throws IOException {
        if (!connected) {
            throw new IOException("Pipe not connected");
        } else if (readClosed || writerClosed || closed) {
            throw new IOException("Pipe closed");
        } else if ((readThread != null) && !readThread.isAlive()) {
            throw new IOException("Read end dead");
        }
    }

    // Waits while the buffer is full, waking the reader each second.
    private void awaitData() throws IOException {
        while (writePos == readPos) {
            checkState();
            // Wakes a reader that is blocked in read(). The 1-second timeout makes a closed pipe
            // or dead reader end the wait even without a notify.
            notifyAll();
            try {
                wait(1000);
            } catch (InterruptedException ex) {
                throw new InterruptedIOException();
            }
        }
    }

    /**
     * read returns -1 only once the buffer is drained, because it checks this flag only while
     * writePos < 0.
     */
    synchronized void closeWriter() {
        writerClosed = true;
        notifyAll();
    }

    /**
     * Reads the next byte of data from this piped input stream. The
     * value byte is returned as an <code>int</code> in the range 
     * <code>0</code> to <code>255</code>. 
     * This method blocks until input data is available, the end of the
     * stream is detected, or an exception is thrown.
     *
     * @return     the next byte of data, or <code>-1</code> if the end of the
     *             stream is reached.
     * @exception  IOException if the pipe is broken, unconnected or closed.
     */
    @Override
    public synchronized int read()  throws IOException {
        if(!connected) {
            throw new IOException("Pipe not connected");
        } else if(closed || readClosed) {
            throw new IOException("Pipe closed");
        } else if ((writeThread != null) && !writeThread.isAlive() && !writerClosed && (writePos < 0)) {
            throw new IOException("Write end dead");
        }
        
        readThread = Thread.currentThread();
        // The counter drops only while the writer thread is dead. The third such check throws,
        // after about two 1-second waits.
        int triesLeft = 2;
        while (writePos < 0) {
            if (writerClosed) {
                return -1;
            } else if (closed || readClosed || (writeThread != null) && !writeThread.isAlive() && --triesLeft < 0) {
                throw new IOException("Pipe broken");
            }
            /* might be a writer waiting */
            notifyAll();
            try {
                wait(1000);
            } catch (InterruptedException ex) {
                throw new InterruptedIOException();
            }
        }
        int ret = buffer[readPos++] & 0xFF;
        if (readPos >= buffer.length) {
            readPos = 0;
        }
        // Taking the last byte marks the buffer empty. readPos stays put and the next write resets
        // it to 0.
        if (writePos == readPos) {
            writePos = -1;
        }
        return ret;
    }

    /**
     * Reads up to <code>len</code> bytes of data from this piped input 
     * stream into an array of bytes. The method blocks until at least
     * one byte is available or the end of the stream has been detected,
     * then copies whatever else is already buffered, up to <code>len</code> bytes.
     * If <code>len </code> is zero, then no bytes are read and 
     * <code>0</code> is returned.
     *
     * @param      b     the buffer into which the data is read.
     * @param      off   the start offset of the data.
     * @param      len   the maximum number of bytes read.
     * @return     the total number of bytes read into the buffer, or
     *             <code>-1</code> if there is no more data because the end of
     *             the stream has been reached.
     * @exception  IOException if the pipe is broken, unconnected or closed.
     */
    @Override
    public synchronized int read(byte b[], int off, int len) throws IOException {
     
    	int result = 0;
    	 
        if (b == null) {
            throw new NullPointerException();
        }
        else if (closed || readClosed)
        {
        	throw new IOException("Pipe closed");
        }
        
        if (off < 0 || len < 0 || len > b.length - off) {
            throw new IndexOutOfBoundsException();
        }
        else if (len == 0) {
           return 0;
        }

        /* possibly wait on the first character */
        int c = read();
        if (c < 0) {
            return -1;
        }
        b[off] = (byte) c;
        result = 1;
        while ((writePos >= 0) && (len > 1)) {
        	int amount;
            // Copies one contiguous run per pass. With length 1024, readPos 1000 and writePos 50,
            // the first pass copies 24 bytes and the second 50.
            if (writePos > readPos) {
                amount = Math.min(buffer.length - readPos, writePos - readPos);
            } else {
                amount = buffer.length - readPos;
            }
            
            // len - 1 because b[off] already holds the first byte. len shrinks by each amount, so
            // len - 1 is always the space left.
            if (amount > len - 1) {
                amount = len - 1;
            }
            
            System.arraycopy(buffer, readPos, b, off+result, amount);
            
            readPos += amount;
            result += amount;
            len -= amount;
            
            if (readPos >= buffer.length) {
                readPos = 0;
            }
            
            if (writePos == readPos) {
                writePos = -1;
            }
        }
        return result;
    }

    /**
     * Returns the number of bytes that can be read from this input
     * stream without blocking.
     *
     * @return the number of bytes that can be read from this input stream
     *          without blocking, or <code>0</code> if the buffer is empty.
     */
    @Override
    public synchronized int available() {
    	// Negative means empty and equal means full. Otherwise count forward with wraparound:
    	// length 1024, readPos 1000, writePos 50 gives 50 + 1024 - 1000 = 74.
    	if (writePos < 0) {
            return 0;
        } else if (writePos == readPos) {
            return buffer.length;
        } else if (writePos > readPos) {
            return writePos - readPos;
        } else {
            return writePos + buffer.length - readPos;
        }
    }

    @Override
    public void close()
    {
    	// Set before taking the lock. The flag is volatile, so threads see it at once. Waiting
    	// threads are not notified and notice it at their next 1-second wake-up.
    	closed = true;
        synchronized(this)
        {
        	// Buffered data is discarded.
        	writePos = -1;
        }
    }
    
    /**
     * Checked by both read methods and by the writer's checkState. It does not wake blocked
     * threads, so they notice it at their next timeout.
     */
    public void closeRead()
    {
    	readClosed = true;
    }
}
