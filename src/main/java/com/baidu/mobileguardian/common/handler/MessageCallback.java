package com.baidu.mobileguardian.common.handler;

import android.os.Message;

/**
 * Handles the messages of a UiMessageHandler.
 */
public interface MessageCallback {
    void handleMessage(Message msg);
}
