/*
 * Throwable that carries an integer code alongside its message and an optional cause.
 */
package com.xiaomi.router.file.transfer;

public class StopRequest extends Throwable {
    public int code;

    public StopRequest(int code, String message) {
        super(message);
        this.code = code;
    }

    public StopRequest(int code, String message, Throwable t) {
        super(message, t);
        this.code = code;
    }
}
