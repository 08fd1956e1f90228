/*
 * Checked exception with a message, thrown here for files lacking the JPEG start marker.
 */
package com.baidu.mobileguardian.common.utils;

public class JpegException extends Exception {

    public JpegException(String message) {
        super(message);
    }
}
