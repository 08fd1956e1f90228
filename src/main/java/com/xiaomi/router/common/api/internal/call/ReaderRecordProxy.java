/*
 * Reader wrapper that forwards reads to a delegate, counts the characters returned and copies them
 * into a buffer that can be read back as text.
 */
package com.xiaomi.router.common.api.internal.call;

import java.io.IOException;
import java.io.Reader;

class ReaderRecordProxy extends Reader {

    private Reader delegate;
    private long recordLimit;
    private StringBuilder recorded;
    /**
     * Counts chars, not bytes, and read results of 0 or -1 are not added.
     */
    private long bytesRead;

    public ReaderRecordProxy(Reader delegate, long recordLimit) {
        this.delegate = delegate;
        this.recordLimit = recordLimit;
        this.recorded = new StringBuilder();
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }

    @Override
    public int read(char[] buffer, int offset, int count) throws IOException {
        int result = delegate.read(buffer, offset, count);
        if (result > 0) {
            bytesRead += result;
        }
        // The limit is checked before appending, so the recording can overshoot: a limit of 100
        // with 90 recorded and a 50-char read leaves 140.
        if (result > 0 && (recordLimit <= 0 /* no limit */ || recorded.length() < recordLimit)) {
            recorded.append(buffer, offset, result);
        }
        return result;
    }

    public long getBytesRead() {
        return bytesRead;
    }

    public String getRecordedText() {
        return recorded.toString();
    }
}
