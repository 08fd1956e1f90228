package cn.sybedor.android.sdk.exception;

/** An error of the cloud service: a numeric code and a short message. */
public interface IKscError {
    int getErrorCode();

    /** The message without the code and details. */
    String getSimpleMessage();
}
