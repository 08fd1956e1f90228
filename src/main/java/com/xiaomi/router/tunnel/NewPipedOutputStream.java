package com.xiaomi.router.tunnel;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A piped output stream can be connected to a piped input stream
 * to create a communications pipe. The piped output stream is the
 * sending end of the pipe. Typically, data is written to a 
 * <code>NewPipedOutputStream</code> object by one thread and data is
 * read from the connected <code>NewPipedInputStream</code> by some 
 * other thread. Attempting to use both objects from a single thread 
 * is not recommended as it may deadlock the thread. 
 * The pipe is said to be <i>broken</i> if a
 * thread that was providing data bytes to the connected piped input
 * stream is no longer alive.
 */

public class NewPipedOutputStream extends OutputStream
{
	/**
	 * Set once by connect. While it is null, every write throws "Pipe not connected".
	 */
	private NewPipedInputStream sink; // may not be a java.io.PipedInputStream
	 
	 /**
     * Creates a piped output stream connected to the specified piped
     * input stream. Data bytes written to this stream will then be
     * available as input from the NewPipedInputStream.
     *
     * @param sink The piped input stream to connect to.
     * @exception IOException if either end is already connected.
     */
    public NewPipedOutputStream(NewPipedInputStream sink) throws IOException {
        connect(sink);
    }
    
    /**
    * Creates a piped output stream not yet connected to a
    * piped input stream. It must be connected to a piped input stream
    * before being used.
    */
    public NewPipedOutputStream() {}
    
    /**
     * Connects this piped output stream to a receiver. If this object
     * or the receiver is already connected, an 
     * <code>IOException</code> is thrown.
     *
     * @param      sink  the piped input stream to connect to.
     * @exception IOException if either end is already connected.
     */
    public synchronized void connect(NewPipedInputStream sink) 
            throws IOException {
        if(sink == null) {
            throw new NullPointerException();
        } else if(this.sink != null || sink.connected) {
            throw new IOException("Already connected");
        }
        // The sink's indexes are reset to the empty state before it is marked connected, so the
        // first write starts at index 0.
        this.sink = sink;
        sink.writePos = -1;
        sink.readPos = 0;
        sink.connected = true;
    }
    
    /**
     * Writes the specified <code>byte</code> to the piped output stream.
     *
     *@param b The <code>byte</code> to be written.
     * @exception  IOException if the pipe is broken, unconnected,
     *                      closed, or if an I/O error occurs.
     */
     @Override
     public void write(int b)  throws IOException {
        // Blocks inside the sink while its buffer is full. The sink throws if either end is closed
        // or the reader thread has died.
        if (sink == null) {
            throw new IOException("Pipe not connected");
        }
        sink.receiveByte(b);
    }  
     
     /**
     * Writes <code>len</code> bytes from the specified byte array
     * starting at offset <code>off</code> to the piped output stream.
     * This method blocks until all the bytes are written to the output
     * stream.
     *
     * @param      b     the data.
     * @param      off   the start offset in the data.
     * @param      len   the number of bytes to write.
     * @exception  IOException if the pipe is broken, unconnected,
     *                      closed, or if an I/O error occurs.
     */
    @Override
    public void write(byte b[], int off, int len) throws IOException {
        if (sink == null) {
            throw new IOException("Pipe not connected");
        } else if (b == null) {
            throw new NullPointerException();
        } else if (off < 0 || off > b.length || len < 0 ||
                   off + len > b.length || off + len < 0) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return;
        }
        sink.receiveBytes(b, off, len);
    }
    
    /**
     * Wakes up any threads waiting on the connected input stream.
     */
    @Override
    public synchronized void flush() {
        if (sink != null) {
            synchronized(sink) {
                sink.notifyAll();
            }
        }
    }
    
    /**
     * Closes this piped output stream; the connected input stream
     * then reports the end of the stream once its buffer is empty.
     */
    @Override
    public void close() {
        // An unconnected stream ignores close. Repeated calls only set the sink's flag again.
        if (sink != null) {
            sink.closeWriter();
        }
    }
}
