/*
 * Logging contract. info takes plain text, a format with one, two or many arguments, or text with
 * a Throwable. warn takes text or a format with one or two arguments.
 */
package com.xiaomi.router.common.api;

public interface RouterLogger {

    void info(String text);
    void info(String format, Object arg);
    void info(String format, Object arg1, Object arg2);
    void info(String format, Object... argArray);
    void info(String text, Throwable t);

    void warn(String text);
    void warn(String format, Object arg);
    void warn(String format, Object arg1, Object arg2);
}
