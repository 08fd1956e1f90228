/*
 * Pluggable logging interface with info, debug, warn and error levels, each keyed by a tag.
 */
package com.xiaomi.phonenum.utils;

public interface Logger {
    void info(String tag, String msg);

    void error(String tag, String msg, Throwable throwable);

    void debug(String tag, String msg);

    void warn(String tag, String msg);
}
