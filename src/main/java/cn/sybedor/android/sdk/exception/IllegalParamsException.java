package cn.sybedor.android.sdk.exception;

/** A call made with missing or wrong parameters (e.g. no access token yet). */
public class IllegalParamsException extends KscRuntimeException {
    public IllegalParamsException(int errorCode) {
        super(errorCode);
    }

    public IllegalParamsException(int errorCode, String detail) {
        super(errorCode, detail);
    }
}
