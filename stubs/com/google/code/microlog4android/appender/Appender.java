/*
 * Stand-in for microlog4android's Appender (com.google.code.microlog4android.appender), which no
 * registry serves. Only the members the app's logging needs.
 */
package com.google.code.microlog4android.appender;

public interface Appender {
    void open() throws java.io.IOException;

    void doLog(String clientID, String message, Throwable t);

    void close() throws java.io.IOException;
}
