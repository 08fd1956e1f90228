/*
 * Exposes a tunnel download as an InputStream. open pairs a PipeOutputStream with this stream and
 * creates a TunnelJNI whose callbacks write each chunk into that pipe, then starts a foreground or
 * background download. The last chunk closes the pipe, and an error calls setBroken. close cancels
 * the tunnel and closes the pipe, while the static counters track how many streams are still in
 * flight for the debug speed figures.
 */
package com.xiaomi.router.tunnel;

import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.StringFormatUtils;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stream fed by tunnel chunk callbacks through a PipeOutputStream. The static counters are shared by
 * every instance and only feed debug logging.
 */
public class TunnelFileInputStream extends PipeInputStream {

    public static final String TAG = "TunnelFileInputStream";

    static final String STREAM_TAG = "STREAM_TunnelIS";

    private TunnelJNI tunnel;
    /**
     * Read by the chunk callbacks; volatile so they see the writes made by open and close.
     */
    private volatile PipeOutputStream outputStream;

    /**
     * openCount rises on each open, and successCount on each last chunk and each error, so their
     * difference is the number of streams still in flight.
     */
    static AtomicInteger openCount = new AtomicInteger();
    static AtomicInteger successCount = new AtomicInteger();
    static AtomicInteger chunkCount = new AtomicInteger();
    /**
     * Sum of writeMillis over finished transfers; logTransfer divides it by chunkCount to get an
     * average.
     */
    static AtomicInteger totalWindowSize = new AtomicInteger();

    /**
     * idleStartMillis marks when the in-flight count last rose above zero and is 0 when none are
     * in flight; idleTotalMillis adds up each such span, so together they measure time with at
     * least one stream open.
     */
    static AtomicLong idleTotalMillis = new AtomicLong();
    static AtomicLong totalBytes = new AtomicLong();
    static AtomicLong idleStartMillis = new AtomicLong();

    public void open(boolean local, String host, int port, String deviceMac,
                     String userToken, String ownerId, String productId, String productSecret,
                     String routerId, String path, long offset, boolean background)
            throws IOException {
        outputStream = new PipeOutputStream(this);
        tunnel = new TunnelJNI() {
            // Per-stream timing: writeMillis sums the time spent in pipe writes, and
            // firstChunkMillis stays 0 until the first chunk arrives.
            int writeMillis;
            long firstChunkMillis;
            long lastReportMillis = System.currentTimeMillis();
            long bytesWritten = 0;

            @Override
            protected void onChunk(long offset, byte[] data, boolean last) {
                long startWriting = System.currentTimeMillis();
                boolean firstTime = false;
                if (firstChunkMillis == 0) {
                    firstTime = true;
                    firstChunkMillis = startWriting;
                }

                try {
                    // Counted before the write, so a last chunk whose write throws is still
                    // counted as ended.
                    if (last) {
                        successCount.incrementAndGet();
                    }
                    outputStream.write(data, 0, data.length);
                    // ignore first chunk
                    if (!firstTime) {
                        bytesWritten += data.length;
                    }

                    // Progress is logged at most once per 5000 ms, and only when a chunk arrives.
                    if (System.currentTimeMillis() - lastReportMillis > 5000) {
                        RouterLog.debug("{} : transferred : {}", TAG, DisplayUtil.formatBytes(bytesWritten));
                        lastReportMillis = System.currentTimeMillis();
                    }

                    writeMillis += System.currentTimeMillis() - startWriting;
                    if (last) {
                        outputStream.close();
                        logTransfer(openCount.get(), successCount.get(), writeMillis, firstChunkMillis, bytesWritten);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    cancel();
                    logState(openCount.get(), successCount.get());
                }
            }

            @Override
            protected void onError(int errno, String error) {
                RouterLog.warn("{} : onError : {} {}", STREAM_TAG, errno, error);
                TunnelFileInputStream.this.setBroken();
                TunnelFileInputStream.this.logState(openCount.get(), successCount.incrementAndGet());
            }
        };

        // Counting the open here can start the in-flight timing window in logState.
        logState(openCount.incrementAndGet(), successCount.get());
        RouterLog.info("{} : openTunnelFile(): {} {}:{}", STREAM_TAG, (local ? "REMOTE" : " LOCAL"), (local ? host : deviceMac), port);
        RouterLog.info("{} :                   path = {}, offset = {}", STREAM_TAG, path, offset);

        if (background) {
            tunnel.backgroundDownload(local, host, port, deviceMac, userToken, ownerId, productId, productSecret, routerId, path, offset);
        } else {
            tunnel.downloadFile(local, host, port, deviceMac, userToken, ownerId, productId, productSecret, routerId, path, offset);
        }
    }

    @Override
    public synchronized void close() {
        super.close();

        if (tunnel != null) {
            tunnel.cancel();
            tunnel = null;
        }
        if (outputStream != null) {
            outputStream.close();
            outputStream = null;
        }
    }

    /**
     * Example: open 3 and ended 3 give inStream 0, so an open window is closed and its length is
     * added to idleTotalMillis.
     */
    private void logState(int openCount, int successCount) {
        int inStream = openCount - successCount;
        RouterLog.debug("{} : {} R:{}; E:{}; W:{}", TAG, System.currentTimeMillis(), openCount, successCount, inStream);

        if (idleStartMillis.get() == 0
                && inStream > 0) {
            // start a new window
            idleStartMillis.set(System.currentTimeMillis());
        } else if (idleStartMillis.get() != 0
                && inStream == 0) {
            idleTotalMillis.addAndGet(System.currentTimeMillis() - idleStartMillis.getAndSet(0));
        }
    }

    private void logTransfer(int openCount, int successCount,
                             int writeMillis, long firstChunkMillis, long bytesWritten) {
        int tc = chunkCount.incrementAndGet();
        // Integer average: writeMillis of 30 and then 50 gives 80 / 2 = 40.
        long avgWriteMillis = totalWindowSize.addAndGet(writeMillis) / tc;
        // Bytes per second since the first chunk, excluding that chunk: 2,000,000 bytes over 4000
        // ms gives 500,000; max(1, …) avoids a division by zero.
        String currentSpeed = StringFormatUtils.formatSpeed((bytesWritten * 1000) / Math.max(1, (System.currentTimeMillis() - firstChunkMillis)));
        // Total in-flight time, including the window that is still open.
        long window = Math.max(1, idleTotalMillis.get() + (System.currentTimeMillis() - idleStartMillis.get()));
        long totalSize = totalBytes.addAndGet(bytesWritten);
        int inStream = openCount - successCount;

        if (inStream == 0) {
            if (idleStartMillis.get() != 0) {
                idleTotalMillis.addAndGet(System.currentTimeMillis() - idleStartMillis.getAndSet(0));
            }
        }
        String totalSpeed = StringFormatUtils.formatSpeed((totalSize * 1000) / window);
        RouterLog.debug("{} : {} R:{}; E:{}; W:{}; AVGS:{}; CS:{}; LWC:{}; AVGWC:{}",
                TAG, System.currentTimeMillis(), openCount, successCount, inStream, totalSpeed, currentSpeed, writeMillis, avgWriteMillis);
    }

    @Override
    public synchronized int available() {
        return 0;
    }
}
