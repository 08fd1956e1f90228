/*
 * Serves one file through the router tunnel as byte ranges for the local stream server. retrieve2
 * checks the network policy and opens a TunnelInputStream for a range, retrying with a fixed delay
 * when opening fails. Each stream first claims the shared ThreadControl for its thread, so only
 * the thread that opened the newest stream may read, and close gives that right back. While
 * reading, a broken tunnel is reopened at the current position, waiting for an allowed network and
 * showing a notification meanwhile, with a retry budget shared by every stream of this manager.
 */
package com.xiaomi.router.stream;

import android.app.NotificationManager;
import android.content.Context;
import androidx.annotation.NonNull;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.file.helper.FileOpenHelper;
import com.xiaomi.router.file.mediafilepicker.FileUtils;
import com.xiaomi.router.module.localnotifcation.NotificationHelper;
import com.xiaomi.router.tunnel.TunnelFactory;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

public class TaskManager {
    private static String LOG_TAG = "STREAM_TaskMngr";
    private static String RESPONSE_LOG_TAG = "STREAM_Response";

    public interface TransferListener {
        void onStatusChanged(int fileStatus);

        void onBytesRead(long sizeTransferred);

        void onRangeUpdated(long start, long end);

        void onStart();

        void onPause();

        void onStop();

        long getProgress();
    }

    /**
     * Ownership token for reading: whichever thread called requestControl2 last owns it, taking it
     * from any earlier owner without waiting. Its TransferListener methods do nothing and
     * getProgress returns 0.
     */
    public class ThreadControl implements TransferListener {
        private volatile Thread owner = null;
        private final Object lock = new Object();

        /**
         * The handover does not block; the earlier owner's next read fails with
         * NoPermissionException.
         */
        public void requestControl2() {
            Thread previous_owner = null;
            synchronized (lock) {
                if (owner != null) {
                    previous_owner = owner;
                }
                owner = Thread.currentThread();
            }
            if (previous_owner == null) {
                RouterLog.debug7("{} : DL->requestControl(): {}", RESPONSE_LOG_TAG, owner.getId());
            } else {
                RouterLog.debug6("{} : DL->requestControl(): {} <- {}", RESPONSE_LOG_TAG, owner.getId(), previous_owner.getId());
            }
        }
        /**
         * Only the current owner can release; a thread that already lost control leaves the new
         * owner in place.
         */
        public void releaseControl() {
            synchronized (lock) {
                if (owner == Thread.currentThread()) {
                    owner = null;
                }
            }
        }
        /**
         * Reads the volatile owner without the lock, so the answer can change right after it
         * returns.
         */
        public boolean hasControl() {
            return owner == Thread.currentThread();
        }

        /**
         * Throws NoPermissionException when the calling thread is not the owner.
         */
        private void ensurePermission2() throws NoPermissionException {
            synchronized (lock) {
                if (!hasControl()) {
                    RouterLog.debug8("{} : DL->ensurePermission(): IS doesn't have permission on DL", RESPONSE_LOG_TAG);
                    throw new NoPermissionException("IS doesn't have permission on DL");
                }
            }
        }

        @Override
        public void onStatusChanged(int fileStatus) {

        }

        @Override
        public void onBytesRead(long sizeTransferred) {

        }

        @Override
        public void onRangeUpdated(long start, long end) {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public long getProgress() {
            return 0;
        }
    }

    /**
     * Range bounds are inclusive, so length is end minus start plus one; totalSize is the request
     * size passed in by the caller.
     */
    public abstract class RangeInputStream extends InputStream {
        protected long startByte;
        protected long endByte;
        protected long totalSize;
        protected long length;
        protected boolean closed = false;

        public long getStart() { return startByte; }
        public long getEnd() { return endByte; }
        public long getLength() { return length; }
    }


    /**
     * DecimalFormat is not thread-safe, so formatSize locks on this shared instance; the pattern
     * groups thousands and always shows two decimals.
     */
    public static final DecimalFormat SIZE_FORMAT = new DecimalFormat("* ###,##0.00");
    /**
     * Budget of tunnel reopens during reads, shared by every stream of this manager and never
     * refilled.
     */
    private int retryChances = 5;
    protected Context context;

