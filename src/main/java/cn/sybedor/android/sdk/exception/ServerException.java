package cn.sybedor.android.sdk.exception;

/** The server answered with an HTTP status that is an error. */
public class ServerException extends KscException {
    private final int mStatusCode;

    public ServerException(int statusCode, int errorCode, String detail) {
        super(errorCode, detail);
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
