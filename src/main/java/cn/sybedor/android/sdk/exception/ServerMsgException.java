package cn.sybedor.android.sdk.exception;

/** The server answered with a message other than "OK"; the code is 501004. */
public class ServerMsgException extends ServerException {
    private final String mServerMsg;

    public ServerMsgException(int statusCode, String serverMsg, String detail) {
        super(statusCode, 501004, detail);
        mServerMsg = serverMsg;
    }

    public String getServerMsg() {
        return mServerMsg;
    }

    @Override
    public String getSimpleMessage() {
        return mServerMsg;
    }
}