    protected String filePath;
    protected long fileSize;
    protected String fileName;  // filePath 里截取的文件名
    protected String displayName;

    private TransferListener control;
    private final boolean allowMobileData;

    public TaskManager(String path, long size, boolean allowMobileData, Context context) {
        this.context = context;
        this.filePath = path;
        this.fileSize = size;
        this.fileName = FileUtils.getFileName(path);
        // displayName holds the MIME type looked up from the path, and getDisplayName returns
        // that.
        this.displayName = FileOpenHelper.getMimeType(path);

        // A ThreadControl is always stored here, which the stream code relies on when it casts
        // control.
        this.control = new ThreadControl();
        this.allowMobileData = allowMobileData;

        RouterLog.debug6("{} : constructor: {}  {} Bytes", LOG_TAG, path, size);
    }

    /**
     * A negative end means through the last byte: with fileSize 1000 and end -1 the range becomes
     * start..999. The network check runs once, before the first attempt, not before each retry.
     */
    public RangeInputStream retrieve2(long newStartByte, long newEndByte, long totalRequestSize)
            throws DataUnavailableException {
        // Starting at 3, the open is tried up to four times: failures take i to 2, 1 and 0 with a
        // RETRY_DELAY_MS sleep after each, and the fourth failure makes it -1 and throws.
        int i = 3;
        long endByte = newEndByte;
        if (endByte < 0) {
            endByte = fileSize - 1;
        }
        if (!isNetworkAllowed()) {
            throw new DataUnavailableException("Connection disallowed under mobile data network.");
        }
        while (true) {
            try {
                return new TunnelInputStream(newStartByte, endByte, totalRequestSize);
            } catch (IOException e) {
                RouterLog.info7("{} : retrieve(): IOException {}", LOG_TAG, e.getMessage());
                i--;
                if (i < 0) {
                    throw new DataUnavailableException("Tunnel unavailable after 3 retries.");
                }
                RouterLog.debug7("{} : retrieve(): retry {}",
                        LOG_TAG, i + 1);
                // 网络失败连接一阵
                try {
                    Thread.sleep(RETRY_DELAY_MS);
                } catch (InterruptedException e1) {
                    // An interrupt during the wait ends retrieval with DataUnavailableException.
                    throw new DataUnavailableException("Thread interrupted during sleep.");
                }
            }
        }
    }

    public class TunnelInputStream extends RangeInputStream {
        protected InputStream tunnel;       // 提供的输入流
        protected long position;            // 在算好的范围里的读取位置指示
        protected long bytesRead;           // 从tunnel读取的bytes大小，用于统计
        protected long lastReportedKb;
        protected long openedAt;
        protected long lastReadTime;

        /**
         * Claiming control first takes reading rights from any stream another thread opened
         * earlier in this manager, before the tunnel is opened at startByte.
         */
        public TunnelInputStream(long startByte, long endByte, long totalSize) throws IOException {
            super();
            this.totalSize = totalSize;
            this.startByte = startByte;
            this.endByte = endByte;
            // For example start 0 and end 99 give a length of 100 bytes.
            this.length = this.endByte - this.startByte + 1;

            this.bytesRead = 0;
            this.lastReportedKb = 0;

            ((ThreadControl) control).requestControl2();    // 请求管理权
            setPosition(startByte);     // 输入流从传入的range开始
            this.openedAt = System.currentTimeMillis();
            this.openTunnel2();         // 打开"管道"
        }

        protected void setPosition(long position) {
            this.position = position;
        }

        /**
         * Opening at the current position lets a reopened tunnel resume where the last successful
         * read stopped; an old tunnel is closed first and errors from that close are ignored.
         */
        protected void openTunnel2() throws IOException {
            // 打开系统提供的输入流，读tunnel数据
            try {
                if (tunnel != null) {
                    tunnel.close();
                }
            } catch (IOException ignored) {}

            RouterLog.debug6("{} : PipeRIS[{}]->openTunnel(): byte {}",
                            RESPONSE_LOG_TAG, totalSize, position);
            try {
                tunnel = TunnelFactory.openStream(XMRouterApplication.sContext,
                        filePath, position, true, null);
                RouterLog.debug6("{} : PipeRIS[{}]->openTunnel(): byte {} √",
                        RESPONSE_LOG_TAG, totalSize, position);
            } catch (IOException e) {
                // The cause is replaced by a TunnelIOException, which is still an IOException, so
                // retrieve2 retries it like any other open failure.
                tunnel = null;
                RouterLog.info6("{} : PipeRIS[{}]->openTunnel(): IOException [{}]",
                        RESPONSE_LOG_TAG, totalSize, e.getMessage());
                throw new TunnelIOException("Failed to open tunnel");
            }
        }

