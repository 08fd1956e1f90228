package cn.sybedor.android.sdk.exception;

/** A wrong use of the cloud API found at run time (e.g. no signed-in account), with its code. */
public class KscRuntimeException extends RuntimeException implements IKscError {
    private final int mErrorCode;
    private final String mDetail;

    public KscRuntimeException(int errorCode) {
        this(errorCode, null);
    }

    public KscRuntimeException(int errorCode, String detail) {
        super("Error " + errorCode + (detail != null ? ": " + detail : ""));
        mErrorCode = errorCode;
        mDetail = detail;
    }

    @Override
    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public String getSimpleMessage() {
        return mDetail != null ? mDetail : String.valueOf(mErrorCode);
    }
}
