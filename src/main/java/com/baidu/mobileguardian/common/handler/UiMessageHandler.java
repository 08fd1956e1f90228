package com.baidu.mobileguardian.common.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A handler of the main thread that passes each message on to its callback.
 */
public class UiMessageHandler extends Handler {
    private final MessageCallback mCallback;

    public UiMessageHandler(MessageCallback callback) {
        super(Looper.getMainLooper());
        mCallback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (mCallback != null) {
            mCallback.handleMessage(msg);
        }
    }
}
