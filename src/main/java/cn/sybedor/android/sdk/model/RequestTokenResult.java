package cn.sybedor.android.sdk.model;

/** A request token handed out by the cloud before sign-in: its key and secret. */
public class RequestTokenResult extends AbsKscData {
    public String key;
    public String secret;
}