        protected void closeTunnel() {
            try { if (tunnel != null) { tunnel.close(); } } catch (IOException ignored) {}
            tunnel = null;
            position = -1;
        }

        /**
         * Waits 3 seconds, then reopens at once if the network is allowed; otherwise it shows a
         * disconnect notification and polls every 3 seconds up to 10 more times, about 33 seconds
         * in all, before throwing. Interrupts during the waits are ignored.
         */
        protected void tryReopenTunnel2() throws IOException {
            // 检测网络状态，若可用，打开Tunnel输入流
            // 若不可用每3秒检测一次，默认30秒
            try {
                Thread.sleep(3000);     // 先等三秒
            } catch (InterruptedException ignore) {}
            if (isNetworkAllowed()) {
                cancelNotification(context);
                openTunnel2();
            } else {
                RouterLog.info7("{} : PipeRIS[{}]->tryReopenTunnel(): WIFI disconnected! " +
                                "Please re-connect to it as possible!",
                        RESPONSE_LOG_TAG, totalSize);
                showDisconnectNotification(context, "无线网络断开", "无线网络已断开！请尽快重新连接");
                // 发通知，然后循环检查
                int retry = 10;
                do {
                    try { Thread.sleep(3000); } catch (InterruptedException ignore) {}
                    if (isNetworkAllowed()) {
                        cancelNotification(context);
                        openTunnel2();
                        return;
                    }
                } while (--retry > 0);
                RouterLog.info7("{} : PipeRIS[{}]->tryReopenTunnel(): No WIFI found, stream closes.",
                        RESPONSE_LOG_TAG, totalSize);
                throw new IOException("No WIFI connection after a while, exit");
            }
        }

        /**
         * With 5 chances, the sixth break rethrows the original exception. A chance is spent only
         * after a successful reopen; if reopening throws, that exception leaves read and the count
         * is unchanged.
         */
        protected void handleConnectionProblems2(IOException e) throws IOException {
            if (retryChances <= 0) {
                RouterLog.info7("{} : PipeRIS[{}]->handleConnectionProblems(): " +
                                "retry chances run out",
                        RESPONSE_LOG_TAG, totalSize);
                throw e;
            }

            RouterLog.info6("{} : PipeRIS[{}]->handleConnectionProblems(): " +
                            "tunnel broken [{}], retry {}",
                    RESPONSE_LOG_TAG, totalSize, e.getMessage(), retryChances);
            if (isNetworkAllowed()) {
                cancelNotification(context);
                openTunnel2();
            } else {
                tryReopenTunnel2();
            }
            retryChances--;
        }

        @Override
        public int read() throws IOException {
            throw new UnsupportedOperationException(
                    "DO NOT USE THIS METHOD! Always use read(byte[], int, int)");
        }

