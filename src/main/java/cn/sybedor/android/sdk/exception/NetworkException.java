package cn.sybedor.android.sdk.exception;

/** The network cannot be used or failed (codes 504xxx). */
public class NetworkException extends KscException {
    public NetworkException() {
        this(504000, null, null);
    }

    public NetworkException(int errorCode, String detail, Throwable cause) {
        super(errorCode, detail, cause);
    }
}
