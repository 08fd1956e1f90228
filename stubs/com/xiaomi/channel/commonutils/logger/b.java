// Stands in for com.xiaomi.channel.commonutils.logger.b of the MiPush client SDK (served by no
// registry): holds the one logger that the push SDK writes to.
package com.xiaomi.channel.commonutils.logger;

public final class b {
    private static LoggerInterface logger;

    private b() {
    }

    /** Sets the logger that later lines go to; null drops them. */
    public static synchronized void a(LoggerInterface newLogger) {
        logger = newLogger;
    }

    public static synchronized LoggerInterface a() {
        return logger;
    }

    /** Writes one line to the current logger, if any. */
    public static void a(String content) {
        LoggerInterface current = a();
        if (current != null) {
            current.log(content);
        }
    }

    public static void a(String content, Throwable t) {
        LoggerInterface current = a();
        if (current != null) {
            current.log(content, t);
        }
    }
}