        @Override
        public int read(@NonNull byte[] buf, int off, int len) throws IOException {
            // Only the thread that last claimed control may read; any other thread gets
            // NoPermissionException before the tunnel is touched.
            if (!((ThreadControl) control).hasControl()) {
                throw new NoPermissionException("No permission to read tunnel");
            }

            if ((off < 0) || (len < 0) || (off + len > buf.length)) {
                throw new IndexOutOfBoundsException();
            }
            int n = 0;      // count all actual bytes read
            int c;          // bytes returned by one tunnel read

            // Fills the whole request unless the tunnel ends. At the end with nothing read, it
            // returns -1.
            while (len > 0) {
                try {
                    if ((c = tunnel.read(buf, off, len)) < 0) {
                        break;      // stream ended
                    }
                    off += c;
                    len -= c;
                    n += c;
                    // position follows the file offset, so a reopened tunnel resumes right after
                    // the last byte delivered.
                    position += c;
                } catch (IOException e) {
                    handleConnectionProblems2(e);
                } // on Tunnel recovery, loop should automatically continue
            }
            // A short count is returned as is when some bytes came before the end; -1 only when
            // the tunnel ended with nothing read. A request with len 0 returns 0.
            if (n == 0 && len > 0) {
                return -1;
            }
            bytesRead += n;

            long t1 = System.nanoTime();
            // dl counts completed 100 KB blocks: 250,000 bytes is 244 KB, so dl is 2. A line is
            // logged only when a new block is passed.
            long dl = (bytesRead >> 10) / 100;
            if (dl > lastReportedKb) {
                lastReportedKb = dl;
                long now = System.currentTimeMillis();
                long span = now - lastReadTime;
                lastReadTime = now;
                // Speed assumes 100 KB arrived since the previous report: a 500 ms span gives
                // 100000 / 500 = 200 KB/s. lastReadTime starts at 0, so the first span is the
                // whole current clock value and the first speed comes out near 0.
                long speed = 100_000 / Math.max(span, 1);  // 100KB * 1000(ms) / span
                // Microseconds spent on this bookkeeping since t1.
                long time2 = (System.nanoTime() - t1) / 1000;
                RouterLog.debug6(
                        "{} : PipeRIS[{}]->read(): {} KB/s, [{}] {} ms ({} \u03bcs)",
                        RESPONSE_LOG_TAG, totalSize, formatSize(speed), lastReportedKb, span, time2
                );
            }

            return n;
        }

        @Override
        public void close() throws IOException {
            // Closing twice does nothing; the first close drops the tunnel, releases control if
            // this thread owns it and sets closed.
            if (closed) {
                return;
            }
            closeTunnel();
            super.close();
            ((ThreadControl) control).releaseControl();
            RouterLog.info7("{} : PipeRIS[{}]->close()", RESPONSE_LOG_TAG, totalSize);
            closed = true;
        }
    }


    public String getDisplayName() {
        return displayName;
    }

    /**
     * Type codes from NetworkUtils: 0 is Wi-Fi and always allowed, 1 to 4 are mobile data and
     * allowed only when the caller permitted it, and any other value is refused.
     */
    private boolean isNetworkAllowed() {
        int status = NetworkUtils.getCurrentNetworkType(context);
        switch (status) {
            case 0:     // Wi-Fi
                return true;
            case 1:
            case 2:
            case 3:
            case 4:     // mobile data networks
                return allowMobileData;
            default:
                return false;
        }
    }

    /**
     * Thrown before the read loop starts, so handleConnectionProblems2 never sees it and it leaves
     * read at once.
     */
    public static class NoPermissionException extends IOException {
        public NoPermissionException() {
            super();
        }
        public NoPermissionException(String message) {
            super(message);
        }
    }

    public static class TunnelIOException extends IOException {
        public TunnelIOException() {
            super();
        }
        public TunnelIOException(String message) {
            super(message);
        }
        public TunnelIOException(IOException cause) {
            super(cause);
        }
    }

    /**
     * A checked exception outside IOException, so callers of retrieve2 handle it apart from read
     * errors.
     */
    public static class DataUnavailableException extends Exception {
        public DataUnavailableException() { super(); }

        public DataUnavailableException(String message) {
            super(message);
        }
    }


    public final static int MAX_RETRIES = 3;
    /**
     * Wait of 6 seconds between open attempts in retrieve2.
     */
    public final static int RETRY_DELAY_MS = 6000;

    public static String formatSize(long bytes) {
        synchronized (SIZE_FORMAT) {
            return SIZE_FORMAT.format(bytes);
        }
    }

    /**
     * The matching cancelNotification removes the notification with id 303, and it is called
     * whenever a reopen finds the network allowed.
     */
    private static void showDisconnectNotification(Context context, String title, String text) {
        NotificationHelper.notifyNow(context, new NetworkErrorNotification(
                context, title, text), false);
    }

    private static void cancelNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        nm.cancel(303);
    }
}
