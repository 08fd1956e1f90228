/*
 * Closes a Closeable, doing nothing for null and swallowing any IOException the close throws.
 */
package com.baidu.mobileguardian.common.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * File helpers.
 */
class FileUtils {

    static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
