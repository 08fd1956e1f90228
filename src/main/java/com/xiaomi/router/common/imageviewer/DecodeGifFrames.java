/*
 * Decodes GIF data on a dedicated HandlerThread. requestFrame creates the shared result object and
 * posts message 1. The worker decodes from that frame, fills in the object and sends message 1 to
 * resultHandler. The caller then calls takeResult, which clears the slot so the next request is
 * accepted.
 */
package com.xiaomi.router.common.imageviewer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * 异步解码Gif数据
 */

class DecodeGifFrames extends Handler {
    private InputStreamLoader loader;
    private Handler resultHandler;
    /**
     * Passed to the decoder as its maximum decode size, not as a time.
     */
    private long delay;

    HandlerThread thread;
    GifDecodeResult result = null;

    public DecodeGifFrames(HandlerThread t, InputStreamLoader l, long d, Handler rh) {
        super(t.getLooper());

        thread = t;
        delay = d;
        loader = l;
        resultHandler = rh;
    }

    public static DecodeGifFrames create(InputStreamLoader l, long d, Handler rh) {
        HandlerThread t = new HandlerThread("handler thread to decode GIF frames");
        t.start();
        return new DecodeGifFrames(t, l, d, rh);
    }

    @Override
    protected void finalize() throws Throwable {
        // Stops the worker thread's looper once this handler is collected.
        thread.quit();
        super.finalize();
    }

    public void requestFrame(final int frameIndex) {
        // A non-null result means a request is pending or its result is untaken, so further
        // requests are dropped.
        if (result == null) {
            result = new GifDecodeResult();
            sendMessage(obtainMessage(1, frameIndex, 0));
        }
    }

    public GifDecodeResult takeResult() {
        GifDecodeResult d = result;
        result = null;
        return d;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            int frameIndex = msg.arg1;

            GifDecodeResult r = DecodeGifUtil.decode(loader, delay, frameIndex);
            // Copies into the object created by requestFrame rather than replacing it, so a
            // reference taken earlier sees the outcome.
            result.decoder = r.decoder;
            result.success = r.success;

            resultHandler.sendEmptyMessage(1);
        }
    }
}
