/*
 * Runs a background looper thread that, once started, keeps one message cycling on its queue: a
 * handler posts an empty message with a two-hour delay and reposts it each time it arrives.
 */
package com.xiaomi.miot.store.statistic;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class MessageHandlerThread extends HandlerThread {

    /**
     * Two hours in milliseconds: 2 × 60 × 60 × 1000 = 7,200,000.
     */
    private static final int DUR_TIME = 2 * 60 * 60 * 1000;

    private Handler mHandler;

    private static final int MSG_EMPTY_MSG = 1;

    public MessageHandlerThread(String name) {
        super(name);
    }

    public MessageHandlerThread(String name, int priority) {
        super(name, priority);
    }

    void init() {
        mHandler = new Handler(getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                mHandler.sendEmptyMessageDelayed(MSG_EMPTY_MSG, DUR_TIME);
            }
        };

        mHandler.sendEmptyMessageDelayed(MSG_EMPTY_MSG, DUR_TIME);
    }

    @Override
    public synchronized void start() {
        super.start();
        init();
    }

}
