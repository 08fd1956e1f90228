/*
 * Exception for a failed Bluetooth operation that carries one of three error codes alongside the
 * raw message; describeError turns the code into a label, and any code other than 2 or 3 yields
 * ERROR_CONNECTION.
 */
package com.xiaomi.router.module.mesh.bluetooth;

public class BluetoothError extends Exception {
    public static final int CODE_CONNECTION = 1;
    public static final int CODE_NOTIFICATION = 2;
    public static final int CODE_WRITE = 3;
    private final int mErrorCode;

    public BluetoothError(int errorCode, String raw) {
        super(raw);
        mErrorCode = errorCode;
    }

    public String describeError() {
        switch (mErrorCode) {
            case CODE_CONNECTION:
                return "ERROR_CONNECTION";
            case CODE_NOTIFICATION:
                return "ERROR_NOTIFICATION";
            case CODE_WRITE:
                return "ERROR_WRITE";
        }
        return "ERROR_CONNECTION";
    }
}
