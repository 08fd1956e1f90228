// Stands in for com.xiaomi.push.log.a of the MiPush client SDK (served by no registry): a logger
// that writes each line to two loggers, either of which may be null.
package com.xiaomi.push.log;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class a implements LoggerInterface {
    private final LoggerInterface first;
    private final LoggerInterface second;

    public a(LoggerInterface first, LoggerInterface second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void setTag(String tag) {
        if (first != null) {
            first.setTag(tag);
        }
        if (second != null) {
            second.setTag(tag);
        }
    }

    @Override
    public void log(String content) {
        if (first != null) {
            first.log(content);
        }
        if (second != null) {
            second.log(content);
        }
    }

    @Override
    public void log(String content, Throwable t) {
        if (first != null) {
            first.log(content, t);
        }
        if (second != null) {
            second.log(content, t);
        }
    }
}
