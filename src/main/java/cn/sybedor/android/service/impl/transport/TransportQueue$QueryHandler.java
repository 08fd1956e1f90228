/*
 * Runs requeries for a TransportQueue on the given looper, limiting external requests to one per
 * second while internal refills run at once. lastQueryTime holds the elapsed-realtime of the
 * latest query.
 */
package cn.sybedor.android.service.impl.transport;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

class TransportQueue$QueryHandler extends Handler {
    final TransportQueue queue;
    private long lastQueryTime = 0;

    public TransportQueue$QueryHandler(
            TransportQueue queue, Looper looper) {
        super(looper);
        this.queue = queue; 
    }

    @Override
    public void handleMessage(Message msg) {
        long now = SystemClock.elapsedRealtime();
        switch (msg.what) {
        // 外部请求的查询，1秒内最多执行一次
        case 1000:
            long diff = now - lastQueryTime;
            
            if (diff > 1000) {
                performQuery(now);
            } else {
                // Defers to the end of the one-second window, e.g. a last query at 5000 and now
                // 5400 gives a retry in 600 ms.
                sendEmptyMessageDelayed(
                        1000, 1000 - diff);
            }
            break;
            
        // 缓存不足时的内部查询，立即执行
        case 1001:
            performQuery(now);
            break;
        default:
            break;
        }
    }

    private void performQuery(long when) {
        lastQueryTime = when;
        // Clears queued external requests before querying and queued refills after it, since this
        // query already covers them.
        removeMessages(1000);
        queue.doRequery();
        removeMessages(1001);
    }
}
