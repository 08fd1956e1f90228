package cn.sybedor.android.sdk.exception;

import java.io.IOException;

/**
 * A failed cloud call with its error code. Codes: 403xxx transfer errors, 500xxx wrong use of the
 * API, 501xxx bad replies, 504xxx network errors, 2xxxxx errors reported by the server.
 */
public class KscException extends Exception implements IKscError {
    private final int mErrorCode;
    private final String mDetail;

    public KscException(int errorCode) {
        this(errorCode, null, null);
    }

    public KscException(int errorCode, String detail) {
        this(errorCode, detail, null);
    }

    public KscException(int errorCode, String detail, Throwable cause) {
        super("Error " + errorCode + (detail != null ? ": " + detail : ""), cause);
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

    /**
     * e itself when it is a KscException; a KscException with e's code when e is another
     * IKscError; else 504000 for an IOException and 500000 for anything else, with detail.
     */
    public static KscException newException(Throwable e, String detail) {
        if (e instanceof KscException) {
            return (KscException) e;
        }
        if (e instanceof IKscError) {
            return new KscException(((IKscError) e).getErrorCode(), detail, e);
        }
        return new KscException(e instanceof IOException ? 504000 : 500000, detail, e);
    }

    public static KscException newInstance(Throwable e, String detail) {
        return newException(e, detail);
    }
}
