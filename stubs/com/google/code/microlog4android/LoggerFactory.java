/*
 * Stand-in for microlog4android's LoggerFactory (com.google.code.microlog4android), which no
 * registry serves. Only the members the app calls: one shared root logger.
 */
package com.google.code.microlog4android;

public class LoggerFactory {
    private static final Logger root = new Logger();

    public static Logger getLogger() {
        return root;
    }
}
