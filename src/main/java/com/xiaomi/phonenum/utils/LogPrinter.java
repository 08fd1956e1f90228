/*
 * Sink that prints a message with an android.util.Log priority and tag, optionally with a
 * throwable.
 */
package com.xiaomi.phonenum.utils;

public interface LogPrinter {
    void print(int priority, String tag, String msg);

    void print(int priority, String tag, String msg, Throwable e);
}
